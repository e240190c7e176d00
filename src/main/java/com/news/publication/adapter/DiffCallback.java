/*
 * Tells DiffUtil how two lists of path strings relate. The sizes come straight from the lists. Two
 * positions hold the same item when their strings are equal. The content check reuses that test,
 * so an item that is present in both lists is never reported as changed, only as moved. For
 * example, [a, b] to [b, a] gives a move and no change, and [a] to [a, c] gives one insert.
 */
package com.news.publication.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Compares two orders of the picked photo paths: a path is the same item wherever it stands.
 */
public class DiffCallback extends DiffUtil.Callback {
    private final List<String> oldList;
    private final List<String> newList;

    public DiffCallback(List<String> oldList, List<String> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Plain string equality on the paths, so identity follows the text and not the position.
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // The path is the whole content, so items that are the same also have the same contents.
        return areItemsTheSame(oldItemPosition, newItemPosition);
    }
}
