/*
 * Checks SaveDraftFragment's three buttons. The sheet is shown as a child of a host fragment that
 * implements OnSaveDraftListener. Save and discard reach onSave and onDiscard in the order they
 * are clicked, and cancel removes the sheet from the host's child fragment manager.
 */
package com.news.publication.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.transsnet.news.more.gh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveDraftFragmentTest {

    /**
     * Public and static so the fragment framework can create it; each callback records its name,
     * so the test can check both which calls came and their order.
     */
    public static class Editor extends Fragment implements SaveDraftFragment.OnSaveDraftListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSave() {
            calls.add("save");
        }

        @Override
        public void onDiscard() {
            calls.add("discard");
        }
    }

    @Test
    public void saveAndDiscardReachTheEditorAndCancelClosesTheSheet() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        Editor editor = new Editor();
        activity.getSupportFragmentManager().beginTransaction().add(editor, "editor").commitNow();
        SaveDraftFragment sheet = SaveDraftFragment.newInstance();
        // Showing the sheet in the editor's child manager makes the editor its parent fragment.
        // The recorded calls show that the listener is reached there, not on the activity.
        sheet.showNow(editor.getChildFragmentManager(), "draft");

        sheet.saveButton.performClick();
        sheet.discardButton.performClick();
        assertEquals(List.of("save", "discard"), editor.calls);

        sheet.cancelButton.performClick();
        // Dismissal is committed asynchronously, so the main looper is idled before checking that
        // the "draft" tag is gone.
        ShadowLooper.idleMainLooper();
        assertNull(editor.getChildFragmentManager().findFragmentByTag("draft"));
    }
}
