// Stand-in for Bukkit's PlayerDeathEvent: a player has died where they stand.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public record PlayerDeathEvent(Player getEntity) {
}
