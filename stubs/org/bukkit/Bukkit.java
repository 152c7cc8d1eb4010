// Stand-in for Bukkit's static access to the running server.
package org.bukkit;

import java.util.Collection;
import java.util.Locale;
import java.util.UUID;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    public static Player getPlayer(UUID id) {
        return server.online.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public static World getWorld(UUID id) {
        return server.worlds.values().stream().filter(world -> world.getUID().equals(id)).findFirst().orElse(null);
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.online.values();
    }

    /** The id of any player who has joined, whatever the name's case; else null. */
    public static UUID getPlayerUniqueId(String name) {
        Player player = server.players.get(name.toLowerCase(Locale.ROOT));
        return player == null ? null : player.getUniqueId();
    }
}
