/*
 * Binds saved articles as title rows, each with a check box that shows only in edit mode. editMode
 * and selectAll are set from outside and read at bind time, so a change shows only after the rows
 * are rebound. The adapter keeps no selection of its own: CheckboxListener answers whether a row
 * is checked, and hears each toggle with the article's id and content type.
 */
package com.fentedex.news.saved;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved articles. A tap opens the article; in edit mode each row shows a check box whose
 * changes go to the checkbox listener, and "select all" shows every box checked until one is
 * unchecked.
 */
public class SavedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The owner of the selection: isChecked is asked on each bind in edit mode, and
     * onCheckedChange hears each change the user makes.
     */
    public interface CheckboxListener {
        boolean isChecked(String id);

        void onCheckedChange(boolean checked, String id, int contentType);
    }

    public final SavedFragment fragment;
    public final FragmentActivity activity;
    /**
     * Filled by addAll, so later changes to the list passed to the constructor do not reach this
     * one.
     */
    public final List<ListArticle> dataList = new ArrayList<>();
    public boolean editMode;
    public boolean selectAll;
    public CheckboxListener checkboxListener;

    public SavedAdapter(SavedFragment fragment, FragmentActivity activity, List<ListArticle> articles) {
        this.fragment = fragment;
        this.activity = activity;
        dataList.addAll(articles);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_saved_article, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ListArticle article = dataList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_saved_title)).setText(article.title);
        CheckBox checkBox = holder.itemView.findViewById(R.id.cb_saved);
        // The old listener is removed first, so the programmatic setChecked on a recycled holder
        // is not reported as a user change.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Binding any row outside edit mode clears selectAll, so coming back to edit mode starts
        // with boxes taken from isChecked.
        if (!editMode) {
            selectAll = false;
        }
        // In edit mode with selectAll false, a row is checked only when isChecked(id) returns
        // true; with no listener set it is unchecked.
        checkBox.setChecked(editMode && (selectAll || (checkboxListener != null && checkboxListener.isChecked(article.id))));
        checkBox.setOnCheckedChangeListener((button, checked) -> {
            // Unchecking any box ends select all, so rows bound afterwards fall back to isChecked
            // instead of showing checked.
            if (!checked) {
                selectAll = false;
            }
            if (checkboxListener != null) {
                checkboxListener.onCheckedChange(checked, article.id, article.contentType);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            // In edit mode a tap on the row toggles the box, which runs the check listener set
            // above.
            if (editMode) {
                checkBox.toggle();
                return;
            }
            Intent intent = new Intent(activity, NewsDetailActivity.class);
            intent.putExtra("key_news_id", article.id);
            intent.putExtra("article", article);
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
