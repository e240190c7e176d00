/*
 * Closes NewsDetailActivity when the view it is attached to is clicked.
 */
package app.newsdetail.callback;

import android.view.View;

import com.fentedex.news.newsdetail.NewsDetailActivity;

public class BackClickListener implements View.OnClickListener {

    public final NewsDetailActivity activity;

    public BackClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
