/*
 * Shows a CommonDialogFragment whose message, button text and click listener all come from its
 * arguments. The activity's saved state is then sent through a real Parcel, as happens when the
 * process is killed. A second activity is restored from that state, the fragment is found again by
 * its tag, and its positive button is clicked. The test checks that the restored dialog is no
 * longer showing after the click.
 */
package com.fentedex.common.widget;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogFragmentTest {

    @Test
    public void aDialogRestoredAfterTheProcessDiedShowsAndItsButtonCloses() {
        ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
        CommonDialogFragment dialog = new CommonDialogFragment();
        Bundle args = new Bundle();
        // The argument keys the fragment reads: the message, the positive button text and the
        // positive click listener.
        args.putString("STRING_MSG", "Retry?");
        args.putString("STRING_OK", "Retry");
        // The listener is Parcelable, so it is stored in the arguments and has to survive the
        // parcel round trip.
        args.putParcelable("ONOKCLICKLISTENER", new CommonDialogFragment.Builder.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
            }
        });
        dialog.setArguments(args);
        dialog.show(first.get().getSupportFragmentManager(), "ask");
        // Runs the main looper so the show transaction is committed before the state is saved.
        shadowOf(Looper.getMainLooper()).idle();

        // the saved state goes through a parcel, as when the process is killed
        Bundle saved = new Bundle();
        first.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        // Reads with the test's class loader so the anonymous listener class inside the arguments
        // can be found when unparcelled.
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        // setup with the restored bundle recreates the fragment from saved state, not from the
        // arguments set above.
        FragmentActivity second = Robolectric.buildActivity(FragmentActivity.class).setup(restored).get();
        shadowOf(Looper.getMainLooper()).idle();
        CommonDialogFragment again = (CommonDialogFragment) second.getSupportFragmentManager().findFragmentByTag("ask");
        ((AlertDialog) again.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Passes when the dialog is either gone or no longer showing.
        assertFalse(again.getDialog() != null && again.getDialog().isShowing());
    }
}
