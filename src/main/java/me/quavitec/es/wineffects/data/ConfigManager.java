/*
 * Holds one Files object for each of the four configuration names config, lang, data and effects,
 * all built in the constructor, and hands them out by name to the other classes.
 */
package me.quavitec.es.wineffects.data;

import java.util.HashMap;

import me.quavitec.es.wineffects.Main;
import me.quavitec.es.wineffects.utils.Files;

public class ConfigManager {

    private final HashMap<String, Files> configurations;

    public ConfigManager(Main pl) {
        configurations = new HashMap<>();
        configurations.put("config", new Files(pl, "config"));
        configurations.put("lang", new Files(pl, "lang"));
        configurations.put("data", new Files(pl, "data"));
        configurations.put("effects", new Files(pl, "effects"));
    }

    /**
     * Returns null for any name other than those four.
     */
    public Files getConfiguration(String name) {
        return configurations.get(name);
    }

    public HashMap<String, Files> getConfigurations() {
        return configurations;
    }

}
