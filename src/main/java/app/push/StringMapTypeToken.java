package app.push;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * A type literal for generic type of Map<String, String>.
 */
public class StringMapTypeToken extends TypeToken<Map<String, String>> {

    /**
     * Subclassing keeps the generic type, so getType() returns Map<String, String> for Gson.
     */
    public StringMapTypeToken(PushReceiver receiver) {
    }
}
