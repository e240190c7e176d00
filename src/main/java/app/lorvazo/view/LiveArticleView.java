/*
 * Screen contract for one live article: LiveArticleObserver passes loaded data to showArticle and
 * a placeholder holder class to showStateView.
 */
package app.lorvazo.view;

import app.ui.base.BaseHolder;

import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.data.ListArticle;

public interface LiveArticleView extends BaseView {

    void showArticle(ListArticle article);

    void showStateView(Class<? extends BaseHolder> clz);
}
