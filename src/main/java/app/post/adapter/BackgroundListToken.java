/*
 * Gives Gson the full List-of-Background type, which erased generics would otherwise lose at
 * runtime.
 */
package app.post.adapter;

import com.google.gson.reflect.TypeToken;
import com.news.publication.data.Background;

import java.util.List;

public final class BackgroundListToken extends TypeToken<List<? extends Background>> {
}
