/*
 * Robolectric tests of the pop-up permission dialog fragment. The fragment is hosted by a bare
 * FragmentActivity and added under the tag "popup". Each test reads the analytics reports the
 * fragment queues in Analytics.pendingReports, then checks whether the fragment is still in the
 * manager. The Before step clears that queue so the last entry always belongs to the running test.
 * It then builds the activity and commits the fragment synchronously, so the dialog's views exist
 * before any click.
 */
package com.fentedex.news.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PopupSettingsDialogFragmentTest {

    private FragmentActivity activity;
    private PopupSettingsDialogFragment fragment;

    @Before
    public void show() {
        // the data-collection plugin is not up, so reports wait in the queue
        com.netease.tech.plugin.utils.PluginUtils.registerService(com.netease.plugin.datacollection.service.NewsDataService.class, null);
        // pendingReports is a shared static list, so without this clear a report from an earlier
        // test could be the one lastRefer reads.
        Analytics.pendingReports.clear();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new PopupSettingsDialogFragment();
        // commitNow runs the transaction at once, so tvOk and tvCancel can be clicked right after
        // setup.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "popup").commitNow();
    }

    /**
     * Returns the refer of the newest queued report. It throws IndexOutOfBoundsException when
     * nothing has been queued yet.
     */
    private String lastRefer() {
        return Analytics.pendingReports.get(Analytics.pendingReports.size() - 1).refer;
    }

    @Test
    public void turnOnOpensOverlaySettingsAndTheReturnClosesTheDialog() {
        // Just showing the dialog has already queued this report, before any click.
        assertEquals("pop_up_permission", lastRefer());
        fragment.tvOk.performClick();
        assertEquals("pop_up_permission_turn_on", lastRefer());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", started.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), started.intent.getDataString());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("popup") != null);

        // Robolectric never returns from the settings screen by itself, so the return is delivered
        // by hand with a request code and a result code of 0.
        fragment.onActivityResult(1010, 0, new Intent());
        // The dialog closes through a fragment transaction, which is flushed here so the tag
        // lookup below sees it gone.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals("pop_up_setting_back", Analytics.pendingReports.get(Analytics.pendingReports.size() - 1).action);
        assertEquals("off", lastRefer());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("popup"));
    }

    @Test
    public void notNowClosesTheDialog() {
        // Nothing is started here; the cancel click only reports and dismisses.
        fragment.tvCancel.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals("pop_up_permission_close", lastRefer());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("popup"));
    }
}
