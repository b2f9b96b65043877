/*
 * Part of the app's server stand-in (see StubServer): the in-memory data it keeps, a list of records
 * (field -> value) per kind ("user", "token", ...), each given an "id" from one sequence when added.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    private final Map<String, List<Map<String, Object>>> records = new HashMap<>();
    private long lastId;

    /** Keeps the record under kind; gives it the next "id" unless it has one. Returns it. */
    public synchronized Map<String, Object> add(String kind, Map<String, Object> record) {
        if (!record.containsKey("id")) {
            record.put("id", ++lastId);
        }
        kindList(kind).add(record);
        return record;
    }

    /** A copy of the records of kind, in the order they were added. */
    public synchronized List<Map<String, Object>> list(String kind) {
        List<Map<String, Object>> copy = new ArrayList<>();
        for (Map<String, Object> record : kindList(kind)) {
            copy.add(new LinkedHashMap<>(record));
        }
        return copy;
    }

    /** The records of kind whose field equals value (compared as text). */
    public synchronized List<Map<String, Object>> find(String kind, String field, Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> record : list(kind)) {
            if (String.valueOf(record.get(field)).equals(String.valueOf(value))) {
                found.add(record);
            }
        }
        return found;
    }

    /** The first record of kind whose field equals value, or null. */
    public synchronized Map<String, Object> first(String kind, String field, Object value) {
        List<Map<String, Object>> found = find(kind, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Sets fields of the stored record of kind with this id. Returns false if there is none. */
    public synchronized boolean update(String kind, Object id, Map<String, Object> fields) {
        for (Map<String, Object> record : kindList(kind)) {
            if (String.valueOf(record.get("id")).equals(String.valueOf(id))) {
                record.putAll(fields);
                return true;
            }
        }
        return false;
    }

    public static Map<String, Object> record(Object... fieldsAndValues) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
            record.put(String.valueOf(fieldsAndValues[i]), fieldsAndValues[i + 1]);
        }
        return record;
    }

    private List<Map<String, Object>> kindList(String kind) {
        List<Map<String, Object>> list = records.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            records.put(kind, list);
        }
        return list;
    }
}
