/*
 * Gson TypeToken subclass that captures List<LocationModel>, so the element type stays available
 * at runtime for deserialization; it also holds a SelectCityOrStateActivity.
 */
package app.ui.listener;

import com.fentedex.news.activity.SelectCityOrStateActivity;
import com.fentedex.news.data.LocationModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LocationTypeToken extends TypeToken<List<LocationModel>> {

    public final SelectCityOrStateActivity activity;

    public LocationTypeToken(SelectCityOrStateActivity activity) {
        this.activity = activity;
    }

}
