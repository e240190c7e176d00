/*
 * Gson TypeToken that keeps the List<KeepAliveNotification> element type despite erasure.
 */
package app.push.notify;

import com.fentedex.news.data.KeepAliveNotification;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class KeepAliveListType extends TypeToken<List<KeepAliveNotification>> {
}
