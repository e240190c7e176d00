/*
 * Exercises the search list's view holders. A recording BaseViewHolder subclass shows how bindItem
 * filters its input and forwards it to onBindData. The concrete title and empty holders are built
 * against a themed parent to check which views they find and when they attach listeners.
 */
package com.fentedex.news.search.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import app.base.BaseApplication;

import com.fentedex.news.search.data.HotSearchTitle;
import com.fentedex.news.search.data.RecentSearchTitle;
import com.fentedex.news.search.data.SearchAutoComplete;
import com.transsnet.news.more.gh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchHoldersTest {

    /** Records each onBindData call as "position:payloads". */
    static final class Recorder extends BaseViewHolder<SearchAutoComplete> {
        /**
         * There is no initializer here because a field initializer runs after the superclass
         * constructor, and would replace a list that initViews had already set during that
         * constructor.
         */
        List<String> calls;

        Recorder() {
            super(new View(BaseApplication.getContext()));
        }

        @Override
        public void initViews(View itemView) {
            calls = new ArrayList<>();
        }

        @Override
        public void onBindData(int position, SearchAutoComplete item, List<? extends Object> payloads) {
            calls.add(position + ":" + payloads);
        }
    }

    @Test
    public void bindSkipsNullAndTurnsEmptyPayloadsIntoAFullBind() {
        Recorder holder = new Recorder();
        holder.bindItem(0, null, null);
        SearchAutoComplete item = new SearchAutoComplete();
        holder.bindItem(1, item, Collections.emptyList());
        holder.bindItem(2, item, Collections.singletonList("history_change"));
        // The null item at position 0 produced no call. The empty payload list arrived as null,
        // meaning a full bind. The non-empty list was passed through unchanged.
        assertEquals(List.of("1:null", "2:[history_change]"), holder.calls);
        assertSame(item, holder.item);
    }

    @Test
    public void titleAndEmptyRowsInflateTheirViews() {
        // The themed context lets the holders' layouts resolve theme attributes when they inflate.
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(BaseApplication.getContext(), R.style.AppTheme));
        HotSearchTitleViewHolder title = new HotSearchTitleViewHolder(parent);
        assertNotNull(title.logoView);
        assertNotNull(title.titleView);
        assertNotNull(title.deleteIcon);
        title.bindItem(0, new HotSearchTitle(), null);
        assertEquals(1, title.item.getViewType());

        RecentTitleViewHolder recent = new RecentTitleViewHolder(parent);
        // The view-all listener is absent after construction and attached only when the row is
        // bound.
        assertEquals(false, recent.viewAllContainer.hasOnClickListeners());
        recent.bindItem(0, new RecentSearchTitle(), null);
        assertEquals(true, recent.viewAllContainer.hasOnClickListeners());
        assertNotNull(recent.titleView);

        EmptyHolder empty = new EmptyHolder(parent);
        // EmptyHolder inflates its view without attaching it, so the view has no parent and the
        // parent stays empty.
        assertNull(empty.itemView.getParent());
        assertEquals(0, parent.getChildCount());
    }
}
