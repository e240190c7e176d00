/*
 * Inflates the user-center layouts with the app theme and binds them with their generated view
 * binding classes. It checks that the bindings point at the same views findViewById returns,
 * including those in included layouts. It also checks that binding a layout without a required
 * view throws NullPointerException naming the view.
 */
package com.fentedex.news.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.transsnet.news.more.gh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserCenterBindingTest {

    /**
     * Wrapping the application in AppTheme lets themed attributes in the layouts resolve; the
     * FrameLayout only supplies layout params, because attachToRoot is false, so the inflated root
     * itself is returned.
     */
    private View inflate(int layout) {
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(layout, new FrameLayout(RuntimeEnvironment.getApplication()), false);
    }

    @Test
    public void userCenterRowBindsTheIncludedBadgeAndInsightViews() {
        View root = inflate(R.layout.item_user_center_holder);
        ItemUserCenterHolderBinding binding = ItemUserCenterHolderBinding.bind(root);

        assertSame(root, binding.getRoot());
        // Each included layout gets its own nested binding, and that binding's root is the view
        // carrying the include's id.
        assertSame(root.findViewById(R.id.view_data_insight), binding.viewDataInsight.getRoot());
        assertSame(root.findViewById(R.id.tv_insight), binding.viewDataInsight.textView);
        // Badge icons are looked up inside the included badge view, so the nested binding must
        // point at views under it.
        View badges = root.findViewById(R.id.view_user_badges);
        assertSame(badges.findViewById(R.id.iv_badge1), binding.viewUserBadges.badgeIcon1);
        assertSame(badges.findViewById(R.id.iv_badge4), binding.viewUserBadges.badgeIcon4);
    }

    @Test
    public void adRowBindsItsViewsAndNamesTheFirstMissingOne() {
        View root = inflate(R.layout.item_user_center_ad);
        ItemUserCenterAdBinding binding = ItemUserCenterAdBinding.bind(root);
        assertSame(root.findViewById(R.id.list_ad), binding.listAd);
        assertSame(root.findViewById(R.id.close), binding.close);

        // layout_data_insight lacks the views the ad binding needs; the message names close as the
        // missing ID.
        try {
            ItemUserCenterAdBinding.bind(inflate(R.layout.layout_data_insight));
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: close", e.getMessage());
        }
        // The ad layout lacks the holder layout's views; only the end of the message, divider, is
        // checked.
        try {
            ItemUserCenterHolderBinding.bind(inflate(R.layout.item_user_center_ad));
            fail();
        } catch (NullPointerException e) {
            assertTrue(e.getMessage().endsWith("divider"));
        }
    }
}
