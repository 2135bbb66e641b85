// Part of the Realtime Database stand-in (see FirebaseDatabase): turns what the app writes into
// the tree's JSON form (maps with sorted keys, longs, doubles, booleans, strings) and back into
// the types the app reads; beans go through Gson.
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Values {
    private static final Gson GSON = new Gson();

    private Values() {
    }

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            // Whole numbers are kept as longs, as the real database keeps them.
            double number = ((Number) value).doubleValue();
            boolean whole = !(value instanceof Double || value instanceof Float) || number == Math.rint(number) && Math.abs(number) < 9.0E15;
            return whole ? (Object) ((Number) value).longValue() : (Object) number;
        }
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            if (ServerValue.TIMESTAMP.equals(map)) {
                return System.currentTimeMillis();
            }
            Map<String, Object> tree = new TreeMap<>();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                Object child = toTree(entry.getValue());
                if (child != null) {
                    tree.put(String.valueOf(entry.getKey()), child);
                }
            }
            return tree.isEmpty() ? null : tree;
        }
        if (value instanceof List) {
            Map<String, Object> tree = new TreeMap<>();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = toTree(list.get(i));
                if (child != null) {
                    tree.put(String.valueOf(i), child);
                }
            }
            return tree.isEmpty() ? null : tree;
        }
        // Gson maps beans by their fields, so @PropertyName and @Exclude are not honored, unlike
        // Firebase.
        return toTree(GSON.fromJson(GSON.toJson(value), Map.class));
    }

    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put((String) entry.getKey(), copy(entry.getValue()));
            }
            return copy;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public static <T> T convert(Object value, Class<T> type) {
        if (value == null) {
            return null;
        }
        // Numbers and booleans become text here; Firebase throws when they are read as String.
        if ((type == String.class) && !(value instanceof Map)) {
            return (T) String.valueOf(value);
        }
        if (type == Long.class || type == long.class) {
            return (T) (Long) ((Number) value).longValue();
        }
        if (type == Integer.class || type == int.class) {
            return (T) (Integer) ((Number) value).intValue();
        }
        if (type == Double.class || type == double.class) {
            return (T) (Double) ((Number) value).doubleValue();
        }
        if (type == Boolean.class || type == boolean.class) {
            return (T) value;
        }
        return GSON.fromJson(GSON.toJsonTree(value), type);
    }
}
