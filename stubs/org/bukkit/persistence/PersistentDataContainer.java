// Stand-in for Bukkit's PersistentDataContainer: a holder's values, by key and type.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public final class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new HashMap<>();

    public <C> void set(NamespacedKey key, PersistentDataType<C> type, C value) {
        // Stores the object as given, where Bukkit converts it through the type's toPrimitive.
        values.put(key, value);
    }

    public <C> C get(NamespacedKey key, PersistentDataType<C> type) {
        Object value = values.get(key);
        return type.type().isInstance(value) ? type.type().cast(value) : null;
    }
}
