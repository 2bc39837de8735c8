package com.lanbero.gamesdk.common.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Typed reads from the loosely typed extra of an action.
 */
public class SafeMap {

    /**
     * Gives the value under key when it fits the default's type, else the default. Numbers are
     * converted to the default's number type, because JSON gives 1.0 for 1; lists and maps are
     * copied into an ArrayList or HashMap. A null map, a missing key or a null default gives the
     * default.
     */
    @SuppressWarnings("unchecked")
    public static <T> T transformTo(Map<String, ?> map, String key, T defaultValue) {
        if (map == null || defaultValue == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(number.intValue());
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(number.longValue());
            } else if (defaultValue instanceof Double) {
                return (T) Double.valueOf(number.doubleValue());
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(number.floatValue());
            }
        }
        if (value instanceof List && defaultValue instanceof List) {
            return (T) new ArrayList<>((List<?>) value);
        }
        if (value instanceof Map && defaultValue instanceof Map) {
            return (T) new HashMap<>((Map<?, ?>) value);
        }
        if (defaultValue.getClass().isInstance(value)) {
            return (T) value;
        }
        return defaultValue;
    }
}
