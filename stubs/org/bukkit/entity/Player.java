// Stand-in for Bukkit's Player: a player with a place, persistent data and op status.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.persistence.PersistentDataContainer;

public class Player extends CommandSender {
    private final UUID uniqueId = UUID.randomUUID();
    private final PersistentDataContainer data = new PersistentDataContainer();
    private Location location;

    public Player(String name, Location location, PrintStream out) {
        super(name, out, false);
        this.location = location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.world();
    }

    /**
     * Always moves the player and returns nothing, where Bukkit fires a PlayerTeleportEvent and
     * returns whether the teleport happened.
     */
    public void teleport(Location location) {
        this.location = location;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }
}
