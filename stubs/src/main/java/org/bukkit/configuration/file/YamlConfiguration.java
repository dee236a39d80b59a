package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

// Stand-in for Paper's YamlConfiguration: reads a YAML file; a missing or empty one gives an empty configuration.
public class YamlConfiguration extends FileConfiguration {
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                Object loaded = new Yaml().load(reader);
                if (loaded instanceof Map) {
                    config.root = (Map<String, Object>) loaded;
                }
            } catch (IOException e) {
                // Paper logs a read failure and returns the empty configuration instead of
                // throwing.
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        return config;
    }
}
