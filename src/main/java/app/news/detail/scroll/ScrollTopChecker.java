/*
 * Decides whether the detail activity's recycler is scrolled to its top, looking it up through a
 * host that must also be a PanelCallback. It handles adapter views, scroll views and recycler
 * views. A missing host or view counts as not at the top.
 */
package app.news.detail.scroll;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.newsdetail.callback.PanelCallback;

public class ScrollTopChecker {

    public int sdkVersion = Build.VERSION.SDK_INT;

    public ScrollHost host;

    public boolean isAtTop() {
        // A host that is not a PanelCallback throws ClassCastException here.
        View sc = (host == null) ? null : ((PanelCallback) host).activity.detailRecycler;
        if (sc == null)
            return false;
        if (sc instanceof AdapterView) {
            AdapterView<?> listView = (AdapterView<?>) sc;
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            View firstChild = listView.getChildAt(0);
            // An empty list counts as at the top. Example: first position 0 with the first child's
            // top at -5 means the list is partly scrolled, so the result is false.
            return firstChild == null || firstVisiblePosition == 0 && firstChild.getTop() == 0;
        } else if (sc instanceof ScrollView) { //for ScrollView
            ScrollView scrollView = ((ScrollView) sc);
            return scrollView.getScrollY() <= 0;
        } else {
            // Any view not matched above is cast to RecyclerView, and only a LinearLayoutManager
            // can give a true result.
            RecyclerView recyclerView = (RecyclerView) sc;
            View view = recyclerView.getChildAt(0);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            boolean res = false;
            if (manager instanceof LinearLayoutManager) {
                int firstVisiblePosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                res = view == null || firstVisiblePosition == 0 && view.getTop() == 0;
            }
            return res;
        }
    }

    public interface ScrollHost {

    }

}
