/*
 * Video author page on BaseAuthorActivity. start passes the author id under
 * BaseAuthorActivity.AUTHOR_ID, getFragments returns a single AuthorVideoListFragment for that id,
 * and getShareText builds the shared text from the presenter's loaded label data.
 */
package com.fentedex.news.follow.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.config.UrlConfig;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.video.ui.AuthorVideoListFragment;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Author page of a video publisher: one list of the author's videos and no tab titles.
 */
public class VideoAuthorActivity extends BaseAuthorActivity {

    /**
     * An empty author id opens nothing.
     */
    public static void start(Context context, String authorId) {
        if (TextUtils.isEmpty(authorId)) {
            return;
        }
        Intent intent = new Intent(context, VideoAuthorActivity.class);
        intent.putExtra(BaseAuthorActivity.AUTHOR_ID, authorId);
        // A non-activity context has no task to join, so the page is started in a new one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(AuthorVideoListFragment.newInstance(authorId));
        return fragments;
    }

    @Override
    public List<String> getTabTitles() {
        return Collections.emptyList();
    }

    @Override
    public String getShareText() {
        StringBuilder result = new StringBuilder();
        // labelData is null until loaded, and then only the newline and base URL are shared.
        // Loaded data adds the author's name line first and the author share path after the URL.
        FollowLabelData data = mPresenter.labelData;
        if (data != null) {
            result.append(getString(R.string.follow_label_share_default, data.name));
        }
        result.append("\n");
        result.append(UrlConfig.baseUrl);
        if (data != null) {
            result.append(NewsUtils.authorShareUrl(data, String.format("morebuzz://%s?id=%s", "video_author", authorId)));
        }
        return result.toString();
    }
}
