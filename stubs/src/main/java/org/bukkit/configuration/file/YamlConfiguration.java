/* Stand-in for the Bukkit API (no registry serves it): written from the plug-in's calls, not Bukkit's code. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/** A YAML file's values (read and written with snakeyaml), with defaults read where a value is unset. */
public class YamlConfiguration extends MemorySection {
    private final MemorySection defaults = new MemorySection();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException ignored) {
            // a missing file loads as empty
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
        return config;
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    public void addDefault(String path, Object value) {
        defaults.set(path, value);
    }

    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value != null ? value : defaults.get(path);
    }

    @Override
    public boolean isSet(String path) {
        return super.get(path) != null;
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            // Leading comments are not read back as the header, unlike Bukkit, which parses them
            // into options().header().
            Object root = new Yaml().load(reader);
            if (root != null && !(root instanceof Map)) {
                throw new InvalidConfigurationException("Top level is not a map: " + file, null);
            }
            map.clear();
            if (root != null) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) root).entrySet()) {
                    set(String.valueOf(e.getKey()), e.getValue());
                }
            }
        } catch (YAMLException e) {
            throw new InvalidConfigurationException("Invalid YAML in " + file, e);
        }
    }

    public void save(File file) throws IOException {
        if (options.copyDefaults()) {
            for (String key : defaults.getKeys(true)) {
                if (!(defaults.get(key) instanceof MemorySection) && !isSet(key)) {
                    set(key, defaults.get(key));
                }
            }
        }
        DumperOptions dump = new DumperOptions();
        dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dump.setIndent(2);
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            if (options.header() != null) {
                for (String line : options.header().split("\n")) {
                    writer.write("# " + line + "\n");
                }
            }
            // An empty configuration is written as {} here, where Bukkit writes only the header.
            writer.write(map.isEmpty() ? "{}\n" : new Yaml(dump).dump(toMap()));
        }
    }
}
