package com.quaretec.media.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings kept in memory for the running process.
 */
public final class SettingsCache {

    private static final Map<String, Object> settings = new HashMap<String, Object>();

    private SettingsCache() {
    }

    public static Map<String, Object> getSettings() {
        return settings;
    }
}
