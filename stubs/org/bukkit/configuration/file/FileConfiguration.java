// Stand-in for Bukkit's FileConfiguration (and its options): settings over defaults, saved as YAML.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Path file;
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Map<String, Object> values = new LinkedHashMap<>();
    private boolean copyDefaults;

    public FileConfiguration(Path file) {
        this.file = file;
        try {
            if (Files.exists(file)) {
                values.putAll(new Yaml().<Map<String, Object>>load(Files.readString(file)));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    public FileConfiguration options() {
        return this;
    }

    /** Whether saving writes the defaults that have no value set. */
    public FileConfiguration copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }

    /**
     * Paths are flat keys here, where Bukkit splits a path on dots into nested sections.
     */
    public void set(String path, Object value) {
        values.put(path, value);
    }

    /** The value set at the path, else its default; false when neither is a boolean. */
    public boolean getBoolean(String path) {
        // A set value that is not a boolean gives false here, where Bukkit falls back to the
        // boolean default.
        return (values.containsKey(path) ? values.get(path) : defaults.get(path)) instanceof Boolean value && value;
    }

    public void save() {
        Map<String, Object> saved = new LinkedHashMap<>(copyDefaults ? defaults : Map.of());
        saved.putAll(values);
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, new Yaml(options).dump(saved));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
