package base.app.common.widget.decoration.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept by key (a group name) for the life of a decoration.
 */
public class KeyValueCache<T> {
    private final Map<String, T> values = new HashMap<>();

    public T get(String key) {
        return values.get(key);
    }

    public void put(String key, T value) {
        values.put(key, value);
    }
}
