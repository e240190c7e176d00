/*
 * Opens an author's page as a single news-list pager with no tab strip, and builds the text shared
 * from that page. launch starts it with the author id as an extra, and BaseAuthorActivity reads
 * that extra before the base onCreate runs.
 */
package com.fentedex.news.follow.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.config.UrlConfig;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArticleAuthorActivity extends BaseAuthorActivity {

    /**
     * An empty or null id is ignored. A context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void launch(Context context, String authorId) {
        if (TextUtils.isEmpty(authorId)) {
            return;
        }
        Intent intent = new Intent(context, ArticleAuthorActivity.class);
        intent.putExtra(BaseAuthorActivity.AUTHOR_ID, authorId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(NewsListFragment.newInstance(authorId, 1));
        return fragments;
    }

    @Override
    public List<String> getTabTitles() {
        return Collections.emptyList();
    }

    @Override
    public String getShareText() {
        // The result is the share line with the label name, a newline, the base URL, and the
        // author path built by authorShareUrl. Without labelData, only the newline and the base
        // URL remain.
        StringBuilder result = new StringBuilder();
        FollowLabelData data = mPresenter.labelData;
        if (data != null) {
            String default_share = getString(R.string.follow_label_share_default, data.name);
            result.append(default_share);
        }
        result.append("\n");
        result.append(UrlConfig.baseUrl);
        if (data != null) {
            result.append(NewsUtils.authorShareUrl(data, String.format("morebuzz://%s?id=%s", "article_author", authorId)));
        }
        return result.toString();
    }
}
