/*
 * Checks that a vote option row shows its text, shows its share only when the adapter's first
 * constructor argument is true, and passes the bound option to the adapter's listener when the row
 * is tapped. Rows are made and bound directly through onCreateViewHolder and onBindViewHolder
 * inside a plain FrameLayout parent, so no RecyclerView layout pass is involved.
 */
package com.fentedex.news.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.VoteData;
import com.transsnet.news.more.gh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VoteOptionAdapterTest {

    /**
     * Sets only the text and the share. Shares are fractions of one, so 0.333f should appear on
     * screen as "33%".
     */
    private static VoteData.OptionsBean option(String text, float percent) {
        VoteData.OptionsBean bean = new VoteData.OptionsBean();
        bean.content = text;
        bean.percent = percent;
        return bean;
    }

    @Test
    public void sharesShowOnlyAfterVotingAndATapReportsTheOption() {
        VoteData.OptionsBean yes = option("Yes", 0.333f);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        VoteOptionAdapter voted = new VoteOptionAdapter(true, null, null, Arrays.asList(yes, option("No", 0.667f)));
        // A one-element array lets the lambda record the clicked option, because a captured local
        // must be effectively final.
        VoteData.OptionsBean[] clicked = {null};
        voted.listener = bean -> clicked[0] = bean;
        RecyclerView.ViewHolder holder = voted.onCreateViewHolder(parent, 0);
        voted.onBindViewHolder(holder, 0);
        assertEquals("Yes", ((TextView) holder.itemView.findViewById(R.id.tv_option_text)).getText().toString());
        TextView percent = holder.itemView.findViewById(R.id.tv_option_percent);
        assertEquals(View.VISIBLE, percent.getVisibility());
        // The share 0.333 is shown as a whole percent, "33%", so the fraction is scaled by 100
        // before display.
        assertEquals("33%", percent.getText().toString());
        holder.itemView.performClick();
        assertSame(yes, clicked[0]);

        // The same option is bound again with the flag false, and this time its share view must be
        // GONE rather than merely empty.
        VoteOptionAdapter open = new VoteOptionAdapter(false, null, null, Arrays.asList(yes));
        RecyclerView.ViewHolder openHolder = open.onCreateViewHolder(parent, 0);
        open.onBindViewHolder(openHolder, 0);
        assertEquals(View.GONE, openHolder.itemView.findViewById(R.id.tv_option_percent).getVisibility());
    }
}
