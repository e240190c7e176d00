/*
 * Lays out one to nine photo cells in a fixed grid, plus a "+ N" counter cell when photos are held
 * back. setPhotos rebuilds the child list from cached image views and sets isSevenLayout.
 * onMeasure and onLayout then read that flag and the child count to pick the height and the cell
 * geometry. Each cell is inset by a 4dp half gap, right-to-left layouts mirror the columns, and
 * clicks report the clicked child's index to PhotoClickListener.
 */
package com.fentedex.news.microblog.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.rx.ImageUtils;
import app.push.notify.NewsUtils;

import com.transsnet.news.more.gh.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PhotoGroupView extends FrameLayout implements View.OnClickListener {
    public PhotoGroupView(Context context) {
        super(context);
    }

    public PhotoGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Image cells report their photo index; the counter cell reports the index after the last
     * shown photo, 5 or 9.
     */
    public interface PhotoClickListener {
        void onPhotoClick(int position);
    }

    /**
     * Height-to-width ratio, used only when one photo is shown; the default 1 gives a square.
     */
    public float aspectRatio = 1;

    /**
     * Keeps the old ratio when either side is 0. A 400x600 photo gives 1.5, kept when wide and cut
     * to 1.25 otherwise. No layout is requested here; the value is read at the next measure, such
     * as the one setPhotos requests.
     */
    public void setAspectRatio(int width, int height, boolean wide) {
        if (width != 0 && height != 0) {
            if (wide) {
                aspectRatio = 1f * height / width;
            } else {
                float v = 1f * height / width;
                if (v > 1.25f) {
                    aspectRatio = 1.25f;
                } else {
                    aspectRatio = v;
                }
            }
        }
    }

    public PhotoClickListener photoClickListener;

    /**
     * Cells cached by position and reused by later setPhotos calls, keeping their click listener.
     */
    public HashMap<Integer, ImageView> imageViews = new HashMap<>(9);
    public TopImageView singleImageView;
    public FrameLayout overflowLayout;
    /**
     * True only for exactly seven photos; onMeasure and onLayout read it, so it must be set before
     * the next layout pass.
     */
    public boolean isSevenLayout = false;

    /**
     * thumbs needs an entry for every shown photo, since each index is read from both lists.
     * removeAllViews is needed first, because a cached cell that still has a parent cannot be
     * added again.
     */
    public void setPhotos(List<String> photos, List<String> thumbs) {
        if (photos != null && !photos.isEmpty()) {
            setVisibility(VISIBLE);
            removeAllViews();
            isSevenLayout = photos.size() == 7;
            if (photos.size() == 1) {
                if (singleImageView == null) {
                    singleImageView = new TopImageView(getContext());
                    singleImageView.setOnClickListener(this);
                }
                addView(singleImageView);
                ImageUtils.loadWebpWithThumbnail(getContext(), photos.get(0), thumbs.get(0), singleImageView, R.drawable.ic_default, R.drawable.ic_default);
            } else {
                // Seven photos show five plus "+ 2"; twelve show nine plus "+ 3"; eight or nine
                // show all with no counter.
                int maxPhotoNum = isSevenLayout ? 5 : 9;
                for (int i = 0; i < photos.size() && i < maxPhotoNum; i++) {
                    ImageView imageView = imageViews.get(i);
                    if (imageView == null) {
                        imageView = new TopImageView(getContext());
                        imageViews.put(i, imageView);
                        imageView.setOnClickListener(this);
                    }
                    addView(imageView);
                    ImageUtils.loadWebpWithThumbnail(getContext(), photos.get(i), thumbs.get(i), imageView, R.drawable.ic_default, R.drawable.ic_default);
                }

                // Counter of the photos that are not shown, laid over the last cell
                if (isSevenLayout || photos.size() > 9) {
                    // Built once; later calls only rewrite the text of its first child.
                    if (overflowLayout == null) {
                        overflowLayout = new FrameLayout(getContext());
                        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.CENTER;
                        overflowLayout.setBackgroundResource(R.drawable.shape_light_dark_rect_6);
                        TextView countTv = new AppCompatTextView(getContext());
                        countTv.setShadowLayer(4, 0, 1, Color.parseColor("#64000000"));
                        countTv.setTextColor(Color.WHITE);
                        countTv.setTextSize(24);
                        countTv.setGravity(Gravity.CENTER);
                        overflowLayout.setOnClickListener(this);
                        overflowLayout.addView(countTv, lp);
                        countTv.setText(String.format(Locale.US, "+ %d", photos.size() - maxPhotoNum));
                    } else {
                        TextView textView = (TextView) overflowLayout.getChildAt(0);
                        textView.setText(String.format(Locale.US, "+ %d", photos.size() - maxPhotoNum));
                    }
                    // Added last, so it draws above the image cells and its index follows theirs.
                    addView(overflowLayout);
                }
            }
            requestLayout();
        } else {
            setVisibility(GONE);
        }
    }

    @Deprecated
    public void setMaxPhotoNum(int maxPhotoNum) {

    }

    public void setPhotoClickListener(PhotoClickListener l) {
        photoClickListener = l;
    }

    @Override
    public void onClick(View v) {
        int position = indexOfChild(v);
        if (photoClickListener != null) {
            photoClickListener.onPhotoClick(position);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        // The cap drops the counter from the count: seven photos give 6 children but measure as 5,
        // and ten or more give 10 but measure as 9.
        int maxCount = isSevenLayout ? 5 : 9;
        count = Math.min(maxCount, count);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int finalHeight = 0;
        // At width 1080: one photo at ratio 1.25 is 1350px; two make a 540px row and four a 1080px
        // square; five add a 360px third-width row under the 540px half-width row, 900px; eight
        // add another row, 1260px.
        if (count == 1) {
            finalHeight = MeasureSpec.makeMeasureSpec((int) (width * aspectRatio), MeasureSpec.EXACTLY);
        } else if (count == 2 || count == 4) {
            int height = count == 4 ? width : (width / 2);
            finalHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else if (count == 5 || (count == 6 && isSevenLayout)) {
            finalHeight = MeasureSpec.makeMeasureSpec((int) (width * 5f / 6f), MeasureSpec.EXACTLY);
        } else if (count == 8) {
            finalHeight = MeasureSpec.makeMeasureSpec((int) (width * 7f / 6f), MeasureSpec.EXACTLY);
        } else {
            // Three, six and nine cells fill rows of thirds: nine gives row = 8 / 3 + 1 = 3, so 3
            // * 360 = 1080px.
            int row = ((count - 1) / 3) + 1;
            finalHeight = MeasureSpec.makeMeasureSpec(row * (width / 3), MeasureSpec.EXACTLY);
        }
        setMeasuredDimension(widthMeasureSpec, finalHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Insetting every side by halfGap puts neighbouring cells 8dp apart and outer cells 4dp
        // inside the edges.
        int halfGap = NewsUtils.intDpToPx(getContext(), 4);
        // Unlike onMeasure, the raw count is used, so seven photos arrive as 6 children and reach
        // layoutFull.
        int count = getChildCount();
        int width = getWidth();

        if (count == 1) {
            getChildAt(0).layout(0, 0, getWidth(), getHeight());
        } else if (count == 2 || count == 4) {
            layoutGrid(halfGap, count, width);
        } else if (count == 5 || (count == 6 && isSevenLayout) || count == 8) {
            layoutFull(halfGap, count, width);
        } else {
            int itemSize = width / 3;
            for (int i = 0; i < count && i < 9; i++) {
                int realPos = i;
                View child = getChildAt(realPos);
                int col = realPos % 3;
                int row = realPos / 3;
                if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                    int l0 = width - (col + 1) * itemSize;
                    int t0 = row * itemSize;
                    int r0 = width - col * itemSize;
                    int b0 = (row + 1) * itemSize;
                    child.layout(l0 + halfGap, t0 + halfGap, r0 - halfGap, b0 - halfGap);
                } else {
                    int l0 = col * itemSize;
                    int t0 = row * itemSize;
                    int r0 = (col + 1) * itemSize;
                    int b0 = (row + 1) * itemSize;
                    child.layout(l0 + halfGap, t0 + halfGap, r0 - halfGap, b0 - halfGap);
                }
            }
            // The counter covers the last cell of the 3x3 grid
            if (count == 10) {
                // The counter takes column 2, row 2, the ninth photo's cell: bottom right, or
                // bottom left when right to left.
                View child = getChildAt(9);
                if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                    int l0 = width - 3 * itemSize;
                    int t0 = 2 * itemSize;
                    int r0 = width - 2 * itemSize;
                    int b0 = 3 * itemSize;
                    child.layout(l0 + halfGap, t0 + halfGap, r0 - halfGap, b0 - halfGap);
                } else {
                    int l0 = 2 * itemSize;
                    int t0 = 2 * itemSize;
                    int r0 = 3 * itemSize;
                    int b0 = 3 * itemSize;
                    child.layout(l0 + halfGap, t0 + halfGap, r0 - halfGap, b0 - halfGap);
                }
            }
        }

    }

    /**
     * Places the first count children in half-width squares, two per row; layoutFull also uses it
     * for its top row.
     */
    public final void layoutGrid(int halfGap, int count, int width) {
        int itemSize = width / 2;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int col = i % 2;
            int row = i / 2;
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                int l0 = width - (col + 1) * itemSize;
                int t0 = row * itemSize;
                int r0 = width - col * itemSize;
                int b0 = (row + 1) * itemSize;
                child.layout(l0 + halfGap, t0 + halfGap, r0 - halfGap, b0 - halfGap);
            } else {
                int l0 = col * itemSize;
                int t0 = row * itemSize;
                int r0 = (col + 1) * itemSize;
                int b0 = (row + 1) * itemSize;
                child.layout(l0 + halfGap, t0 + halfGap, r0 - halfGap, b0 - halfGap);
            }
        }
    }

    // Two half-width cells on top, rows of three cells below
    private void layoutFull(int halfGap, int count, int width) {
        layoutGrid(halfGap, 2, width);
        int itemSize = width / 3;
        int topHeight = width / 2;
        for (int i = 2; i < count; i++) {
            int realPos = i - 2;
            View child = getChildAt(realPos + 2);
            // (i + 1) % 3 equals (i - 2) % 3, so with eight children, 2 to 4 fill the first lower
            // row and 5 to 7 the second.
            int col = (i + 1) % 3;
            int row = realPos / 3;
            int bottom = topHeight + (row + 1) * itemSize - halfGap;
            int top = topHeight + row * itemSize + halfGap;
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                int l0 = width - (col + 1) * itemSize + halfGap;
                int r0 = width - col * itemSize - halfGap;
                child.layout(l0, top, r0, bottom);
            } else {
                int l0 = col * itemSize + halfGap;
                int r0 = (col + 1) * itemSize - halfGap;
                child.layout(l0, top, r0, bottom);
            }
        }

        // With seven photos child 5 is the counter; the loop placed it at row 1, column 0, and
        // this moves it onto child 4's cell, at the right, or at the left when right to left.
        if (isSevenLayout) {
            View child = getChildAt(5);
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                child.layout(halfGap, topHeight + halfGap, itemSize - halfGap, topHeight + itemSize - halfGap);
            } else {
                child.layout(itemSize * 2 + halfGap, topHeight + halfGap, itemSize * 3 - halfGap, topHeight + itemSize - halfGap);
            }
        }
    }
}
