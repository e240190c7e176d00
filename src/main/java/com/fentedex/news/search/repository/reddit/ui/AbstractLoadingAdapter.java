/*
 * Adds one footer row after the paged items while the load state's status is RUNNING or FAILED.
 * setNetworkState changes the state and sends the insert, remove or change notice that keeps
 * RecyclerView in step with getItemCount. Item rows come from the subclass's createViewHolder and
 * bind through BaseViewHolder.bind with the item at their position. The footer is a StateHolder
 * that binds the current state and runs the constructor's retry function from its button.
 */
package com.fentedex.news.search.repository.reddit.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.search.state.LoadStatus;
import app.search.state.NetworkState;

import com.transsnet.news.more.gh.R;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Paged list adapter with a footer row that follows the load state: a spinner while a page
 * loads, a retry button after a failed load, nothing otherwise.
 */
public abstract class AbstractLoadingAdapter<T> extends PagedListAdapter<T, RecyclerView.ViewHolder> {
    /**
     * Negative, so it cannot clash with the 0 that every item row uses.
     */
    private static final int TYPE_STATE = -100;

    private final Function0<?> retry;
    private NetworkState networkState;

    public AbstractLoadingAdapter(DiffUtil.ItemCallback<T> diffCallback, Function0<?> retry) {
        super(diffCallback);
        this.retry = retry;
    }

    /** Builds the holder of an item row. */
    public abstract BaseViewHolder<T> createViewHolder(ViewGroup parent);

    /**
     * A null state, before any is set, means no footer.
     */
    private boolean hasExtraRow() {
        return networkState != null
                && (networkState.status == LoadStatus.RUNNING || networkState.status == LoadStatus.FAILED);
    }

    @Override
    public int getItemCount() {
        // super.getItemCount counts only paged items; for example, 20 items while a page loads
        // gives 21 rows.
        return super.getItemCount() + (hasExtraRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position gets TYPE_STATE, and only while the footer exists; for example,
        // with 20 items and a footer, position 20.
        return hasExtraRow() && position == getItemCount() - 1 ? TYPE_STATE : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_STATE) {
            return new StateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_load_state, parent, false), retry);
        }
        return createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Sends the two-argument bind to the payload version with an empty list, so all binding
        // happens in one place.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Item rows read getItem(position), which stays in range because the footer sits after
        // every item.
        if (holder instanceof StateHolder) {
            ((StateHolder) holder).bind(networkState);
        } else {
            ((BaseViewHolder<T>) holder).bind(getItem(position), payloads);
        }
    }

    /** Shows, updates or removes the footer row as the state changes. */
    public void setNetworkState(NetworkState newState) {
        NetworkState previousState = networkState;
        boolean hadExtraRow = hasExtraRow();
        networkState = newState;
        boolean hasExtraRow = hasExtraRow();
        // The paged-item count is exactly the footer's index; for example, 20 items put the footer
        // at position 20.
        int itemCount = super.getItemCount();
        // Comparing the footer's presence before and after the change picks between an insert and
        // a remove.
        if (hadExtraRow != hasExtraRow) {
            if (hadExtraRow) {
                notifyItemRemoved(itemCount);
            } else {
                notifyItemInserted(itemCount);
            }
        } else if (hasExtraRow && previousState != newState) {
            // Here the footer stays but its state changed, for example RUNNING to FAILED, so only
            // that row is rebound to swap the spinner for the retry button. The comparison is by
            // reference, so passing the same state object again sends nothing.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /** A row too (the subclasses' onViewRecycled recycles every holder as a BaseViewHolder); it holds nothing to drop. */
    private static final class StateHolder extends BaseViewHolder<Object> {
        private final View progress;
        private final View retryButton;

        StateHolder(View itemView, Function0<?> retry) {
            super(itemView);
            progress = itemView.findViewById(R.id.load_state_progress);
            retryButton = itemView.findViewById(R.id.load_state_retry);
            // The button runs the retry function passed to the adapter's constructor.
            retryButton.setOnClickListener(v -> retry.invoke());
        }

        @Override
        public void bind(Object data, List<?> payloads) {
        }

        @Override
        public void recycle() {
        }

        void bind(NetworkState state) {
            // Any state but FAILED, including null, shows the spinner.
            boolean failed = state != null && state.status == LoadStatus.FAILED;
            progress.setVisibility(failed ? View.GONE : View.VISIBLE);
            retryButton.setVisibility(failed ? View.VISIBLE : View.GONE);
        }
    }
}
