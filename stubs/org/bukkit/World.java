// Stand-in for Bukkit's World: a named world of one environment, with its own id.
package org.bukkit;

import java.util.UUID;

public final class World {
    public enum Environment { NORMAL, NETHER, THE_END, CUSTOM }

    private final String name;
    private final Environment environment;
    private final UUID uid = UUID.randomUUID();

    public World(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public UUID getUID() {
        return uid;
    }
}
