// Stand-in for Bukkit's PlayerRespawnEvent: a dead player has come back at the spawn.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public record PlayerRespawnEvent(Player getPlayer) {
}
