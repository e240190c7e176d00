package com.fentedex.news.microblog.adpter.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.adapter.holder.SaveOrHistoryViewHolder;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.MicroBlog;
import com.fentedex.news.microblog.ui.MicroBlogDetailActivity;
import com.transsnet.news.more.gh.R;

/**
 * A micro-blog row of the history list: title, publisher and, in select mode, a check box. The
 * adapter binds it through bindData; a tap toggles the box in select mode and opens the micro-blog
 * otherwise. Subclasses show the first micro-blog part (picture, link or video).
 */
public abstract class MicroBlogViewHolder extends SaveOrHistoryViewHolder implements View.OnClickListener {

    /**
     * item is the row's tag, which the adapter sets after bindData (the history entry).
     */
    public interface OnCheckChangedListener {
        void onCheckedChanged(boolean isChecked, Object item);
    }

    public final FragmentActivity activity;
    public final Fragment fragment;
    public final CheckBox checkBox;
    public final TextView titleText;
    public final TextView sourceText;
    public final ImageView picImage;
    public OnCheckChangedListener checkChangedListener;
    public ListArticle article;
    public boolean selectMode;

    public MicroBlogViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(itemView);
        this.activity = activity;
        this.fragment = fragment;
        checkBox = itemView.findViewById(R.id.saved_check);
        titleText = itemView.findViewById(R.id.title);
        sourceText = itemView.findViewById(R.id.source);
        picImage = itemView.findViewById(R.id.pic);
        itemView.setOnClickListener(this);
    }

    public void bindData(ListArticle item, boolean selectMode, boolean checked) {
        this.article = item;
        this.selectMode = selectMode;
        checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        checkBox.setChecked(selectMode && checked);
        titleText.setText(item.title);
        if (item.publisher != null) {
            sourceText.setVisibility(View.VISIBLE);
            sourceText.setText(item.publisher.name);
        } else {
            sourceText.setVisibility(View.GONE);
        }
        MicroBlog first = item.microblogVOS != null && !item.microblogVOS.isEmpty() ? item.microblogVOS.get(0) : null;
        bindContent(first);
    }

    /**
     * Shows the first micro-blog part; null when the post has none.
     */
    public abstract void bindContent(MicroBlog microBlog);

    /**
     * The adapter binds these rows through bindData, which needs the article itself.
     */
    @Override
    public void bindItem(int position) {
        if (article != null) {
            bindData(article, selectMode, checkBox.isChecked());
        }
    }

    @Override
    public void onClick(View v) {
        if (selectMode) {
            checkBox.setChecked(!checkBox.isChecked());
            if (checkChangedListener != null) {
                checkChangedListener.onCheckedChanged(checkBox.isChecked(), itemView.getTag());
            }
        } else if (article != null) {
            MicroBlogDetailActivity.startWithArticle(activity, null, article, false);
        }
    }
}
