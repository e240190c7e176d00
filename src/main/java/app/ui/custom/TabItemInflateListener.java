/*
 * Finishes the async inflation of a TabItemView by adding the inflated layout and binding its
 * child views. It then sets inflated and replays the values stored on the tab before inflation
 * through its setters.
 */
package app.ui.custom;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

public class TabItemInflateListener implements AsyncLayoutInflater.OnInflateFinishedListener {

    public final TabItemView tabItem;

    public TabItemInflateListener(TabItemView tabItem) {
        this.tabItem = tabItem;
    }

    @Override
    public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
        tabItem.addView(view);
        TabItemView.bindViews(tabItem);
        // inflated must be true before the setters run, since each of them returns early while it
        // is false.
        tabItem.inflated = true;
        tabItem.setAllCaps(tabItem.allCaps);
        tabItem.setTextAppearance(tabItem.textAppearance);
        tabItem.setName(tabItem.tabName);
        tabItem.setLogo(tabItem.logoResId);
        tabItem.setBg(tabItem.bgUrl);
        tabItem.setNew(tabItem.isNew);
        tabItem.setSelect(tabItem.selected);
    }
}
