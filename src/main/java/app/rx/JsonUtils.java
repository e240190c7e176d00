/*
 * Parses a JSON string into an instance of the given class using one shared Gson instance.
 */
package app.rx;

import com.google.gson.Gson;

public class JsonUtils {
    public static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
