// Stand-in for a Paper server, with a main: loads the plugin in plugin.yml and runs the README's console lines.
package org.bukkit;

import io.papermc.paper.command.brigadier.Commands;

import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.World.Environment;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Server {
    final Map<String, World> worlds = new LinkedHashMap<>();
    final Map<String, Player> players = new HashMap<>(); // everyone who has joined, by lower-case name
    final Map<String, Player> online = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Commands commands = new Commands();
    private final PrintStream out;
    private final CommandSender console;
    private final JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        new Server(Path.of(""), System.out).run(System.in);
    }

    /** Starts a server in the folder, printing to out, and enables the plugin that plugin.yml names. */
    public Server(Path folder, PrintStream out) throws Exception {
        Bukkit.server = this;
        this.out = out;
        console = new CommandSender(null, out, true);
        world("world", Environment.NORMAL);
        world("world_nether", Environment.NETHER);
        world("world_the_end", Environment.THE_END);
        Map<String, Object> description;
        try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.load(this, name, folder.resolve("plugins/" + name), commands);
    }

    /**
     * Returns the server itself, where Bukkit returns a separate PluginManager.
     */
    public Server getPluginManager() {
        return this;
    }

    /**
     * The plugin argument is ignored; Bukkit ties each registered listener to its plugin.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /** Reads console lines until stop or the end of input, then disables the plugin. */
    public void run(InputStream input) {
        Scanner in = new Scanner(input);
        for (String line; in.hasNextLine() && !(line = in.nextLine().stripLeading()).equals("stop"); ) {
            try {
                handle(line);
            } catch (Exception e) {
                out.println("Error: " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        PrintStream standard = System.out;
        System.setOut(out); // as on Paper, what the plugin prints reaches the server's console
        plugin.onDisable();
        System.setOut(standard);
    }

    private void handle(String line) throws ReflectiveOperationException {
        String[] words = line.split(" ");
        String name = words.length > 1 ? words[1].toLowerCase(Locale.ROOT) : "";
        Player player = online.get(name);
        if (player == null && words[0].matches("op|tp|kill|respawn|as")) {
            throw new IllegalArgumentException(words[1] + " is not online");
        }
        switch (words[0]) {
            case "" -> { }
            case "join" -> online.put(name, players.computeIfAbsent(name, key -> new Player(words[1], spawn(), out)));
            case "quit" -> online.remove(name);
            case "op" -> player.setOp(true);
            case "tp" -> player.teleport(new Location(world(words[2], Environment.CUSTOM),
                    Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])));
            case "kill" -> {
                callEvent(new PlayerDeathEvent(player));
                // Death, return to spawn and respawn happen at once, where a real server waits for
                // the player to respawn.
                player.teleport(spawn());
                callEvent(new PlayerRespawnEvent(player));
            }
            case "respawn" -> callEvent(new PlayerRespawnEvent(player));
            case "as" -> commands.execute(player, line.split(" ", 3)[2].replaceFirst("^/", ""));
            case "tab" -> out.println(commands.complete(console, line.replaceFirst("^tab ?", "")));
            default -> commands.execute(console, line);
        }
    }

    private World world(String name, Environment environment) {
        return worlds.computeIfAbsent(name, key -> new World(key, environment));
    }

    private Location spawn() {
        // A fixed point in world, where a real server takes it from the world's spawn location.
        return new Location(worlds.get("world"), 0.5, 64, 0.5);
    }

    /** Hands the event to each @EventHandler method whose parameter takes it. */
    private void callEvent(Object event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            // Only public methods are searched and handlers run without EventPriority ordering,
            // where Bukkit also finds non-public handlers and calls them by priority.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }
}
