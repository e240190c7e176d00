/*
 * Builds a text post with @ user and # topic mentions and an optional background picture behind
 * the text. Views are reached through getCachedView, which fills the viewCache map on the first
 * lookup of each id; onDestroyView and onPostDestroy clear that map. onViewCreated wires the edit
 * layout's listeners and requests the user background configuration from the server, delivering it
 * through RxSchedulers.ioToMainTransformer to BackgroundConfigConsumer. It then fills in any text
 * shared through Intent.EXTRA_TEXT. applyPost restores a draft's background and mentions, and
 * getBackgroundPic reports the background only while the edit layout is visible.
 */
package com.news.publication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.country.CountryManager;
import app.network.ServiceFactory;
import app.rx.RxSchedulers;
import app.LayoutIds;
import app.ViewIds;
import app.post.adapter.AutoSizeLayoutCallback;
import app.post.adapter.AutoSizeTextWatcher2;
import app.post.adapter.BackgroundConfigConsumer;
import app.post.adapter.BackgroundPickClickListener;
import app.post.adapter.BizSuccessPredicate;
import app.post.adapter.LineCountTextWatcher;
import app.post.adapter.ResponseDataFlattener2;
import app.post.adapter.TribeErrorConsumer;
import app.post.adapter.UserBackgroundConfigFilter2;
import com.news.publication.mention.Mentionable;

import com.fentedex.common.data.Post;
import com.google.gson.Gson;
import com.news.publication.data.Background;
import com.fentedex.news.data.CommonConfigRequest;
import com.news.publication.data.Topic;
import com.news.publication.data.UserSearch;
import com.news.publication.net.ApiService;
import com.news.publication.widget.AutoSizeEditLayout;
import com.news.publication.widget.MentionEditText;
import com.news.publication.widget.PostSmoothInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

public final class PostTextFragment extends BasePostFragment implements BgImageListDialogFragment.BackgroundSelectListener {
    public final ArrayList<Background> backgrounds = new ArrayList<>();

    /**
     * Raw map from view id to the View found under the current root; it is null until the first
     * lookup.
     */
    public HashMap viewCache;

    @Override
    public void applyPost(Post post) {
        // A draft background is rebuilt from its saved picture value and set on the edit layout.
        if (post != null && post.backgroudPic != null) {
            Background bg = new Background(post.backgroudPic);
            ((AutoSizeEditLayout) getCachedView(ViewIds.autoSizeEditLayout)).setBg(bg);
        }

        if (post != null && post.hashtags != null) {
            for (Post.Hashtag hashtag : post.hashtags) {
                // Hashtags are sorted by header: "#" builds a Topic, "@" builds a UserSearch, and
                // the continue skips any other header; for example, header "@" with name "x"
                // appends a user mention for "x".
                if (!"#".equals(hashtag.header)) {
                    if ("@".equals(hashtag.header)) {
                        UserSearch user = new UserSearch();
                        user.setNickname(hashtag.name);
                        user.setId(hashtag.id);
                        user.setType(hashtag.type);
                        MentionEditText userEdit = ((AutoSizeEditLayout) getCachedView(ViewIds.autoSizeEditLayout))
                                .getResizableEditText();
                        // The resizable edit text can be null, and then the mention is dropped.
                        if (userEdit != null) {
                            userEdit.appendMention(user);
                        }
                    }
                    continue;
                }
                Topic topic = new Topic();
                topic.text = hashtag.name;
                topic.id = hashtag.id;
                topic.followType = hashtag.type;
                topic.bizType = hashtag.bizType;
                MentionEditText topicEdit = ((AutoSizeEditLayout) getCachedView(ViewIds.autoSizeEditLayout))
                        .getResizableEditText();
                if (topicEdit != null) {
                    topicEdit.appendMention(topic);
                }
            }
        }

    }

    @Override
    public String getBackgroundPic() {
        Background bg = ((AutoSizeEditLayout) getCachedView(ViewIds.autoSizeEditLayout))
                        .getEditBackground();
        // A background counts only while the edit layout is VISIBLE; when the layout is hidden or
        // no background is set, the result is null and no background URL goes with the post.
        boolean hasBg = ((AutoSizeEditLayout) getCachedView(ViewIds.autoSizeEditLayout)).getVisibility()
                        == View.VISIBLE && bg != null;
        String url = hasBg ? bg.url : null;
        return url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        String text = bundle == null
                ? null : bundle.getString(Intent.EXTRA_TEXT);
        // Shared text starts a fresh post, so any saved draft is cleared.
        if (text != null) {
            clearDraft();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.post_activity_post_text, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that lookups in a recreated view hierarchy are done again rather than served
        // views from the old one.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wires the background button, the layout's visibility and mention callbacks, a
        // LineCountTextWatcher on the layout's own editText and an AutoSizeTextWatcher2 on
        // et_content.
        getCachedView(ViewIds.more_bg)
                .setOnClickListener(new BackgroundPickClickListener(this));
        ((AutoSizeEditLayout) getCachedView(ViewIds.autoSizeEditLayout))
                .setVisibleListener(new AutoSizeLayoutCallback(this));
        ((AutoSizeEditLayout) getCachedView(ViewIds.autoSizeEditLayout)).setOnMentionInputListener(this);
        ((AutoSizeEditLayout) getCachedView(ViewIds.autoSizeEditLayout))
                .editText.addTextChangedListener(new LineCountTextWatcher(this));
        ((MentionEditText) getCachedView(ViewIds.et_content))
                .addTextChangedListener(new AutoSizeTextWatcher2(this));
        // A one-item request for "user_background_config", keyed by the current country id, is
        // sent as a JSON array.
        ArrayList<CommonConfigRequest> requestList = new ArrayList();
        CommonConfigRequest request = new CommonConfigRequest("user_background_config",
                "common", "application", CountryManager.getCountryId());
        requestList.add(request);
        String data = new Gson().toJson(requestList);
        // A response must pass BizSuccessPredicate; its data is then flattened by
        // ResponseDataFlattener2 and kept only if UserBackgroundConfigFilter2 accepts it. Errors
        // go to TribeErrorConsumer.
        ServiceFactory.create(ApiService.class).getCommonConfigObsevable(data)
                .filter(BizSuccessPredicate.INSTANCE)
                .flatMap(ResponseDataFlattener2.INSTANCE)
                .filter(UserBackgroundConfigFilter2.INSTANCE)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new BackgroundConfigConsumer(this), TribeErrorConsumer.INSTANCE);
        AutoSizeEditLayout editLayout = (AutoSizeEditLayout) getCachedView(ViewIds.autoSizeEditLayout);
        EditText edit = editLayout.getResizableEditText();
        // The smooth input layout is registered as the focus listener of the resizable edit text.
        edit.setOnFocusChangeListener((PostSmoothInputLayout)
                getCachedView(ViewIds.smoothInput));
        Bundle args = getArguments();
        String shareText = args == null
                ? null : args.getString(Intent.EXTRA_TEXT);
        // Text shared into this screen prefills contentEditText; when there is no shared text or
        // no contentEditText, nothing is set.
        if (shareText != null && contentEditText != null) {
            contentEditText.setText(shareText);
        }
    }

    /**
     * A miss is looked up under getView() and stored. A null root returns null without caching
     * anything. A null findViewById result is stored, but it is looked up again next time because
     * get returns null.
     */
    public View getCachedView(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(resId);
        if (view == null) {
            View view_ = getView();
            if (view_ == null) {
                return null;
            }

            view = view_.findViewById(resId);
            viewCache.put(resId, view);
        }

        return view;
    }

    /**
     * Static entry point for callers holding the fragment; it has the same effect as
     * onBackgroundSelected.
     */
    public static final void applyBackground(PostTextFragment fragment, Background background) {
        ((AutoSizeEditLayout) fragment.getCachedView(ViewIds.autoSizeEditLayout)).setBg(background);
    }

    @Override
    public void onBackgroundSelected(Background bg) {
        ((AutoSizeEditLayout) getCachedView(ViewIds.autoSizeEditLayout)).setBg(bg);
    }

    @Override
    public void addMention(Mentionable mention) {
        // The mention goes into contentEditText; its watcher copies it into the resizable edit text.
        contentEditText.insertMention(mention);
    }

    @Override
    public void onPostDestroy() {
        // Same clearing as in onDestroyView.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public String getPostType() {
        // Always "1", whether or not a background is set.
        return "1";
    }
}
