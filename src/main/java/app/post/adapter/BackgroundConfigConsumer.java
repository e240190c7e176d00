/*
 * Fills the fragment's backgrounds from a JSON config value and shows them in a picker list.
 * accept parses the config string with Gson into a list of Background and replaces
 * fragment.backgrounds with it. If that list is not empty, it reveals the background row and binds
 * a BackGroundAdapter whose first item is the empty placeholder entry. BackgroundSelectionListener
 * handles taps on the items.
 */
package app.post.adapter;

import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import app.ViewIds;
import com.google.gson.Gson;
import com.news.publication.adapter.BackGroundAdapter;
import com.news.publication.adapter.BaseSimpleAdapter;
import com.news.publication.data.Background;
import com.news.publication.data.CommonConfigResponse;
import com.news.publication.ui.PostTextFragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class BackgroundConfigConsumer<T> implements Consumer {
    public final PostTextFragment fragment;

    @Override
    public void accept(Object o) {
        CommonConfigResponse it = (CommonConfigResponse) o;
        String configValue = it.getConfigValue();
        // A null or empty config value leaves the current backgrounds and views untouched.
        if ((configValue == null || configValue.length() == 0) == false) {
            // BackgroundListToken supplies the generic List type, so Gson builds Background
            // elements rather than plain maps.
            List background = (List) new Gson().fromJson(configValue, new BackgroundListToken().getType());
            // Clearing before addAll makes each accepted config replace the previous list instead
            // of appending to it.
            fragment.backgrounds.clear();
            fragment.backgrounds.addAll(background);
            PostTextFragment postTextFragment = fragment;
            if ((postTextFragment.backgrounds == null || postTextFragment.backgrounds.isEmpty()) == false) {
                ArrayList<Background> temp = new ArrayList<>();
                // The animated layout change is only started on API 21 and above; on older
                // releases the row simply appears.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    TransitionManager.beginDelayedTransition((FrameLayout) fragment.getCachedView(ViewIds.container));
                }
                RelativeLayout ll_background = (RelativeLayout) fragment.getCachedView(ViewIds.ll_background);
                ll_background.setVisibility(View.VISIBLE);
                // temp is a separate list, so inserting the placeholder at index 0 leaves
                // fragment.backgrounds unchanged; for example, 3 parsed backgrounds give the
                // adapter 4 items with the null-url entry first.
                temp.addAll(fragment.backgrounds);
                // the first entry stands for "no background"
                temp.add(0, new Background((String) null));
                RecyclerView bgList = (RecyclerView) fragment.getCachedView(ViewIds.bg_list);
                BaseSimpleAdapter adapter = new BackGroundAdapter(fragment.getActivity(), null, temp);
                adapter.clickListener = new BackgroundSelectionListener<>(fragment, temp);
                bgList.setAdapter(adapter);
            }
        }
    }

    public BackgroundConfigConsumer(PostTextFragment postTextFragment) {
        this.fragment = postTextFragment;
    }
}
