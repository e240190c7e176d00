/*
 * Carries the generic List-of-String type so Gson can decode JSON string arrays.
 */
package app.post.adapter;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringListTypeToken2 extends TypeToken<List<? extends String>> {
}
