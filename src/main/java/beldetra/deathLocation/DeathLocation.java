/*
 * Records where each player dies and lets them see or return to that spot. On death, the player's
 * X, Y and Z and world UID go into the player's persistent data container under four keys
 * namespaced to this plugin. The respawn handler, the /back command and getPlayerDeathLocation all
 * read those same keys back. Coordinates are floored before use, so a death at X = -3.7 shows and
 * teleports to -4. The back-enabled config flag gates /back and the clickable shortcut shown on
 * respawn, and onEnable has the command helper seed the config defaults before /back is
 * registered.
 */
package beldetra.deathLocation;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public final class DeathLocation extends JavaPlugin implements Listener {
    /**
     * Builds a one-line summary of a player's stored death spot. Every path returns a component:
     * if the player is offline, the world key is missing, or no world with that UID is found, the
     * component holds a message text in place of a location.
     */
    public TextComponent getPlayerDeathLocation(UUID uuid){

        // Bukkit.getPlayer finds only online players, so an offline UUID falls through to the
        // not-online text at the end.
        Player player = Bukkit.getPlayer(uuid);
        if(player != null) {
            PersistentDataContainer playerData = player.getPersistentDataContainer();
            Double x = playerData.get(new NamespacedKey(this, "death_x"), PersistentDataType.DOUBLE);
            Double y = playerData.get(new NamespacedKey(this, "death_y"), PersistentDataType.DOUBLE);
            Double z = playerData.get(new NamespacedKey(this, "death_z"), PersistentDataType.DOUBLE);

            String worldId = playerData.get(new NamespacedKey(this, "death_world"), PersistentDataType.STRING);
            if(worldId != null) {
                // Worlds are matched by the UID string written on death, not by name.
                World world = Bukkit.getWorld(UUID.fromString(worldId));
                if(world != null) {
                    if(x != null || y != null || z != null) {


                        // Flooring keeps the block coordinate instead of truncating toward zero: Y
                        // = 64.9 gives 64 and X = -10.2 gives -11, and the int casts below then
                        // print those values unchanged.
                        Location deathLocation = new Location(world, Math.floor(x), Math.floor(y), Math.floor(z));
                        // The three vanilla environments get fixed labels, and any other
                        // environment falls back to the world's own name.
                        String dimension = switch (world.getEnvironment()) {
                            case NORMAL -> "Overworld";    // Overworld
                            case NETHER -> "Nether";     // Nether
                            case THE_END -> "End";      // End
                            default -> world.getName();             // Other dimensions use the world name
                        };

                        return Component.text("Dimension: " + dimension + " | Coordinates: " + (int) deathLocation.getX() + " " +  (int) deathLocation.getY() + " "  +  (int) deathLocation.getZ());
                    }else{
                        return Component.text("Player does not have a death location");
                    }
                }else{
                    return Component.text("Player does not have a death location");
                }
            }else{
                return Component.text("Player does not have a death location");
            }

        }
        return Component.text("That player is not online");
    }


    @Override
    public void onEnable() {
        // Plugin startup logic
        DeathLocationCommands deathLocationCommands = new DeathLocationCommands(this);
        // Config defaults and the operator commands are set up first, and then this class
        // registers its listener and /back.
        deathLocationCommands.onEnable();
        // Registering this instance is what wires up onPlayerDeath and onPlayerRespawn; without it
        // no death location is ever stored.
        getServer().getPluginManager().registerEvents(this, this);



        // /back teleports the sender to the floored stored location. Non-player senders get no
        // reply, and a missing or unknown world also ends without a message.
        registerCommand("back", (source, args) -> {
            CommandSender sender = source.getSender();
            if(sender instanceof Player p){
                if(getConfig().getBoolean("back-enabled")) {
                    PersistentDataContainer playerData = p.getPersistentDataContainer();
                    Double x = playerData.get(new NamespacedKey(this, "death_x"), PersistentDataType.DOUBLE);
                    Double y = playerData.get(new NamespacedKey(this, "death_y"), PersistentDataType.DOUBLE);
                    Double z = playerData.get(new NamespacedKey(this, "death_z"), PersistentDataType.DOUBLE);
                    // All three coordinates must be present; if any one is missing, the player is
                    // treated as having no death location.
                    if(x != null && y != null && z != null) {
                        String worldId = playerData.get(new NamespacedKey(this, "death_world"), PersistentDataType.STRING);
                        if(worldId != null) {
                            World world = Bukkit.getWorld(UUID.fromString(worldId));
                            if(world != null) {
                                p.teleport(new Location(world, Math.floor(x), Math.floor(y), Math.floor(z)));
                                // The action bar repeats the same floored numbers that the
                                // teleport just used.
                                p.sendActionBar(Component.text("You have been teleported to: " + (int) Math.floor(x) + ", " + (int) Math.floor(y) + ", " + (int) Math.floor(z)));
                            }
                        }
                    }else{
                        p.sendActionBar(Component.text("You Have no Death Location"));
                    }
                }else{
                    p.sendActionBar(Component.text("Back is not enabled on this server"));
                }
            }
        });
    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic
        System.out.println("[DeathLocation]: Awww, you sure?");
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        // Each death overwrites all four keys, so only the most recent death is kept for each
        // player.
        Player player = event.getEntity();
        // Store the death location in the player's persistent data
        NamespacedKey deathlocationx = new NamespacedKey(this, "death_x");
        player.getPersistentDataContainer().set(deathlocationx, PersistentDataType.DOUBLE, player.getLocation().getX());
        NamespacedKey deathlocationy = new NamespacedKey(this, "death_y");
        player.getPersistentDataContainer().set(deathlocationy, PersistentDataType.DOUBLE, player.getLocation().getY());
        NamespacedKey deathlocationz = new NamespacedKey(this, "death_z");
        player.getPersistentDataContainer().set(deathlocationz, PersistentDataType.DOUBLE, player.getLocation().getZ());
        NamespacedKey deathlocationworld = new NamespacedKey(this, "death_world");
        // The world is saved as its UID text, and readers rebuild it with UUID.fromString and
        // Bukkit.getWorld.
        player.getPersistentDataContainer().set(deathlocationworld, PersistentDataType.STRING, player.getWorld().getUID().toString());

    }

    /**
     * Shows the floored stored coordinates in the action bar when an X value exists. Then, if
     * back-enabled is true, it sends a clickable chat line.
     */
    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();

        PersistentDataContainer playerData = player.getPersistentDataContainer();
        NamespacedKey deathLocationX = new NamespacedKey(this, "death_x");
        NamespacedKey deathLocationY = new NamespacedKey(this, "death_y");
        NamespacedKey deathLocationZ = new NamespacedKey(this, "death_z");

        // Show the stored death coordinates, if any, and, if /back is enabled, a clickable shortcut
        if(playerData.get(deathLocationX, PersistentDataType.DOUBLE) != null) {
            // Uses the same floor-then-cast as /back and getPlayerDeathLocation, so all three show
            // matching numbers.
            player.sendActionBar(Component.text("Death Coordinates: " + (int) Math.floor(playerData.get(deathLocationX, PersistentDataType.DOUBLE)) + ", " + (int) Math.floor(playerData.get(deathLocationY, PersistentDataType.DOUBLE)) + ", " + (int) Math.floor(playerData.get(deathLocationZ, PersistentDataType.DOUBLE))));
        }
        if(getConfig().getBoolean("back-enabled")) {
            // suggestCommand only fills the chat input, and the player still has to send it. This
            // line is sent whenever back-enabled is true, whether or not a location is stored.
            player.sendMessage(Component.text("[Return to Death Location]").clickEvent(ClickEvent.suggestCommand("/back")).hoverEvent( Component.text("Click to put /back in your chat")));
        }
    }

}
