/*
 * Combines three GenderCircleViews and three matching icons into a single choice, using codes 1, 2
 * and 0 for the circles found under the male, female and none ids. A tap on a circle reports its
 * code to selectListener. selectGender then shows only that circle's icon and marks only that
 * circle selected.
 */
package com.fentedex.news.widget;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.transsnet.news.more.gh.R;

public class GenderGroup extends ConstraintLayout {

    public GenderCircleView maleCircle;

    public GenderCircleView femaleCircle;

    public GenderCircleView noneCircle;

    public ImageView maleIcon;

    public ImageView femaleIcon;

    public ImageView noneIcon;


    public GenderSelectListener selectListener;

    /**
     * When true, the next selection reports clear as true; each selection then resets it to false,
     * so only the first selection after it is set carries the flag. Nothing in this class sets it
     * to true.
     */
    public boolean clearOnSelect;

    protected GenderGroup() {
        super(null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ConstraintLayout.inflate(getContext(), R.layout.layout_gender_group, this);
        maleIcon = findViewById(R.id.iv_gender_male);
        femaleIcon = findViewById(R.id.iv_gender_female);
        noneIcon = findViewById(R.id.iv_gender_none);

        maleCircle = findViewById(R.id.gender_male_circle_view);
        femaleCircle = findViewById(R.id.gender_female_circle_view);
        noneCircle = findViewById(R.id.gender_none_circle_view);

        // All icons start hidden until a gender is selected.
        maleIcon.setVisibility(GONE);
        femaleIcon.setVisibility(GONE);
        noneIcon.setVisibility(GONE);

        maleCircle.setSelectListener(() -> {
            // The listener gets the new code before the views update and before clearOnSelect is
            // reset.
            if (selectListener != null) {
                selectListener.onSelect(1, clearOnSelect);
            }
            selectGender(1);
            if (clearOnSelect) {
                clearOnSelect = false;
            }
        });
        femaleCircle.setSelectListener(() -> {
            if (selectListener != null) {
                selectListener.onSelect(2, clearOnSelect);
            }
            selectGender(2);
            if (clearOnSelect) {
                clearOnSelect = false;
            }
        });
        noneCircle.setSelectListener(() -> {
            if (selectListener != null) {
                selectListener.onSelect(0, clearOnSelect);
            }
            selectGender(0);
            if (clearOnSelect) {
                clearOnSelect = false;
            }
        });
    }

    public void setSelectListener(GenderSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Exactly one circle and one icon are on for 0, 1 or 2; any other value turns all three icons
     * off and deselects every circle.
     */
    public void selectGender(int gender) {
        maleIcon.setVisibility(1 == gender ? VISIBLE : GONE);
        femaleIcon.setVisibility(2 == gender ? VISIBLE : GONE);
        noneIcon.setVisibility(0 == gender ? VISIBLE : GONE);

        maleCircle.applySelected(1 == gender);
        femaleCircle.applySelected(2 == gender);
        noneCircle.applySelected(0 == gender);
    }

    public interface GenderSelectListener {
        void onSelect(int gender, boolean clear);
    }
}
