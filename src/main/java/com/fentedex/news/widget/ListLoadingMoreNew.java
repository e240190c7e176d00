/*
 * List footer that shows one of three states from its inflated layout: a loading logo, a tappable
 * error text or an empty text. Tapping the error text asks the handler behind the retry listener
 * to load more. setupCityLink turns the empty text into a link that opens city or state selection
 * and returns its result to a fragment.
 */
package com.fentedex.news.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.feed.item.LoadingStateListener;

import com.fentedex.news.activity.SelectCityOrStateActivity;
import com.fentedex.news.adapter.holder.RetryHandler;
import com.transsnet.news.more.gh.R;

public class ListLoadingMoreNew extends FrameLayout implements View.OnClickListener {
    public final View loadingContainer;
    public final LoadingImage loadingProgress;
    public final TextView errorText;
    public final TextView emptyText;
    public RetryListener retryListener;

    public interface RetryListener {
    }

    public ListLoadingMoreNew(Context context) {
        this(context,null);
    }

    public ListLoadingMoreNew(Context context, @Nullable AttributeSet set) {
        super(context, set);
        inflate(context, R.layout.list_loading_view_more, this);
        loadingContainer = findViewById(R.id.loading_container);
        loadingProgress = findViewById(R.id.loading_progress);
        // The loading animation starts as soon as the footer is built.
        loadingProgress.restartAnimation();
        errorText = findViewById(R.id.error);
        emptyText = findViewById(R.id.empty);
        // Only the error text gets a click handler here; the empty text gets its own one in
        // setupCityLink.
        errorText.setOnClickListener(this);
    }

    /**
     * Each show method makes the footer visible and leaves exactly one child shown, hiding the
     * loading container.
     */
    public void showError(String err) {
        setVisibility(VISIBLE);
        loadingContainer.setVisibility(GONE);
        errorText.setVisibility(VISIBLE);
        errorText.setText(err);
        emptyText.setVisibility(GONE);
    }

    public void showEmpty(String empty) {
        setVisibility(VISIBLE);
        loadingContainer.setVisibility(GONE);
        errorText.setVisibility(GONE);
        emptyText.setVisibility(VISIBLE);
        // A null or empty text falls back to the no_more_info string.
        if (TextUtils.isEmpty(empty)) {
            empty = getContext().getString(R.string.no_more_info);
        }
        emptyText.setText(empty);
    }

    @Override
    public void onClick(View v) {
        // The listener must be a RetryHandler, since it is cast to one. Its presenter is asked to
        // load more, with a new state listener wrapping the same handler. With no listener a click
        // does nothing.
        if (retryListener != null) {
            ((RetryHandler)
                    retryListener).viewHolder.dataProvider.
                    loadMore(new LoadingStateListener(
                            (RetryHandler)
                                    retryListener));
        }
    }


    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setupCityLink(Fragment fragment, Activity activity) {
        String allHint = getContext().getString(R.string.select_area_all_hint);
        String link = getContext().getString(R.string.select_city_or_state);
        SpannableStringBuilder ssb = new SpannableStringBuilder(allHint);
        // The link is spanned only when its text occurs in the hint and ends before the hint's
        // last character. For a 20-character hint with a 10-character link at index 10, 10 + 10 is
        // not below 20, so the whole text becomes clickable instead.
        int index = allHint.indexOf(link);
        if (index >= 0 && (index + link.length()) < allHint.length()) {
            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // The fragment starts the picker, so its onActivityResult receives request
                    // code 1001; the activity only supplies the slide-in transition.
                    Intent intent = new Intent(getContext(), SelectCityOrStateActivity.class);
                    fragment.startActivityForResult(intent, 1001);
                    activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getContext().getResources().getColor(R.color.lightish_red));
                    ds.setUnderlineText(true);
                }
            }, index, link.length() + index, 0x21);
            // 0x21 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; LinkMovementMethod is needed for the
            // ClickableSpan to receive taps.
            emptyText.setText(ssb);
            emptyText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            emptyText.setText(allHint);
            emptyText.setOnClickListener(v -> {
                fragment.startActivityForResult(new Intent(getContext(), SelectCityOrStateActivity.class), 1001);
                activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            });
        }
        // Like showEmpty, this hides the loading and error views and shows only the empty text.
        setVisibility(VISIBLE);
        loadingContainer.setVisibility(GONE);
        errorText.setVisibility(GONE);
        emptyText.setVisibility(VISIBLE);
    }
}
