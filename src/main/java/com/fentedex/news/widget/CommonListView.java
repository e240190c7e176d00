/*
 * Each setter writes its value field and returns while inflated is false, because the child views
 * only exist after AsyncLayoutInflater's callback. bindViews fills the view fields from the
 * inflated layout. The one constructor takes attributes.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import app.ui.custom.CommonListInflateListener;

import com.transsnet.news.more.gh.R;

/**
 * A drawer row: left icon, text (or a logo instead), a "new" dot and a right icon. The row is
 * inflated asynchronously; values set before that are kept and applied by
 * CommonListInflateListener.
 */
public class CommonListView extends FrameLayout {
    public TextView contentView;
    public ImageView logoView;
    public ImageView leftView;
    public ImageView rightView;
    public ImageView newsView;

    public String contentText;
    public int leftImg;
    public int rightImg;
    public boolean newsVisible;
    public boolean logoStyle;
    public boolean inflated;

    public CommonListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is built off the main thread and the callback comes later, so the view fields
        // are still null when the constructor returns.
        new AsyncLayoutInflater(context).inflate(R.layout.common_list_view, this, new CommonListInflateListener(this));
    }

    /**
     * Static and given the row, for use from the inflate listener; it must run before inflated is
     * set true, or the setters would reach null views.
     */
    public static void bindViews(CommonListView parent) {
        parent.contentView = parent.findViewById(R.id.list_content);
        parent.logoView = parent.findViewById(R.id.list_logo);
        parent.leftView = parent.findViewById(R.id.list_left_img);
        parent.rightView = parent.findViewById(R.id.list_right_img);
        parent.newsView = parent.findViewById(R.id.list_news);
    }

    public void setContentText(String text) {
        contentText = text;
        // Before inflation only the field is kept.
        if (!inflated) return;
        contentView.setText(text);
    }

    /**
     * A resource id of 0 hides the icon.
     */
    public void setLeftImg(int resId) {
        leftImg = resId;
        if (!inflated) return;
        leftView.setVisibility(resId == 0 ? GONE : VISIBLE);
        // setImageResource is skipped for 0, which only hides the view; the last image stays set
        // on it.
        if (resId != 0) leftView.setImageResource(resId);
    }

    public void setRightImg(int resId) {
        rightImg = resId;
        if (!inflated) return;
        // Same rule as setLeftImg: 0 hides the right icon.
        rightView.setVisibility(resId == 0 ? GONE : VISIBLE);
        if (resId != 0) rightView.setImageResource(resId);
    }

    public void setNewsVisible(boolean visible) {
        newsVisible = visible;
        if (!inflated) return;
        newsView.setVisibility(visible ? VISIBLE : GONE);
    }
}
