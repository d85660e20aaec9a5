package me.quavitec.es.wineffects.utils;

import java.io.File;
import java.io.IOException;

import me.quavitec.es.wineffects.Main;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML file in the plugin's data folder, copied from the jar's resource of the same name when
 * it does not exist yet.
 */
public class Files extends YamlConfiguration {

    private final File file;

    public Files(Main main, String name) {
        this.file = new File(main.getDataFolder(), name + ".yml");
        if (!file.exists()) {
            main.saveResource(name + ".yml", false);
        }
        reload();
    }

    /**
     * Re-reads the file, dropping the values held before.
     */
    public void reload() {
        try {
            load(file);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }

    public void save() {
        try {
            save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
