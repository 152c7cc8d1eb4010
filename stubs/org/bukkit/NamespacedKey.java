// Stand-in for Bukkit's NamespacedKey: a key in a plugin's namespace, equal when both parts are.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.java.JavaPlugin;

public record NamespacedKey(String namespace, String key) {
    public NamespacedKey(JavaPlugin plugin, String key) {
        // The key is kept as given; Bukkit also lower-cases and checks it.
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }
}
