/*
 * Container that fills itself with the news info layout after XML inflation and adds no behaviour
 * of its own.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.transsnet.news.more.gh.R;

public class BottomInfoView extends LinearLayout {

    public BottomInfoView(Context context) {
        super(context);
    }

    public BottomInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Content is added only for views built from XML, since onFinishInflate does not run for
        // views created in code.
        inflate(getContext(), R.layout.layout_news_info, this);
    }
}
