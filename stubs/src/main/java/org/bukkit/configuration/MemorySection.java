/* Stand-in for the Bukkit API (no registry serves it): written from the plug-in's calls, not Bukkit's code. */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Values under dotted paths, each level a section, in the order they were read or set. */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof MemorySection) {
                for (String sub : ((MemorySection) e.getValue()).getKeys(true)) {
                    keys.add(e.getKey() + "." + sub);
                }
            }
        }
        return keys;
    }

    @Override
    public boolean isSet(String path) {
        return get(path) != null;
    }

    @Override
    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return map.get(path);
        }
        Object section = map.get(path.substring(0, dot));
        return section instanceof MemorySection ? ((MemorySection) section).get(path.substring(dot + 1)) : null;
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                map.remove(path);
            } else {
                // A Map value becomes a nested section here, while Bukkit's set stores the Map as
                // given and turns maps into sections only when loading YAML.
                map.put(path, value instanceof Map ? sectionOf((Map<?, ?>) value) : value);
            }
            return;
        }
        Object section = map.get(path.substring(0, dot));
        if (!(section instanceof MemorySection)) {
            // The section is created even when value is null, where Bukkit returns without
            // creating one.
            section = new MemorySection();
            map.put(path.substring(0, dot), section);
        }
        ((MemorySection) section).set(path.substring(dot + 1), value);
    }

    @Override
    public String getString(String path) {
        return getString(path, null);
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        // A section gives def here, where Bukkit returns the section's toString().
        return value == null || value instanceof MemorySection ? def : String.valueOf(value);
    }

    @Override
    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @Override
    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object o : (List<?>) value) {
                if (o != null) {
                    // Any non-null element is kept as text, where Bukkit keeps only strings and
                    // primitive wrappers.
                    list.add(String.valueOf(o));
                }
            }
        }
        return list;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof MemorySection ? (MemorySection) value : null;
    }

    protected static MemorySection sectionOf(Map<?, ?> values) {
        MemorySection section = new MemorySection();
        for (Map.Entry<?, ?> e : values.entrySet()) {
            section.set(String.valueOf(e.getKey()), e.getValue());
        }
        return section;
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            out.put(e.getKey(), v instanceof MemorySection ? ((MemorySection) v).toMap() : v);
        }
        return out;
    }
}
