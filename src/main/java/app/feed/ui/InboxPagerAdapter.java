package app.feed.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.fentedex.news.chat.ConversationFragment;
import com.fentedex.news.fragment.InboxFragment;
import com.fentedex.news.fragment.MessageFragment;

import java.util.HashSet;
import java.util.Set;

public class InboxPagerAdapter extends FragmentStateAdapter {

    public final InboxFragment fragment;

    private final Set<Integer> created = new HashSet<>();

    public InboxPagerAdapter(InboxFragment fragment, Fragment parentFragment) {
        super(parentFragment);
        this.fragment = fragment;
    }

    /**
     * The item count is pages.length, so position always indexes an existing slot. The array's own
     * instance is returned the first time; a later request gets a new instance of the same class.
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment page = fragment.pages[position];
        if (created.add(position)) {
            return page;
        }
        // pages holds notifications at 0 and chats at 1; the fragment's fields follow the new one.
        if (position == 0) {
            page = fragment.messageFragment = new MessageFragment();
        } else {
            page = fragment.conversationFragment = new ConversationFragment();
        }
        fragment.pages[position] = page;
        return page;
    }

    @Override
    public int getItemCount() {
        return fragment.pages.length;
    }
}
