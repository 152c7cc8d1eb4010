// Stand-in for Bukkit's PersistentDataType: the type a persistent value is kept as.
package org.bukkit.persistence;

public record PersistentDataType<C>(Class<C> type) {
    public static final PersistentDataType<Double> DOUBLE = new PersistentDataType<>(Double.class);
    public static final PersistentDataType<String> STRING = new PersistentDataType<>(String.class);
}
