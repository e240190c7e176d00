/*
 * Bottom-action interceptor that opens the comment list dialog for the article, then always
 * returns false.
 */
package app.microblog.ui;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.microblog.ui.MicroBlogDetailFragment;
import com.fentedex.news.lannetro.fragment.CommnetListDialogFragment;
import com.fentedex.news.widget.BottomActionView;

public class CommentClickListener implements BottomActionView.ActionInterceptor {

    public final MicroBlogDetailFragment fragment;
    public final ListArticle article;

    public CommentClickListener(MicroBlogDetailFragment fragment, ListArticle article) {
        this.fragment = fragment;
        this.article = article;
    }

    @Override
    public boolean shouldIntercept() {
        // If the fragment has no FragmentManager, no dialog is shown.
        if (fragment.getFragmentManager() != null) {
            String articleId = article.id;
            // The second argument is true only when the article has no comments, as with
            // commentNum 0.
            CommnetListDialogFragment
                .newInstance(article, article.commentNum == 0, "TAG_MICRO_BLOG")
                .show(fragment.getFragmentManager(), "");
        }
        return false;
    }
}
