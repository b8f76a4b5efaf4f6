/*
 * Stand-in for FBReader's string option: a named value with a default, kept for the app's process
 * (FBReader keeps it in its own configuration).
 */
package org.geometerplus.zlibrary.core.options;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZLStringOption {
    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    private final String name;
    private final String defaultValue;

    public ZLStringOption(String group, String optionName, String defaultValue) {
        this.name = group + ":" + optionName;
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        String value = VALUES.get(name);
        return value != null ? value : defaultValue;
    }

    public void setValue(String value) {
        VALUES.put(name, value);
    }
}
