/*
 * Forwards each AreaSelectAdapter change notice to SelectCityOrStateActivity.updateArea, passing
 * the success flag through unchanged and keeping no state beyond the activity.
 */
package app.ui.listener;

import com.fentedex.news.activity.SelectCityOrStateActivity;
import com.fentedex.news.adapter.AreaSelectAdapter;

public class RegionAdapterListener implements AreaSelectAdapter.AreaChangeListener {

    public final SelectCityOrStateActivity activity;

    public RegionAdapterListener(SelectCityOrStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAreaChanged(boolean success) {
        activity.updateArea(success);
    }
}
