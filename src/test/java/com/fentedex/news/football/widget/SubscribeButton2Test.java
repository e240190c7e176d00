/*
 * Checks two behaviours of the match subscribe button. A tap calls the listener for the state
 * opposite to the one set. The static notifySubscribeChanged reaches other buttons whose tagged
 * Match has the same id. Buttons are linked through the Match in their tag, and the last step
 * shows a button removed from the window is no longer updated.
 */
package com.fentedex.news.football.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import com.fentedex.news.football.data.Match;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubscribeButton2Test {

    /**
     * Each call makes a new Match, so two buttons tagged with m1 hold different objects and are
     * linked only by the id.
     */
    private static Match match(String id) {
        Match match = new Match();
        match.setMatchId(id);
        return match;
    }

    @Test
    public void tapAsksForTheOppositeStateAndNotifyReachesButtonsOfTheSameMatch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        // The buttons are placed in the activity's view tree so they are attached to a window,
        // which the notify steps depend on.
        activity.setContentView(root);
        SubscribeButton2 first = new SubscribeButton2(activity);
        SubscribeButton2 sameMatch = new SubscribeButton2(activity);
        SubscribeButton2 otherMatch = new SubscribeButton2(activity);
        first.setTag(match("m1"));
        sameMatch.setTag(match("m1"));
        otherMatch.setTag(match("m2"));
        root.addView(first);
        root.addView(sameMatch);
        root.addView(otherMatch);

        List<String> calls = new ArrayList<>();
        first.setOnSubscribeListener(new SubscribeButton2.OnSubscribeListener() {
            @Override
            public void onSubscribeClick(SubscribeButton2 button) {
                calls.add("subscribe");
            }

            @Override
            public void onUnsubscribeClick(SubscribeButton2 button) {
                calls.add("unsubscribe");
            }
        }, null);
        // When not subscribed, a tap asks to subscribe; once set to subscribed, the next tap asks
        // to unsubscribe.
        first.setSubscribe(false);
        first.performClick();
        first.setSubscribe(true);
        first.performClick();
        assertEquals(List.of("subscribe", "unsubscribe"), calls);

        // The notify sets both the button's subscribed flag and the Match in its tag; the button
        // tagged m2 stays as it was.
        SubscribeButton2.notifySubscribeChanged(true, match("m1"));
        assertTrue(sameMatch.subscribed);
        assertTrue(((Match) sameMatch.getTag()).isSubscribe());
        assertFalse(otherMatch.subscribed);

        root.removeView(sameMatch);
        // After the removal, sameMatch keeps true, while first, still attached, turns false.
        SubscribeButton2.notifySubscribeChanged(false, match("m1"));
        assertTrue("a detached button is no longer updated", sameMatch.subscribed);
        assertFalse(first.subscribed);
    }
}
