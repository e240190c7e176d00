/*
 * Carries the generic List-of-Background type so Gson can decode JSON arrays.
 */
package app.post.adapter;

import com.google.gson.reflect.TypeToken;
import com.news.publication.data.Background;

import java.util.List;

public final class BackgroundListTypeToken extends TypeToken<List<? extends Background>> {
}
