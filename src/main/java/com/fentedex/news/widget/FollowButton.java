/*
 * A follow/unfollow toggle made of a centred text label and a small indeterminate spinner stacked
 * in one frame, with normal and pressed backgrounds per visual style. applyStyle fills the four
 * background drawables and the text and spinner colours for the current followStyle. setFollowed
 * or updateState then picks the followed or unfollowed set, resets the label and hides the
 * spinner. A tap goes through the handler from setFollowListener, which may open the login page,
 * or switch to the spinner through showProgress before handing off to the FollowListener.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.account.AccountHelper;
import app.rx.ForegroundTracker;
import app.tracking.AttrStyleable;
import app.push.notify.NewsUtils;

import com.transsnet.news.more.gh.R;

public class FollowButton extends FrameLayout {

    public AppCompatTextView label;
    public ProgressBar progressBar;
    /**
     * Label strings for the two states, loaded once from resources in the constructor.
     */
    public String followedText;
    public String unfollowedText;

    /**
     * Filled by applyStyle and null until it runs; setStateBackground pairs each normal drawable
     * with its pressed one.
     */
    public GradientDrawable followedBackground;
    public GradientDrawable followedPressedBackground;

    public GradientDrawable unfollowedBackground;
    public GradientDrawable unfollowedPressedBackground;

    public boolean followed;
    /**
     * Becomes true once applyStyle finishes, so later state changes reuse the drawables instead of
     * rebuilding them.
     */
    public boolean stylesApplied;

    public float textSize;

    public ClickListener clickListener;

    /**
     * Style index read by applyStyle and updateCrossIcon: styles 0 to 3 each have a colour set,
     * and only 2 and 3 can show the cross icon.
     */
    public int followStyle = 0;

    public int unfollowedTextColor = 0xffffffff;

    public int followedTextColor = getResources().getColor(R.color.bluey_grey);

    public int unfollowedProgressColor = 0xffffffff;

    public int followedProgressColor = 0xffffffff;

    public FollowButton(Context context) {
        this(context, null);
    }

    public FollowButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Attribute index 1 is the text size and index 0 the style; built without attrs,
            // textSize keeps its default of 0 and followStyle stays 0.
            TypedArray ta = context.obtainStyledAttributes(attrs, AttrStyleable.FollowButton);
            textSize = ta.getDimension(1, dpToPx(getContext(), 12));
            followStyle = ta.getInt(0, 0);
            ta.recycle();
        }

        followedText = getContext().getString(R.string.following);
        unfollowedText = getContext().getString(com.transsnet.news.more.gh.R.string.follow);
        label = new AppCompatTextView(getContext());
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        label.setGravity(Gravity.CENTER);
        label.setLines(1);
        label.setTextColor(Color.parseColor("#ff3a4f"));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(label, layoutParams);

        progressBar = new ProgressBar(getContext());
        progressBar.setVisibility(GONE);
        progressBar.setIndeterminate(true);
        int progressSize = NewsUtils.intDpToPx(getContext(), 14);
        LayoutParams progressLayoutParams = new LayoutParams(progressSize, progressSize);
        progressLayoutParams.gravity = Gravity.CENTER;
        addView(progressBar, progressLayoutParams);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The pivot sits on the bottom corner of the end side (right in left-to-right, left in
        // right-to-left), so any scale or rotation set on the button is anchored there.
        if (NewsUtils.isRtlLayout(getContext())) {
            setPivotX(0);
            setPivotY(h);
        } else {
            setPivotY(h);
            setPivotX(w);
        }
    }

    /**
     * Maps the flags to a style with ribbon first: ribbon gives 0, else ultimater gives 1, else 2.
     * Drawables are built only while stylesApplied is false, so a style change after the first
     * call alters followStyle and the cross icon but keeps the earlier backgrounds and colours.
     */
    public void updateState(boolean followed, boolean ribbonStyle, boolean ultimaterStyle) {
        if (ribbonStyle) {
            followStyle = 0;
        } else if(ultimaterStyle) {
            followStyle = 1;
        } else {
            followStyle = 2;
        }
        if (!stylesApplied) {
            // The argument is halved into the corner radius, so 400 gives a 200 px radius for
            // every state.
            applyStyle(400);
        }
        this.followed = followed;
        // Showing the label and hiding the spinner here ends any progress state begun by a tap.
        label.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        if (followed) {
            setStateBackground(this, followedBackground, followedPressedBackground);
            label.setTextColor(followedTextColor);
            label.setText(followedText);
        } else {
            setStateBackground(this, unfollowedBackground, unfollowedPressedBackground);
            label.setTextColor(unfollowedTextColor);
            label.setText(unfollowedText);
        }
        updateCrossIcon(followed);
    }

    public void setClickListtener(ClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Only styles 2 and 3 show the cross drawable, at the start of the label and only while
     * unfollowed; every other case clears all four compound drawables. Since the call is relative,
     * the icon moves to the right in right-to-left layouts.
     */
    public final void updateCrossIcon(boolean followed) {
        if (3 != followStyle && 2 != followStyle) {
            label.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            if (followed) {
                label.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                label.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_follow_cross, 0, 0, 0);
                label.setCompoundDrawablePadding(NewsUtils.intDpToPx(getContext(), 2));
            }
        }
    }

    public void setFollowListener(final FollowListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fully transparent button ignores taps.
                if (getAlpha() == 0) {
                    return;
                }
                // While the spinner shows, a follow action is already pending, so repeat taps are
                // dropped until setFollowed or updateState hides it.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                // The secondary listener fires before the login check, so it also sees taps from
                // signed-out users.
                if (clickListener != null) {
                    clickListener.onClick2();
                }
                // With no account, the login page opens on the foreground activity with source
                // followbtn, and the follow listener is not called.
                if (AccountHelper.getInstance().getAccount() == null) {
                    AccountHelper.getInstance().openLoginPage(ForegroundTracker.getInstance().getForegroundActivity(), null, "followbtn");
                    return;
                }
                if (listener != null) {
                    // The spinner is shown before onFollow so that a listener which updates the
                    // state at once hides it, rather than having it shown again afterwards.
                    showProgress();
                    listener.onFollow(FollowButton.this);
                }
            }
        });
    }

    /**
     * Same effect as updateState, but followStyle is left unchanged.
     */
    public void setFollowed(boolean followed) {
        if (!stylesApplied) {
            applyStyle(400);
        }
        this.followed = followed;
        label.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        if (followed) {
            setStateBackground(this, followedBackground, followedPressedBackground);
            label.setTextColor(followedTextColor);
            label.setText(followedText);
        } else {
            setStateBackground(this, unfollowedBackground, unfollowedPressedBackground);
            label.setTextColor(unfollowedTextColor);
            label.setText(unfollowedText);
        }

        updateCrossIcon(followed);
    }

    public void showProgress() {
        // The spinner takes the current state's colour, applied with SRC_IN so only its drawn
        // pixels are tinted.
        if (followed) {
            progressBar.getIndeterminateDrawable().setColorFilter(followedProgressColor, PorterDuff.Mode.SRC_IN);
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(unfollowedProgressColor, PorterDuff.Mode.SRC_IN);
        }
        // INVISIBLE rather than GONE keeps the label's space in layout, so a wrap-content button
        // keeps its width while the spinner shows.
        label.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * Rebuilds all four backgrounds from followStyle with corner radius h / 2. Styles 0 and 1 use
     * a filled red unfollowed state with white text; 2 and 3 use an outlined one with red text. An
     * unknown style matches no case and leaves every field as it was, null drawables on first use,
     * yet still marks styles applied.
     */
    public final void applyStyle(int h) {
        stylesApplied = false;
        switch (followStyle) {
            case 0: {
                int followedBg = getResources().getColor(R.color.pale_grey_two);
                int followedBorder = getResources().getColor(R.color.pale_grey_three);
                float radius = h / 2f;
                followedBackground = createBackground(followedBg, followedBorder, radius);
                followedPressedBackground = createBackground(followedBorder, followedBorder, radius);
                int unfollowedBg = getResources().getColor(R.color.lightish_red);
                int unfollowedPressedBg = getResources().getColor(R.color.pink);
                unfollowedBackground = createBackground(unfollowedBg, unfollowedBg, radius);
                unfollowedPressedBackground = createBackground(unfollowedPressedBg, unfollowedPressedBg, radius);
                followedProgressColor = getResources().getColor(R.color.bluey_grey);
                unfollowedProgressColor = 0xffffffff;
                unfollowedTextColor = 0xffffffff;
                followedTextColor = getResources().getColor(R.color.bluey_grey);
                break;
            }
            case 1: {
                int followedBg = Color.parseColor("#19ffffff");
                int followedBorder = Color.parseColor("#ffffff");
                int followedPressedBg = Color.parseColor("#33ffffff");
                float radius = h / 2f;
                followedBackground = createBackground(followedBg, followedBorder, radius);
                followedPressedBackground = createBackground(followedPressedBg, followedPressedBg, radius);
                int unfollowedBg = getResources().getColor(R.color.lightish_red);
                int unfollowedPressedBg = getResources().getColor(R.color.pink);
                unfollowedBackground = createBackground(unfollowedBg, unfollowedBg, radius);
                unfollowedPressedBackground = createBackground(unfollowedPressedBg, unfollowedPressedBg, radius);
                followedProgressColor = getResources().getColor(R.color.bluey_grey);
                unfollowedProgressColor = 0xffffffff;
                unfollowedTextColor = 0xffffffff;
                followedTextColor = getResources().getColor(R.color.bluey_grey);
                break;
            }
            case 2: {
                int followedPressedBg = getResources().getColor(R.color.pale_grey);
                int followedBorder = getResources().getColor(R.color.pale_grey_three);
                float radius = h / 2f;
                // A fill of -1 is opaque white as an ARGB int, so in styles 2 and 3 the normal
                // states are outlines on white.
                followedBackground = createBackground(-1, followedBorder, radius);
                followedPressedBackground = createBackground(followedPressedBg, followedBorder, radius);
                int unfollowedBorder = getResources().getColor(R.color.lightish_red);
                int unfollowedPressedBg = getResources().getColor(R.color.lightish_red_014);
                unfollowedBackground = createBackground(-1, unfollowedBorder, radius);
                unfollowedPressedBackground = createBackground(unfollowedPressedBg, unfollowedBorder, radius);
                unfollowedTextColor = getResources().getColor(R.color.lightish_red);
                followedTextColor = getResources().getColor(R.color.bluey_grey);
                followedProgressColor = followedBorder;
                unfollowedProgressColor = getResources().getColor(R.color.lightish_red);
                break;
            }
            case 3: {
                int followedBorder = getResources().getColor(R.color.transparent);
                float radius = h / 2f;
                followedBackground = createBackground(-1, followedBorder, radius);
                followedPressedBackground = createBackground(-1, followedBorder, radius);
                int unfollowedBorder = getResources().getColor(R.color.lightish_red);
                int unfollowedPressedBg = getResources().getColor(R.color.lightish_red_014);
                unfollowedBackground = createBackground(-1, unfollowedBorder, radius);
                unfollowedPressedBackground = createBackground(unfollowedPressedBg, unfollowedBorder, radius);
                unfollowedTextColor = getResources().getColor(R.color.lightish_red);
                followedTextColor = getResources().getColor(R.color.bluey_grey);
                followedProgressColor = followedBorder;
                unfollowedProgressColor = getResources().getColor(R.color.lightish_red);
                break;
            }
            default:
                break;
        }
        stylesApplied = true;
    }

    public void setStateBackground(View view, Drawable normalDrawable, Drawable pressedDrawable) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed entry is added first because StateListDrawable uses the first matching
        // entry; the not-pressed entry then covers every other state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
        view.setBackground(drawable);
    }

    public final GradientDrawable createBackground(int bg, int borderColor, float radius) {
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(bg);
        // Every background gets a 1 dp stroke, so a border in the fill colour simply looks solid.
        gd.setStroke(dpToPx(getContext(), 1), borderColor);
        gd.setCornerRadius(radius);
        return gd;
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 12 dp at
        // density 2.75 is 33.0 + 0.5, cast to 33; 1 dp at density 1.5 is 1.5 + 0.5, cast to 2.
        return (int) ((float) dp * density + 0.5F);
    }

    public interface ClickListener {
        void onClick2();
    }

    /**
     * Receives the button itself, already showing its spinner; calling setFollowed or updateState
     * on it clears the spinner.
     */
    public interface FollowListener {

        void onFollow(FollowButton button);

    }
}
