/*
 * A circular choice button whose label text and theme colour come from XML attributes. It starts
 * unselected after inflation and becomes selected on its first tap, reporting that through
 * CircleSelectListener. Selection is undone only from outside through applySelected(false), as
 * GenderGroup does.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.tracking.AttrStyleable;

import com.transsnet.news.more.gh.R;

public class GenderCircleView extends RelativeLayout {

    public TextView genderText;

    public String text;

    public int themeColor;

    public boolean selected;

    public CircleSelectListener selectListener;

    public GenderCircleView(Context context) {
        this(context, null);
    }

    public GenderCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenderCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, AttrStyleable.GenderCircleView);
        // Index 1 holds the label text and index 0 the theme colour, which defaults to opaque
        // white.
        text = ta.getString(1);
        themeColor = ta.getColor(0, 0xffffffff);
        ta.recycle();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        RelativeLayout.inflate(getContext(), R.layout.layout_gender_circle_view, this);
        genderText = findViewById(R.id.tv_gender);
        genderText.setText(text);
        // The label is centred with new wrap-content params, whatever params the inflated layout
        // gave it.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams .addRule(CENTER_IN_PARENT);
        genderText.setLayoutParams(layoutParams);

        applySelected(false);

        setOnClickListener(v -> {
            // Taps on a circle that is already selected do nothing, so the listener fires only on
            // a change to selected.
            if (selected) {
                return;
            }
            applySelected(true);
            if (selectListener != null) {
                selectListener.onSelect();
            }
        });
    }

    public void setSelectListener(CircleSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Selected draws a circle filled with the theme colour and white text; unselected draws a
     * white circle with a 1.5 dp ring and text in the theme colour. The stroke width is truncated:
     * at density 2 it is 3 px, and at density 1.5 it is 2.25, cast to 2.
     */
    public void applySelected(boolean selected) {
        this.selected = selected;
        genderText.setTextColor(selected ? 0xffffffff : themeColor);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setSize(getWidth(), getHeight());
        if (selected) {
            gradientDrawable.setColor(themeColor);
        } else {
            gradientDrawable.setColor(0xffffffff);
            gradientDrawable.setStroke((int) (1.5f * getContext().getResources().getDisplayMetrics().density), themeColor);
        }
        setBackground(gradientDrawable);
    }

    public interface CircleSelectListener {
        void onSelect();
    }
}
