/* Stand-in for Mojang's authlib (no registry serves it): the profile a textured skull carries. */
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Properties by name; a name may hold several. */
public class PropertyMap {
    private final Map<String, List<Property>> map = new LinkedHashMap<>();

    public boolean put(String key, Property value) {
        return map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    public Collection<Property> get(String key) {
        return map.containsKey(key) ? map.get(key) : new ArrayList<Property>();
    }
}
