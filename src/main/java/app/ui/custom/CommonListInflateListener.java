/*
 * Finishes the async inflation of a CommonListView. It adds the inflated layout and binds its
 * child views, then marks the view as inflated. It then replays the content text, images and news
 * visibility stored before inflation, and picks between logo and content display.
 */
package app.ui.custom;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.fentedex.news.widget.CommonListView;

public class CommonListInflateListener implements AsyncLayoutInflater.OnInflateFinishedListener {

    public final CommonListView view;

    public CommonListInflateListener(CommonListView view) {
        this.view = view;
    }

    @Override
    public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
        this.view.addView(view);
        // bindViews runs after addView so the inflated layout is already a child of this.view when
        // its views are bound.
        CommonListView.bindViews(this.view);
        this.view.inflated = true;
        this.view.setContentText(this.view.contentText);
        this.view.setLeftImg(this.view.leftImg);
        this.view.setRightImg(this.view.rightImg);
        this.view.setNewsVisible(this.view.newsVisible);
        this.view.logoStyle = this.view.logoStyle;

        if (this.view.inflated) {
            // In logo style the content view is hidden and the logo shown; otherwise only the logo
            // is hidden and the content view keeps its visibility.
            if (this.view.logoStyle) {//如果是logo样式
                this.view.contentView.setVisibility(View.GONE);
                this.view.logoView.setVisibility(View.VISIBLE);
            } else {
                this.view.logoView.setVisibility(View.GONE);
            }
        }

    }
}
