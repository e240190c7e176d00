/*
 * Wraps an activity's content in a SwipeBackLayout so it can be swiped away, and links it to the
 * activity below. createSwipeLayout must run before attachSwipeBack, which dereferences
 * swipeBackLayout. attachSwipeBack moves the decor view's first child into the layout, finds the
 * previous activity's content from ActivityStack, and can shrink that view to 96% scale;
 * restoreBehindScale plays the same animation in reverse.
 */
package app.swipeback.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.push.notify.NewsUtils;

import com.fentedex.news.swipeback.BaseSwipeBackActivity;
import com.fentedex.news.swipeback.SwipeBackLayout;
import com.transsnet.news.more.gh.R;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class SwipeBackHelper {
    public Activity activity;
    public SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The flag is stored as animationEnable, which attachSwipeBack and restoreBehindScale check
     * before scaling the view behind.
     */
    public void createSwipeLayout(boolean scaleBackActivity) {
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.swipeback_layout, null);
        swipeBackLayout.animationEnable = scaleBackActivity;
    }

    /**
     * attachSwipeBack to activity DecorView
     */
    public void attachSwipeBack() {
        // Reads the theme's windowBackground resource id, 0 if unset, and applies it to the moved
        // content so it stays opaque while slid over the activity below.
        TypedArray array = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = array.getResourceId(0, 0);
        array.recycle();
        // move the decor view's content into the swipe layout
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The decor child must be removed before it is added to the swipe layout, because a view
        // can have only one parent.
        ViewGroup decorChild = (ViewGroup) decorView.getChildAt(0);
        decorChild.setBackgroundResource(background);
        decorView.removeView(decorChild);
        swipeBackLayout.addView(decorChild);
        swipeBackLayout.contentView = decorChild;
        // For edgeFlag 4, the content starts shifted down by 96dp, and the offset is also stored
        // in contentOffset.
        if (swipeBackLayout.edgeFlag == 4) {
            int offset = swipeBackLayout.contentOffset = NewsUtils.intDpToPx(swipeBackLayout.getContext(), 96);
            swipeBackLayout.contentView.setTranslationY(offset);
        }
        decorView.addView(swipeBackLayout);
        swipeBackLayout.activity = activity;

        ActivityStack activityStack = ActivityStack.getInstance();
        Activity previousActivity;
        // The previous activity is second from the top, which assumes the current activity was
        // already pushed; with fewer than two entries there is none.
        if (activityStack.activities.size() >= 2) {
            Stack<Activity> activities = activityStack.activities;
            previousActivity = activities.get(activities.size() - 2);
        } else {
            previousActivity = null;
        }
        if (previousActivity instanceof BaseSwipeBackActivity) {
            WeakReference<BaseSwipeBackActivity> lastActivity = new WeakReference<>((BaseSwipeBackActivity) previousActivity);
            // Child 0 of the previous activity's swipe layout is its moved content, used as
            // backView; if that activity has no layout, backView stays null and nothing is scaled.
            FrameLayout container = lastActivity.get().swipeBackHelper.swipeBackLayout;
            if (container != null) {
                swipeBackLayout.backView = container.getChildAt(0);
            }
        }

        ActivityStack.getInstance().activities.size();
        if (swipeBackLayout.animationEnable) {
            View backView = swipeBackLayout.backView;
            if (backView != null) {
                // Scales the view behind from 1.0 to 0.96 on both axes together over 200 ms.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(backView, "scaleX", 1.0F, 0.96F);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(swipeBackLayout.backView, "scaleY", 1.0F, 0.96F);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(scaleX, scaleY);
                set.setDuration(200L).start();
            }
        }
    }

    /**
     * restore the scale of the view behind
     */
    public void restoreBehindScale() {
        // Guards against calls made before createSwipeLayout, when there is no layout yet.
        if (swipeBackLayout != null) {
            ActivityStack.getInstance().activities.size();
            if (swipeBackLayout.animationEnable) {
                View backView = swipeBackLayout.backView;
                if (backView != null) {
                    // Animates from 0.96 back to 1.0 over the same 200 ms as attachSwipeBack.
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(backView, "scaleX", 0.96F, 1.0F);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(swipeBackLayout.backView, "scaleY", 0.96F, 1.0F);
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(scaleX, scaleY);
                    set.setDuration(200L).start();
                }
            }
        }
    }
}
