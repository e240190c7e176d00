/*
 * A row for one post option, made of an icon, a name and a description. The constructor reads the
 * icon, name and description from XML attributes, falling back to a default drawable for the icon.
 * onFinishInflate then finds the child views and binds those values. setPrivacy stores a 1 or 0
 * flag and changes the description text to match.
 */
package com.news.publication.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.DrawableIds;
import app.LayoutIds;
import app.StringIds;
import app.StyleableIds;
import app.ViewIds;

public class PostOptionLayout  extends LinearLayout {
    public ImageView iconView;
    public TextView nameView;
    public TextView descView;
    public ImageView imgView;

    public int iconRes;
    public String optionName;
    public String optionDesc;
    /**
     * Defaults to 1, the value setPrivacy maps to the public text. The description is only set
     * from it once setPrivacy runs.
     */
    public int privacy = 1;

    public PostOptionLayout(Context context) {
        this(context, null);
    }

    public PostOptionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostOptionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The children come from this layout, but they are looked up only in onFinishInflate.
        inflate(context, LayoutIds.post_layout_post_potion, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            StyleableIds.PostOptionLayout,
            defStyleAttr,
            0
        );

        iconRes = typedArray.getResourceId(StyleableIds.PostOptionLayout_post_option_src, DrawableIds.post_ic_follow_default);
        optionName = typedArray.getString(StyleableIds.PostOptionLayout_post_option_name);
        optionDesc = typedArray.getString(StyleableIds.PostOptionLayout_post_option_desc);
        // Recycled once the values are copied out, as TypedArray requires.
        typedArray.recycle();
    }

    /**
     * Child views are found here, not in the constructor. setDesc and setPrivacy write to
     * descView, so they only work after this has run.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        iconView = findViewById(ViewIds.icon);
        nameView = findViewById(ViewIds.name);
        imgView = findViewById(ViewIds.img);
        descView = findViewById(ViewIds.desc);

        iconView.setImageResource(iconRes);
        nameView.setText(optionName);
        descView.setText(optionDesc);
    }

    public void setDesc(String desc) {
        optionDesc = desc;
        descView.setText(desc);
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
        // Only 1 and 0 map to the public and private text. Any other value is stored and the
        // description is left unchanged.
        if (1 == privacy) {
            setDesc(getResources().getString(StringIds.post_public_str));
        } else if (0 == privacy) {
            setDesc(getResources().getString(StringIds.post_private_str));
        }
    }
}
