/*
 * Text-only micro-blog card. When the article has a backgroundPic, the normal title is hidden and
 * the text is drawn over the image in an auto-sizing TextView, which comes from a stub inflated on
 * first use. Items without a background keep the base class's title. Reports are tagged
 * "micro_blog_text".
 */
package com.fentedex.news.adapter.holder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.helper.AppUtils;
import app.rx.ImageUtils;

import com.fentedex.news.data.ListArticle;
import com.transsnet.news.more.gh.R;

public class MicroBlogFeedTextViewHolder extends MicroBlogFeedBaseViewHolder {


    /**
     * Both stay null until the first bind with a background picture; the null check in bindContent
     * doubles as the flag that the stub was already inflated.
     */
    public ImageView backgroundView;
    public ViewStub backgroundStub;

    // 大小会调整的text
    public TextView autoSizeTextView;

    public MicroBlogFeedTextViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View rootView) {
        super.initView(rootView);
        backgroundStub = rootView.findViewById(R.id.container_text_background);
    }

    @Override
    public void bindContent() {
        super.bindContent();

        ListArticle article = data;
        if (article == null)
            return;

        // Without a background picture the stub is not touched and the title set by the base class
        // stays.
        if (!TextUtils.isEmpty(article.backgroundPic)) {
            titleView.setVisibility(View.GONE);
            backgroundStub.setVisibility(View.VISIBLE);

            // Lookup, listeners and size setup run only once per holder; both views route taps to
            // the base onClick default branch, which opens the item.
            if (backgroundView == null) {
                backgroundView = itemView.findViewById(R.id.background);
                autoSizeTextView = itemView.findViewById(R.id.text_autosize);
                // event listener
                backgroundView.setOnClickListener(this);
                autoSizeTextView.setOnClickListener(this);
                // config size
                TextViewCompat.setAutoSizeTextTypeWithDefaults(autoSizeTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                // Uniform auto-size lets the text shrink from 22 dip down to 1 dip in 1 dip steps
                // to fit the box.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        autoSizeTextView, 1, 22, 1, TypedValue.COMPLEX_UNIT_DIP);
            }
            // Uses the literal "micro_blog_text", the same value getReportType returns.
            autoSizeTextView.setText(AppUtils.linkifyHashTagsWithTarget(activity, channelId, autoSizeTextView,
                    article.title, article.hashTag, getRefer(),"micro_blog_text",data.id,data.sid));
            ImageUtils.loadIntoView(backgroundView, article.backgroundPic, null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        }
    }

    @Override
    public void hideFollowRecommend() {
        super.hideFollowRecommend();
        // Undoes the background layout so the plain title shows again.
        backgroundStub.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public String getReportType() {
        return "micro_blog_text";
    }
}
