// Stand-in for React Native's WritableMap: a map for JS that keeps what is put in it.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Only booleans, strings, maps, unlike React Native's.
 */
public class WritableMap {
    private final Map<String, Object> values = new HashMap<>();

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putMap(String key, WritableMap value) {
        values.put(key, value);
    }

    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> copy = new HashMap<>();
        values.forEach((key, value) ->
                copy.put(key, value instanceof WritableMap ? ((WritableMap) value).toHashMap() : value));
        return copy;
    }
}
