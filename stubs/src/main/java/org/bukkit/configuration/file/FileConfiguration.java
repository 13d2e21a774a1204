// Stand-in for Bukkit's FileConfiguration, over flat keys.
package org.bukkit.configuration.file;

import java.util.Properties;

public class FileConfiguration extends Properties {
    public String getString(String path) {
        return getProperty(path);
    }

    public int getInt(String path, int def) {
        // Non-numbers throw here; Bukkit returns the default.
        return containsKey(path) ? Integer.parseInt(getProperty(path)) : def;
    }

    public void set(String path, Object value) {
        compute(path, (key, old) -> value == null ? null : value.toString());
    }
}
