// Stand-in for Bukkit's JavaPlugin, here also its own lifecycle manager.
package org.bukkit.plugin.java;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private final List<Consumer<LifecycleEvents.RegistrarEvent>> commandHandlers = new ArrayList<>();
    private Server server;
    private String name;
    private Path dataFolder;
    private FileConfiguration config;

    /** Called by the server: gives the plugin its place, enables it, then lets it register its commands. */
    public final void load(Server server, String name, Path dataFolder, Commands commands) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        onEnable();
        commandHandlers.forEach(handler -> handler.accept(new LifecycleEvents.RegistrarEvent(commands)));
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            // Starts from the file alone, where Bukkit's getConfig also takes defaults from the
            // config.yml inside the plugin jar.
            config = new FileConfiguration(dataFolder.resolve("config.yml"));
        }
        return config;
    }

    public void saveConfig() {
        getConfig().save();
    }

    public JavaPlugin getLifecycleManager() {
        return this;
    }

    /**
     * The event type is ignored, so every handler is treated as a commands handler, unlike Paper's
     * manager.
     */
    public void registerEventHandler(LifecycleEvents type, Consumer<LifecycleEvents.RegistrarEvent> handler) {
        commandHandlers.add(handler);
    }

    public void registerCommand(String label, BiConsumer<CommandSender, String[]> command) {
        registerEventHandler(LifecycleEvents.COMMANDS, event -> event.registrar().register(label, command));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
