package app.feed.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.fentedex.news.fragment.InboxFragment;

public class InboxPagerAdapter extends FragmentStateAdapter {

    public final InboxFragment fragment;

    public InboxPagerAdapter(InboxFragment fragment, Fragment parentFragment) {
        super(parentFragment);
        this.fragment = fragment;
    }

    /**
     * The item count is pages.length, so position always indexes an existing slot. The array's own
     * instances are returned.
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragment.pages[position];
    }

    @Override
    public int getItemCount() {
        return fragment.pages.length;
    }
}
