/*
 * Puts a ReversingAdapter between the ViewPager and the caller's adapter, and a ReversingListener
 * between it and each caller listener. Both map positions through reverse(), so the superclass
 * works with screen positions while callers see logical ones. rtl is the one shared switch:
 * reverse() reads it on every call. When the layout direction flips, the adapter is set again so
 * pages are rebuilt at their new screen positions. The listeners map pairs each caller listener
 * with its wrapper, so removal can find the wrapper the superclass holds.
 */
package com.fentedex.news.rtlviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager whose pages run right to left when its layout direction is RTL (Arabic builds).
 * Callers keep working with logical positions: getAdapter, getCurrentItem, setCurrentItem and the
 * page change listeners all see page 0 as the first page, which RTL shows at the right.
 */
public class RtlViewPager extends ViewPager {
    /**
     * Starts false and changes only in onRtlPropertiesChanged.
     */
    public boolean rtl;
    public final Map<OnPageChangeListener, ReversingListener> listeners = new HashMap<>();

    public RtlViewPager(@NonNull Context context) {
        super(context);
    }

    public RtlViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The mapping is its own inverse: with 4 pages under RTL, 0 and 3 swap, and 1 and 2 swap. It
     * returns the position unchanged when not RTL or when there is no adapter.
     */
    public final int reverse(int position) {
        PagerAdapter adapter = super.getAdapter();
        return rtl && adapter != null ? adapter.getCount() - 1 - position : position;
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        boolean nowRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;
        if (nowRtl != rtl) {
            // The logical item is read while rtl still has its old value, because getCurrentItem
            // maps through it. With 3 pages on logical 0, it ends on screen page 2 once RTL.
            PagerAdapter adapter = getAdapter();
            int item = getCurrentItem();
            rtl = nowRtl;
            if (adapter != null) {
                // Setting the adapter again drops the old page placement. setAdapter then moves to
                // logical 0, and the next line restores the saved item without animation.
                setAdapter(adapter);
                setCurrentItem(item, false);
            }
        }
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        // Unregistering the old wrapper's observer stops a replaced adapter from still notifying
        // this pager.
        PagerAdapter old = super.getAdapter();
        if (old instanceof ReversingAdapter) {
            ReversingAdapter previous = (ReversingAdapter) old;
            previous.delegate.unregisterDataSetObserver(previous.observer);
        }
        super.setAdapter(adapter == null ? null : new ReversingAdapter(adapter));
        if (adapter != null) {
            // Logical 0, which under RTL is the rightmost screen page.
            setCurrentItem(0, false);
        }
    }

    @Nullable
    @Override
    public PagerAdapter getAdapter() {
        // Callers get their own adapter back, never the wrapper.
        PagerAdapter adapter = super.getAdapter();
        return adapter instanceof ReversingAdapter ? ((ReversingAdapter) adapter).delegate : adapter;
    }

    @Override
    public int getCurrentItem() {
        return reverse(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(reverse(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(reverse(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        // The superclass only ever sees the wrapper; the map keeps the pairing for
        // removeOnPageChangeListener.
        ReversingListener reversing = new ReversingListener(listener);
        listeners.put(listener, reversing);
        super.addOnPageChangeListener(reversing);
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        ReversingListener reversing = listeners.remove(listener);
        if (reversing != null) {
            super.removeOnPageChangeListener(reversing);
        }
    }

    /** Hands page positions to its listener as logical ones. */
    public class ReversingListener implements OnPageChangeListener {
        public final OnPageChangeListener listener;

        public ReversingListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // With offset 0 the page is settled and only its index is mapped. Otherwise, for 3
            // pages with screen position 0 at offset 0.25, the listener gets reverse(1) = 1 at
            // offset 0.75, with pixels taken from getWidth().
            if (!rtl) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            } else if (positionOffset == 0f) {
                listener.onPageScrolled(reverse(position), 0f, 0);
            } else {
                // Between pages p and p + 1 on screen lies logical page reverse(p + 1) with the
                // offset measured the other way.
                listener.onPageScrolled(reverse(position + 1), 1f - positionOffset,
                        getWidth() - positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection is reported as a logical index.
            listener.onPageSelected(reverse(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The scroll state has no position, so it passes through unchanged.
            listener.onPageScrollStateChanged(state);
        }
    }

    /** Shows the delegate's pages in reverse order while RTL. */
    public class ReversingAdapter extends PagerAdapter {
        public final PagerAdapter delegate;

        /**
         * Relays the delegate's notifyDataSetChanged to this wrapper's own PagerAdapter
         * notification, which is the one ViewPager listens to.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                ReversingAdapter.super.notifyDataSetChanged();
            }
        };

        public ReversingAdapter(PagerAdapter delegate) {
            this.delegate = delegate;
            delegate.registerDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return delegate.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int position = delegate.getItemPosition(object);
            // Negative results such as POSITION_UNCHANGED and POSITION_NONE pass through; a real
            // index is mapped, e.g. 0 becomes 2 with 3 pages under RTL.
            return position >= 0 ? reverse(position) : position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles and widths are looked up by logical position, so a tab bar reading this
            // adapter lists them in screen order.
            return delegate.getPageTitle(reverse(position));
        }

        @Override
        public float getPageWidth(int position) {
            return delegate.getPageWidth(reverse(position));
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            delegate.startUpdate(container);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return delegate.instantiateItem(container, reverse(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            delegate.destroyItem(container, reverse(position), object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            delegate.setPrimaryItem(container, reverse(position), object);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            delegate.finishUpdate(container);
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            // State passes through untouched, so any positions inside it are the delegate's
            // logical ones.
            return delegate.saveState();
        }

        @Override
        public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
            delegate.restoreState(state, loader);
        }
    }
}
