/*
 * Flattens the groups into list positions on every query: getItemCount and locate walk the groups
 * from the first one. After an optional header row from headerViewProducer, each group counts as
 * one row plus its children while it is in expandedGroups. Binding a group row installs a click
 * listener that toggles that membership and redraws the whole list. Expansion is looked up by
 * equals/hashCode in a HashSet, so groups need stable equality across reloads to stay open.
 */
package com.fentedex.news.expandablerecycleradapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * A two-level list: an optional header row, then the groups, each followed by its children while
 * it is expanded. Tapping an expandable group opens or closes it. Subclasses give the groups, bind
 * the group rows, and make and bind the child rows.
 */
public abstract class BaseExpandableRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    public ViewProducer headerViewProducer;
    /**
     * Holds group objects, not positions, so an open group stays open when the list is reordered;
     * a group dropped from the data remains in the set until toggled.
     */
    public final Set<Object> expandedGroups = new HashSet<>();

    public interface ChildItem {
        int getChildCount();

        Object getChildAt(int index);

        boolean isExpandable();
    }

    public abstract static class BaseGroupViewHolder extends RecyclerView.ViewHolder {
        public BaseGroupViewHolder(@NonNull android.view.View itemView) {
            super(itemView);
        }
    }

    public abstract int getGroupCount();

    public abstract ChildItem getGroup(int groupPosition);

    public abstract void bindGroupViewHolder(BaseGroupViewHolder groupViewHolder, ChildItem group, boolean expanded);

    /**
     * The default throws, so a subclass with any groups must override it, and must override
     * createChildViewHolder once an expanded group has children.
     */
    public BaseGroupViewHolder createGroupViewHolder(ViewGroup parent) {
        throw new UnsupportedOperationException("the adapter makes no group rows");
    }

    public RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent) {
        throw new UnsupportedOperationException("the adapter makes no child rows");
    }

    public void bindChildViewHolder(RecyclerView.ViewHolder holder, ChildItem group, Object child) {
    }

    public void setHeaderViewProducer(ViewProducer producer) {
        headerViewProducer = producer;
        notifyDataSetChanged();
    }

    public boolean isExpanded(ChildItem group) {
        return expandedGroups.contains(group);
    }

    private int headerCount() {
        return headerViewProducer == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        int count = headerCount();
        for (int i = 0; i < getGroupCount(); i++) {
            ChildItem group = getGroup(i);
            count += 1 + (isExpanded(group) ? group.getChildCount() : 0);
        }
        return count;
    }

    /** Returns {group index, child index or -1} of a list position after the header. */
    private int[] locate(int position) {
        // Example with no header, group 0 expanded with 2 children and group 1 collapsed: position
        // 1 gives {0,0} since 1 <= 2, and position 3 fails that test, drops to p = 3 - 3 = 0 and
        // gives {1,-1}.
        int p = position - headerCount();
        for (int i = 0; i < getGroupCount(); i++) {
            if (p == 0) return new int[]{i, -1};
            ChildItem group = getGroup(i);
            int children = isExpanded(group) ? group.getChildCount() : 0;
            if (p <= children) return new int[]{i, p - 1};
            p -= 1 + children;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemViewType(int position) {
        // The header type is Integer.MAX_VALUE - 1, so it cannot collide with the group and child
        // types 1 and 2.
        if (position < headerCount()) return ViewProducer.VIEW_TYPE_HEADER;
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ViewProducer.VIEW_TYPE_HEADER) return headerViewProducer.createViewHolder(parent);
        return viewType == TYPE_GROUP ? createGroupViewHolder(parent) : createChildViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < headerCount()) {
            headerViewProducer.bindViewHolder(holder);
            return;
        }
        int[] at = locate(position);
        ChildItem group = getGroup(at[0]);
        if (at[1] >= 0) {
            bindChildViewHolder(holder, group, group.getChildAt(at[1]));
            return;
        }
        bindGroupViewHolder((BaseGroupViewHolder) holder, group, isExpanded(group));
        holder.itemView.setOnClickListener(v -> {
            if (!group.isExpandable()) return;
            // remove returns false when the group was collapsed, so one line both closes an open
            // group and opens a closed one; the full refresh is needed because every row after it
            // shifts.
            if (!expandedGroups.remove(group)) expandedGroups.add(group);
            notifyDataSetChanged();
        });
    }
}
