/*
 * View contract for the detail page; the callers shown check isFinishing before any other call.
 */
package app.microblog.view;

import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.data.ListArticle;

public interface MicroBlogDetailView extends BaseView {
    void showArticle(ListArticle article);

    void setFollow(boolean value);


    void setLoadFailed(boolean showForInvalid);

    boolean isFinishing();
}
