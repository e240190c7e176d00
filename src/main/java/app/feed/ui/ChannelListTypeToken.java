/*
 * Gives Gson the full generic type, an ArrayList of ChannelData, which erasure would otherwise
 * lose at runtime.
 */
package app.feed.ui;

import com.fentedex.news.data.ChannelData;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class ChannelListTypeToken extends TypeToken<ArrayList<ChannelData>> {
}
