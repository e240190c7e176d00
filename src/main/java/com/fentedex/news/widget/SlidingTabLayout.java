/*
 * Horizontal scrolling strip of channel tabs tied to a ViewPager or ViewPager2, with a gradient
 * indicator under the selected tab that slides as pages scroll. setViewPager takes the adapter as
 * the ChannelProvider when it implements it, registers for page events and builds one TabItemView
 * per channel in populateTabs. Each scroll event stores the page position and offset.
 * scrollToSelected then moves the strip to keep the selected tab centred, and updateIndicator
 * blends the indicator's bounds between the current and the next tab, which onDraw paints along
 * the bottom edge. Selecting a page updates the tabs' selected and new marks and records the
 * chosen channel. The indicator reads channels by tab index, so the list must stay in step with
 * the tab views.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.tracking.AttrStyleable;
import app.push.notify.NewsUtils;
import app.ui.custom.SlidingTabClickListener;
import app.ui.custom.TabItemView;

import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    public interface ChannelProvider {
        List<ChannelData> getChannels();
    }

    /**
     * Height of the indicator bar in px; the default is 3 dp.
     */
    public float indicatorHeight;
    /**
     * -1 (the default) makes the indicator span the whole tab; any other value is an extra inset
     * on each side beyond the text's edges.
     */
    public float indicatorWidth;
    /**
     * Inset on each side, computed by updateIndicator.
     */
    public float indicatorOffset;
    public float textSize;
    /**
     * -1 leaves the indicator's corners square.
     */
    public float cornerRadius;
    public int tabTextColor;
    public int selectedColor;

    /**
     * Indicator span in tab-container coordinates, filled by updateIndicator.
     */
    public Rect indicatorRect = new Rect();
    /**
     * Blended span of the tab itself; scrollToSelected uses it to centre the tab.
     */
    public Rect tabRect = new Rect();
    public GradientDrawable indicatorDrawable = new GradientDrawable();
    public Context context;
    public LinearLayout tabContainer;
    public int tabCount;
    public int selectedPosition;
    /**
     * How far, from 0 to 1, a swipe has moved from selectedPosition toward the next page.
     */
    public float positionOffset;
    /**
     * Last scroll target set, so an unchanged value skips scrollTo.
     */
    public int lastScrollX;
    public TabSelectListener tabSelectListener;
    public List<ChannelData> channels;
    /**
     * Display width in px; centring uses half of it rather than this view's width.
     */
    public int screenWidth;
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ChannelProvider channelProvider;
    public boolean textAllCaps = true;
    public boolean textBold = true;
    /**
     * Read once in the constructor; it flips the scroll and centring math.
     */
    public boolean isRtl;
    /**
     * Pager currently observed, so a later setViewPager(ViewPager2) can unregister the old
     * callback first.
     */
    private ViewPager2 registeredPager2;
    private ViewPager2.OnPageChangeCallback pageCallback2;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        isRtl = NewsUtils.isLayoutRtl(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        // Stretches the container to at least the view's width when the tabs are few.
        setFillViewport(true);
        // HorizontalScrollView skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);

        setClipToPadding(false);
        setClipChildren(false);

        this.context = context;

        tabContainer = new LinearLayout(this.context);
        addView(tabContainer);

        TypedArray typedArray = context.getResources().obtainAttributes(attrs, AttrStyleable.SlidingTabLayout);
        // 指示器颜色
        typedArray.getColor(0, context.getResources().getColor(R.color.lightish_red));
        // 指示器高度
        indicatorHeight = typedArray.getDimension(2, dpToPx(3));
        // 指示器宽度
        indicatorWidth = typedArray.getDimension(3, -1);
        selectedColor = typedArray.getColor(4, context.getResources().getColor(R.color.lightish_red));
        tabTextColor = typedArray.getColor(6, context.getResources().getColor(R.color.default_channel_color));
        // The default is 13 sp converted to px and rounded up.
        textSize = typedArray.getDimension(5, (int) Math.ceil(this.context.getResources().getDisplayMetrics().scaledDensity * 13));
        // 指示器圆角
        cornerRadius = typedArray.getDimension(1, -1);
        typedArray.recycle();
    }

    /**
     * Rounds up: 3 dp at density 2.75 is 8.25, which becomes 9.
     */
    public final int dpToPx(float dp) {
        return (int) Math.ceil(dp * (context.getResources().getDisplayMetrics().density));
    }

    /**
     * 初始化ViewPager选项卡
     */
    public void populateTabs() {
        // Rebuilds every tab from the provider, so channelProvider must be set first; a null
        // channel still gets a tab, but with no text, image or click handler.
        tabContainer.removeAllViews();
        tabCount = channelProvider.getChannels().size();
        channels = channelProvider.getChannels();

        for (int i = 0; i < tabCount; i++) {
            TabItemView tabView = new TabItemView(context);
            tabView.selectedColor = selectedColor;
            tabView.unselectedColor = tabTextColor;

            ChannelData channelData = channels.get(i);
            if (channelData != null) {
                tabView.setAllCaps(textAllCaps);
                tabView.setTextAppearance(textBold ? R.style.FontStyleBold : R.style.FontStyleNormal);
                tabView.setBg(channelData.imgUrl);
                tabView.setName(channelData.channelName);
                tabView.setLogo(channelData.logoResId);
                tabView.setNew(channelData.isNew);
                tabView.setOnClickListener(new SlidingTabClickListener(this, tabView));
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 12 dp on each side puts 24 dp between neighbouring tabs, which scrollToSelected adds
            // to the tab width.
            lp.setMarginStart(dpToPx(12));
            lp.setMarginEnd(dpToPx(12));
            tabContainer.addView(tabView, i, lp);
            tabView.setSelect(selectedPosition == i);
        }
    }

    /**
     * 调整指示器位置
     */
    public void scrollToSelected() {
        if (tabCount <= 0) {
            return;
        }
        View selectTab = tabContainer.getChildAt(selectedPosition);
        int selectedWidth = selectTab.getWidth();
        // Distance into the swipe, measured as tab width plus the 24 dp of margins. Example: a 100
        // px tab, 24 dp = 66 px at density 2.75, and offset 0.5 give (100+66)*0.5 = 83.
        int offset = (int) ((selectedWidth + dpToPx(24)) * positionOffset);
        int scrollX;
        if(isRtl){
            scrollX = selectTab.getRight() - offset;
        }else {
            scrollX = selectTab.getLeft() + offset;
        }
        // The first tab at rest is skipped here; it is pinned below instead.
        if (selectedPosition > 0 || offset > 0) {
            int rightWidth = isRtl ? getWidth() : screenWidth / 2;
            int leftWidth = isRtl ? screenWidth / 2 : getPaddingStart();
            // Shifts the tab's start edge to half the screen width, less the start padding; adding
            // half of the blended tab width below then brings the tab's centre there.
            scrollX = scrollX - (rightWidth - leftWidth);
            // Fills tabRect, whose width the next line uses.
            updateIndicator();
            scrollX += ((isRtl ? tabRect.left : tabRect.right) - (isRtl ? tabRect.right : tabRect.left)) / 2;
        }
        if (scrollX != lastScrollX) {
            lastScrollX = scrollX;
            scrollTo(scrollX, 0);
        }
        // The first tab pins the strip to its start: 0 in LTR, or past the first tab's right edge
        // plus the start padding in RTL.
        if (selectedPosition == 0) {
            scrollX = isRtl ? tabContainer.getChildAt(0).getRight() + getPaddingStart() : 0;
            scrollTo(scrollX, 0);
        }
        // The last tab pins the strip to its far end and clears that tab's new mark.
        if (selectedPosition == tabContainer.getChildCount() - 1) {
            scrollX = isRtl ? 0 :tabContainer.getChildAt(tabContainer.getChildCount() - 1).getRight() + dpToPx(12) - (screenWidth - getWidth());
            scrollTo(scrollX, 0);
            if (selectTab instanceof TabItemView) {
                ((TabItemView)selectTab).setNew(false);
            }
        }
    }

    /**
     * Sets tabRect to the selected tab's edges, moved toward the next tab by positionOffset. It
     * sets indicatorRect to the same span, inset by indicatorOffset when indicatorWidth is set.
     */
    public final void updateIndicator() {
        View selectedTab = tabContainer.getChildAt(selectedPosition);
        float left = selectedTab.getLeft();
        float right = selectedTab.getRight();
        textPaint.setTextSize(textSize);
        ChannelData channelData = channels.get(selectedPosition);
        float selectedTextWidth = textPaint.measureText(channelData != null ? channelData.channelName : "");
        // An empty or missing channel name measures 0 and falls back to the tab width, so the
        // text-based inset becomes 0.
        if(selectedTextWidth ==0){
            selectedTextWidth = right-left;
        }
        if (indicatorWidth != -1) {
            // Example: a 200 px tab, 120 px of text and indicatorWidth 10 give 10 + 40 = 50 on
            // each side, so the indicator is 100 px wide.
            indicatorOffset = indicatorWidth + (right - left - selectedTextWidth) / 2;
        }

        // 8 将实际的文本宽度和tab选项卡的宽度比较，取得要将指示器左右移动调整大小的值
        if (selectedTextWidth < dpToPx(40)) {
            // Replaces the value above: inset by half the gap plus a fifth of the text, so the
            // indicator is 3/5 of the text. Example: a 100 px tab with 50 px of text gives 25 + 10
            // = 35, so the indicator is 30 px.
            indicatorOffset = (right - left - selectedTextWidth) / 2 + selectedTextWidth / 5;
        }

        // 9   比较两个选项卡的文本的实际大小，求出变化量
        if (selectedPosition < tabCount - 1) {
            View nextTab = tabContainer.getChildAt(selectedPosition + 1);
            float nextTabLeft = nextTab.getLeft();
            float nextTabRight = nextTab.getRight();

            // 10  从当前滚动偏移的百分比中取得变化量
            left = left + positionOffset * (nextTabLeft - left);
            right = right + positionOffset * (nextTabRight - right);

            textPaint.setTextSize(textSize);
            channelData = channels.get(selectedPosition + 1);
            float nextTextWidth = textPaint.measureText(channelData != null ? channelData.channelName : "");
            if (nextTextWidth == 0) {
                nextTextWidth = nextTab.getWidth();
            }

            // 11   比较两个选项卡的文本的实际大小，返回左边要改变的值
            if (indicatorWidth != -1) {
                // Moves the inset toward the value the next tab would get, in the same proportion
                // as the edges.
                indicatorOffset += positionOffset * (indicatorWidth + (nextTabRight - nextTabLeft - nextTextWidth) / 2 - indicatorOffset);
            }

            // 12   比较选项卡的实际大小，求出左右指示器位置的值的变化量
            if (nextTextWidth < dpToPx(40)) {
                indicatorOffset += positionOffset * (nextTextWidth / 5 + (nextTabRight - nextTabLeft - nextTextWidth) / 2 - indicatorOffset);
            }
        }

        tabRect.left = (int) left;
        tabRect.right = (int) right;
        indicatorRect.left = tabRect.left;
        indicatorRect.right = tabRect.right;

        // With -1 the inset is ignored and the indicator matches the tab's edges.
        if (indicatorWidth != -1) {
            indicatorRect.left = (int) (left + indicatorOffset);
            indicatorRect.right = (int) (right - indicatorOffset);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 隐藏
        if (this.isInEditMode() || tabCount <= 0) {
            return;
        }

        // 选项卡高选项卡的高度
        int height = getHeight();

        // 4  刷新绘制
        updateIndicator();

        //  绘制指示器
        indicatorDrawable.setColors(new int[]{-21190, -50609});
        indicatorDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // The rect is in container coordinates, so it is shifted by the start padding, and it sits
        // on the bottom indicatorHeight px of the view.
        indicatorDrawable.setBounds(indicatorRect.left+ getPaddingStart(), (int) (height - indicatorHeight), indicatorRect.right + getPaddingStart(),
                height);
        if (cornerRadius != -1) {
            indicatorDrawable.setCornerRadius(cornerRadius);
        }
        indicatorDrawable.draw(canvas);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Stores the page index and how far the swipe has moved, then recentres and redraws.
        selectedPosition = position;
        this.positionOffset = positionOffset;
        scrollToSelected();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        updateTabStates(position);
        // Records the chosen index through ChannelItem.
        ChannelItem.setChosenChannel(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface TabSelectListener {
        void onTabSelected(int position);

        void onTabReselected(int position);
    }

    public void setOnTabSelectListener(TabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    /**
     * 选项卡上的文字全大写
     */
    public void setTextAllCaps(boolean allCaps) {
        this.textAllCaps = allCaps;
    }

    public void setTextBold(boolean bold) {
        this.textBold = bold;
    }

    /**
     * 连接ViewPager
     */
    public void setViewPager(ViewPager viewPager) {
        // A missing pager or adapter throws at once; if the adapter is not a ChannelProvider, the
        // earlier provider stays in use.
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }

        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter instanceof ChannelProvider) {
            channelProvider = (ChannelProvider) pagerAdapter;
        }
        // Removing first keeps repeated calls from adding this listener twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        selectedPosition = viewPager.getCurrentItem();
        populateTabs();
    }

    /**
     * 连接ViewPager2
     */
    public void setViewPager(ViewPager2 viewPager2) {
        if (viewPager2 == null || viewPager2.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }

        RecyclerView.Adapter<?> adapter = viewPager2.getAdapter();
        if (adapter instanceof ChannelProvider) {
            channelProvider = (ChannelProvider) adapter;
        }
        // Drops the previous ViewPager2 callback so that repeated calls do not stack callbacks.
        if (registeredPager2 != null && pageCallback2 != null) {
            registeredPager2.unregisterOnPageChangeCallback(pageCallback2);
        }
        pageCallback2 = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                selectedPosition = position;
                SlidingTabLayout.this.positionOffset = positionOffset;
                scrollToSelected();
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateSelection(SlidingTabLayout.this, position);
                ChannelItem.setChosenChannel(position);
                // On selection this path also resets the offset and recentres at once, which the
                // ViewPager path leaves to its next scroll event.
                SlidingTabLayout.this.selectedPosition = position;
                SlidingTabLayout.this.positionOffset = 0;
                scrollToSelected();
                invalidate();
            }
        };
        registeredPager2 = viewPager2;
        viewPager2.registerOnPageChangeCallback(pageCallback2);
        selectedPosition = viewPager2.getCurrentItem();
        populateTabs();
    }

    public static void updateSelection(SlidingTabLayout slidingTabLayout, int index) {
        slidingTabLayout.updateTabStates(index);
    }

    /**
     * Selects only the tab at index, and clears both that channel's isNew flag and that tab's new
     * mark.
     */
    public final void updateTabStates(int index) {
        for (int i = 0; i < tabCount; i++) {
            View tabItemView = tabContainer.getChildAt(i);
            if (tabItemView instanceof TabItemView) {
                TabItemView tv = (TabItemView) tabItemView;
                tv.setSelect(i == index);
                // 设置推荐标签为默认已读
                if (channels.get(index).isNew) {
                    channels.get(index).isNew = false;
                }
                if (index == i) {
                    tv.setNew(false);
                }
            }
        }
    }

}
