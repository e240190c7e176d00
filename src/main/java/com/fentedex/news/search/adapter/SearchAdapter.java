/*
 * Single adapter for the search screen. Each SearchData item picks its holder through its view
 * type, and binding goes through BaseViewHolder.bindItem with any payloads. The diff callback
 * treats any two RecentSearchPeople as the same item, so a changed people list is rebound in place
 * with a history_change payload instead of being removed and inserted. Every other item is matched
 * only by equality.
 */
package com.fentedex.news.search.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.fentedex.news.search.data.RecentSearchPeople;
import com.fentedex.news.search.data.SearchData;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SearchAdapter extends ListAdapter<SearchData, BaseViewHolder<SearchData>> {
    public int getItemViewType(int position) {
        // Each item decides its own row kind through getViewType.
        return (this.getItem(position)).getViewType();
    }

    @NonNull
    public BaseViewHolder<SearchData> onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        BaseViewHolder holder;
        switch (type) {
            case 2:
                holder = new SearchTextViewHolder(viewGroup);
                break;
            case 3:
                holder = new SearchPeopleViewHolder(viewGroup);
                break;
            case 4:
                holder = new SearchResultForViewHolder(viewGroup);
                break;
            case 0:
                holder = new RecentPeopleViewHolder(viewGroup);
                break;
            case 5:
                holder = new RecentTitleViewHolder(viewGroup);
                break;
            case 1:
                holder = new HotSearchTitleViewHolder(viewGroup);
                break;
            case 6:
                holder = new HomeHotViewHolder(viewGroup);
                break;
            default:
                holder = new EmptyHolder(viewGroup);
                break;
        }

        return holder;
    }

    public void onBindViewHolder(@NonNull BaseViewHolder<SearchData> holder, int position) {
        // A full bind passes null payloads.
        holder.bindItem(position, this.getItem(position), null);
    }

    /**
     * RecyclerView passes an empty list for a full bind, which bindItem treats like null.
     */
    public void onBindViewHolder(@NonNull BaseViewHolder<SearchData> holder, int position, @NonNull List<Object> payloads) {
        holder.bindItem(position, this.getItem(position), payloads);
    }

    public SearchAdapter() {
        super(new DiffUtil.ItemCallback<SearchData>() {
            public boolean areItemsTheSame(SearchData oldItem, SearchData newItem) {
                // For example, an old and a new RecentSearchPeople with different people still
                // match here. areContentsTheSame then reports the change, which leads to the
                // payload below.
                return oldItem instanceof RecentSearchPeople && newItem instanceof RecentSearchPeople ? true : Intrinsics.areEqual(oldItem, newItem);
            }

            public boolean areContentsTheSame(SearchData oldItem, SearchData newItem) {
                return Intrinsics.areEqual(oldItem, newItem);
            }

            public Object getChangePayload(SearchData oldItem, SearchData newItem) {
                // Only the people row gets this payload, which RecentPeopleViewHolder handles by
                // resubmitting its nested list without reattaching the adapter.
                return oldItem instanceof RecentSearchPeople && newItem instanceof RecentSearchPeople ? "history_change" : super.getChangePayload(oldItem, newItem);
            }
        });
    }
}
