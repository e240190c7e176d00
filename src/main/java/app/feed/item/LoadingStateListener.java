/*
 * Maps LoadStateView calls onto the load-more footer of a loading view holder, reached through a
 * RetryHandler, by toggling the footer's loading, error and empty parts.
 */
package app.feed.item;

import android.view.View;

import app.base.BaseApplication;
import app.feed.LoadStateView;

import com.fentedex.news.adapter.holder.LoadingViewHolder;
import com.fentedex.news.adapter.holder.RetryHandler;
import com.fentedex.news.widget.ListLoadingMoreNew;
import com.transsnet.news.more.gh.R;

public class LoadingStateListener implements LoadStateView {

    public final RetryHandler holder;

    public LoadingStateListener(RetryHandler holder) {
        this.holder = holder;
    }

    @Override
    public void showLoading() {
        // Shows only the spinner container and hides the error and empty text.
        ListLoadingMoreNew root = holder.viewHolder.loadingMoreView;
        root.setVisibility(View.VISIBLE);
        root.loadingContainer.setVisibility(View.VISIBLE);
        root.errorText.setVisibility(View.GONE);
        root.emptyText.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        ListLoadingMoreNew root = holder.viewHolder.loadingMoreView;
        // Hiding the spinner shows the footer's load_failed error text.
        root.showError(BaseApplication.instance.getString(R.string.load_failed));
    }

    @Override
    public void showEmpty() {
        LoadingViewHolder viewHolder = holder.viewHolder;
        ListLoadingMoreNew loadingMoreView = viewHolder.loadingMoreView;
        // The empty state is handed to the footer's city link setup along with the holder's
        // fragment and activity.
        loadingMoreView.setupCityLink(viewHolder.fragment2, viewHolder.activity2);
    }

    @Override
    public void showRetry() {
        // Retry hides the whole footer.
        holder.viewHolder.loadingMoreView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(int resId) {
        // Shows the load_failed string; resId does not choose the text.
        holder.viewHolder.loadingMoreView.showError(BaseApplication.instance.getString(R.string.load_failed));
    }

    @Override
    public void showMessage(int resId) {
        // Zero means show the footer's own empty text as it is; any other id is resolved and shown
        // as the empty message.
        if (resId == 0) {
            ListLoadingMoreNew loadingMoreView = holder.viewHolder.loadingMoreView;
            loadingMoreView.setVisibility(View.VISIBLE);
            loadingMoreView.loadingContainer.setVisibility(View.GONE);
            loadingMoreView.errorText.setVisibility(View.GONE);
            loadingMoreView.emptyText.setVisibility(View.VISIBLE);
        } else {
            ListLoadingMoreNew loadingMoreView = holder.viewHolder.loadingMoreView;
            loadingMoreView.showEmpty(loadingMoreView.getResources().getString(resId));
        }
    }
}
