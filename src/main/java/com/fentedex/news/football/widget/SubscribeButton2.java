/*
 * Match row button that either toggles a subscription or shows a score, with a static list of the
 * buttons currently attached to a window. A click goes to the listener; showLoading disables the
 * button, and setSubscribe enables it again with the new state. notifySubscribeChanged walks the
 * attached buttons and updates those whose tag is a Match with the same id.
 */
package com.fentedex.news.football.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.fentedex.news.football.data.Match;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The right-hand slot of a match row: for a match not yet played a subscribe toggle
 * (Subscribe / Subscribed, "…" while the request runs), for a started or ended match its score.
 * A tap hands the toggle to the listener; notifySubscribeChanged brings every shown button of the
 * same match (its tag) to the new state.
 */
public class SubscribeButton2 extends AppCompatTextView {

    public interface OnSubscribeListener {
        void onSubscribeClick(SubscribeButton2 button);

        void onUnsubscribeClick(SubscribeButton2 button);
    }

    /**
     * Filled on attach and emptied on detach, so it holds only buttons currently in a window.
     */
    private static final List<SubscribeButton2> SHOWN = new ArrayList<>();

    public boolean subscribed;
    public OnSubscribeListener listener;
    public FragmentManager fragmentManager;

    public SubscribeButton2(Context context) {
        this(context, null);
    }

    public SubscribeButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            // The stored flag, not the displayed text, picks which callback runs.
            if (subscribed) {
                listener.onUnsubscribeClick(this);
            } else {
                listener.onSubscribeClick(this);
            }
        });
    }

    public void setOnSubscribeListener(OnSubscribeListener listener, FragmentManager fragmentManager) {
        this.listener = listener;
        this.fragmentManager = fragmentManager;
    }

    public void setSubscribe(boolean subscribe) {
        subscribed = subscribe;
        // Re-enables a button left disabled by showLoading.
        setEnabled(true);
        setClickable(true);
        setSelected(subscribe);
        setText(subscribe ? R.string.match_subscribed : R.string.match_subscribe);
    }

    public void showLoading() {
        // A disabled view ignores clicks, so no second tap reaches the listener while this request
        // runs.
        setEnabled(false);
        setText("…");
    }

    public void showScore(String homeScore, String awayScore) {
        // Score mode leaves the subscribed flag as it was; missing scores print as empty text,
        // e.g. "2 - " or " - ".
        setClickable(false);
        setSelected(false);
        setText((homeScore == null ? "" : homeScore) + " - " + (awayScore == null ? "" : awayScore));
    }

    public static void notifySubscribeChanged(boolean subscribe, Match match) {
        // Iterates over a copy so the shared list can change during the walk. A match with no id
        // updates nothing; for each hit, both the tag's Match and the button get the new state.
        for (SubscribeButton2 button : new ArrayList<>(SHOWN)) {
            Object tag = button.getTag();
            if (tag instanceof Match && match.getMatchId() != null && match.getMatchId().equals(((Match) tag).getMatchId())) {
                ((Match) tag).setSubscribe(subscribe);
                button.setSubscribe(subscribe);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SHOWN.add(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        SHOWN.remove(this);
        super.onDetachedFromWindow();
    }
}
