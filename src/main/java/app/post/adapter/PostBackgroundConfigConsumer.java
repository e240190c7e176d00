/*
 * Builds the background picker on the post-text screen from a config entry. The JSON value is
 * decoded into Background objects, which replace the activity's backgroundList. When that list is
 * non-empty, the picker area is revealed with a layout transition. A copy of the list, headed by a
 * url-less entry, is then bound to the background RecyclerView together with a click handler that
 * applies the chosen background. A null or empty config value leaves the list and views untouched.
 */
package app.post.adapter;

import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.google.gson.Gson;
import com.news.publication.adapter.BackGroundAdapter;
import com.news.publication.data.Background;
import com.news.publication.data.CommonConfigResponse;
import com.news.publication.ui.PostTextActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.ViewIds;
import io.reactivex.functions.Consumer;

public final class PostBackgroundConfigConsumer<T> implements Consumer {
    public final PostTextActivity activity;

    public PostBackgroundConfigConsumer(PostTextActivity postTextActivity) {
        this.activity = postTextActivity;
    }

    @Override
    public final void accept(Object obj) {
        CommonConfigResponse commonConfigResponse = (CommonConfigResponse) obj;
        String configValue = commonConfigResponse.getConfigValue();
        boolean z2 = true;
        if (!(configValue == null || configValue.length() == 0)) {
            List list = (List) new Gson().fromJson(configValue, new BackgroundListTypeToken().getType());
            this.activity.backgroundList.clear();
            this.activity.backgroundList.addAll(list);
            PostTextActivity postTextActivity = this.activity;
            Collection collection = postTextActivity.backgroundList;
            // A decoded empty array such as "[]" still clears backgroundList, but it skips the
            // picker setup, so the picker area's visibility is not changed.
            if (collection == null || collection.isEmpty()) {
                z2 = false;
            }
            if (z2) {
                List<Background> arrayList = new ArrayList<>();
                // The delayed transition animates the layout change that the visibility switch
                // below causes. It is requested only on Lollipop and newer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    TransitionManager.beginDelayedTransition((FrameLayout) postTextActivity.findViewCached(ViewIds.container));
                }
                RelativeLayout relativeLayout = (RelativeLayout) this.activity.findViewCached(ViewIds.ll_background);
                relativeLayout.setVisibility(View.VISIBLE);
                // The adapter gets its own copy, so the placeholder inserted next never ends up
                // inside backgroundList.
                arrayList.addAll(collection);
                // First entry stands for "no background"
                arrayList.add(0, new Background((String) null));
                RecyclerView recyclerView = (RecyclerView) this.activity.findViewCached(ViewIds.bg_list);
                BackGroundAdapter backGroundAdapter = new BackGroundAdapter(this.activity, null, arrayList);
                // The handler forwards the tapped entry. The placeholder's null url makes it clear
                // the background rather than set one.
                backGroundAdapter.clickListener = new BackgroundSelectHandler<>(postTextActivity, (ArrayList) arrayList);
                recyclerView.setAdapter(backGroundAdapter);
            }
        }
    }
}
