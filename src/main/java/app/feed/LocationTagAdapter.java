/*
 * Builds one LocationHistoryItem tag view per location for a FlowLayout panel, labelled with the
 * city display name; each model is first passed to AreaPrefs.prepareLocation, before its name is
 * read.
 */
package app.feed;

import android.view.View;

import app.offline.ItemPanelAdapter;
import app.telephony.signal.AreaPrefs;
import app.ui.custom.LocationHistoryItem;

import com.fentedex.news.data.LocationModel;
import com.fentedex.news.offline.FlowLayout;

import java.util.List;

public class LocationTagAdapter extends ItemPanelAdapter<LocationModel> {

    public LocationTagAdapter(List<LocationModel> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, LocationModel model) {
        AreaPrefs.prepareLocation(model);
        LocationHistoryItem textView =
                new LocationHistoryItem(parent.getContext());
        textView.setText(model.getCityDisplayName());
        return textView;
    }
}
