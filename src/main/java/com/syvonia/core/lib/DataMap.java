package com.syvonia.core.lib;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Key to value map filled from parsed JSON. The number readers accept any value the JSON parser
 * gives (Long, Double, String); an absent or unreadable number reads as 0.
 */
public class DataMap extends HashMap<String, Object> {

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value);
    }

    public int getInt(String key) {
        return getNumber(key).intValue();
    }

    public long getLong(String key) {
        return getNumber(key).longValue();
    }

    public double getDouble(String key) {
        return getNumber(key).doubleValue();
    }

    private Number getNumber(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            return (Number) value;
        }
        try {
            return new BigDecimal(String.valueOf(value).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
