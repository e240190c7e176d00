/*
 * Builds a text post whose text can sit over a background picture. initViews wires the background
 * picker button, the keyboard listener, the mention input and a text watcher on each of the two
 * editors. It then asks the config endpoint for "user_background_config" with the current country
 * id. A response passes on only if BizSuccessPredicate accepts it; its data is then flattened and
 * filtered, and each remaining item reaches PostBackgroundConfigConsumer, while errors go to
 * TribeErrorConsumer. getBackgroundPic reports the picture only while the editor over it is
 * visible. Views are looked up through viewCache.
 */
package com.news.publication.ui;

import android.os.Bundle;
import android.view.View;

import com.fentedex.news.data.CommonConfigRequest;
import com.google.gson.Gson;
import com.news.publication.data.Background;
import com.news.publication.net.ApiService;
import com.news.publication.widget.AutoSizeEditLayout;
import com.news.publication.widget.MentionEditText;

import java.util.ArrayList;
import java.util.HashMap;

import app.LayoutIds;
import app.ViewIds;
import app.country.CountryManager;
import app.network.ServiceFactory;
import app.post.adapter.AutoSizeTextWatcher;
import app.post.adapter.BackgroundPickerClickListener;
import app.post.adapter.BizSuccessPredicate;
import app.post.adapter.PostBackgroundConfigConsumer;
import app.post.adapter.PostInputStateListener;
import app.post.adapter.PostTextWatcher;
import app.post.adapter.ResponseDataFlattener2;
import app.post.adapter.TribeErrorConsumer;
import app.post.adapter.UserBackgroundConfigFilter2;
import app.rx.RxSchedulers;

/**
 * Text post screen (type "1"): the plain editor, or the same text over a background picture from
 * the "user_background_config" list.
 */
public final class PostTextActivity extends BasePostActivity {
    public final ArrayList<Background> backgroundList = new ArrayList<>();
    /**
     * Views by id. A lookup that found nothing is stored as null, and because null fails the check
     * in findViewCached, that id is searched again on the next call.
     */
    private final HashMap<Integer, View> viewCache = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.post_activity_post_text);
    }

    @Override
    public String getPostType() {
        return "1";
    }

    @Override
    public void initViews() {
        AutoSizeEditLayout editLayout = (AutoSizeEditLayout) findViewCached(ViewIds.autoSizeEditLayout);
        findViewCached(ViewIds.more_bg).setOnClickListener(new BackgroundPickerClickListener(this));
        editLayout.setVisibleListener(new PostInputStateListener(this));
        editLayout.setOnMentionInputListener(this);
        // The two editors mirror each other: the plain one and the one over the background.
        editLayout.editText.addTextChangedListener(new PostTextWatcher(this));
        ((MentionEditText) findViewCached(ViewIds.et_content)).addTextChangedListener(new AutoSizeTextWatcher(this));
        ArrayList<CommonConfigRequest> requests = new ArrayList<>();
        // The endpoint takes a JSON array, so even this single request goes in a list. The request
        // carries the current country id.
        requests.add(new CommonConfigRequest("user_background_config", "common", "application", CountryManager.getCountryId()));
        ServiceFactory.create(ApiService.class).getCommonConfigObsevable(new Gson().toJson(requests))
                .filter(BizSuccessPredicate.INSTANCE)
                .flatMap(ResponseDataFlattener2.INSTANCE)
                .filter(UserBackgroundConfigFilter2.INSTANCE)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new PostBackgroundConfigConsumer<>(this), TribeErrorConsumer.INSTANCE);
    }

    /**
     * The background's URL while the editor over it is shown, else none.
     */
    @Override
    public String getBackgroundPic() {
        AutoSizeEditLayout editLayout = (AutoSizeEditLayout) findViewCached(ViewIds.autoSizeEditLayout);
        Background bg = editLayout.getEditBackground();
        // Both tests matter. A background can stay set after its editor is hidden, and in that
        // case no picture goes with the post.
        return editLayout.getVisibility() == View.VISIBLE && bg != null ? bg.url : null;
    }

    public View findViewCached(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            // Only the first lookup of an id walks the view tree; later calls read the map.
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public void dismissPopups() {
        dismissTipPopup();
    }

    /**
     * Sets the picked background on the editor. A null background, or one without a url, clears
     * the picture (see setBg).
     */
    public static void applyBackground(PostTextActivity activity, Background background) {
        ((AutoSizeEditLayout) activity.findViewCached(ViewIds.autoSizeEditLayout)).setBg(background);
    }
}
