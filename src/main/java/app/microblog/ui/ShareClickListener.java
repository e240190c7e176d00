/*
 * Click handler that hands the article's originContent to AppUtils.openArticle with the fragment's
 * activity.
 */
package app.microblog.ui;

import android.view.View;

import app.helper.AppUtils;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.microblog.ui.MicroBlogDetailFragment;

public class ShareClickListener implements View.OnClickListener {
    public final MicroBlogDetailFragment fragment;
    public final ListArticle article;

    public ShareClickListener(MicroBlogDetailFragment fragment, ListArticle article) {
        this.fragment = fragment;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openArticle(fragment.getActivity(), article.originContent);
    }
}
