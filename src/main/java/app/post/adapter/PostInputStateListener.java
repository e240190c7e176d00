/*
 * Switches the post screen between two editors as the keyboard appears and disappears. When the
 * keyboard is shown, the AutoSizeEditLayout becomes visible, its resizable EditText becomes the
 * smooth-input layout's input view and takes focus, and et_content turns INVISIBLE. When it is
 * hidden, the reverse happens. Each callback changes only the visibility states that differ, then
 * rebinds the input view, then requests focus.
 */
package app.post.adapter;

import android.os.Build;
import android.view.View;

import androidx.transition.TransitionManager;

import app.ViewIds;

import com.fentedex.common.widget.RatioLayout;
import com.news.publication.ui.PostTextActivity;
import com.news.publication.widget.AutoSizeEditLayout;
import com.news.publication.widget.MentionEditText;
import com.news.publication.widget.PostSmoothInputLayout;

public final class PostInputStateListener implements AutoSizeEditLayout.KeyboardListener {
    public final PostTextActivity activity;

    public PostInputStateListener(PostTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This is called before any visibility change so the transition captures the starting
            // state and animates the swap inside framelayout. Below Lollipop the views switch
            // without animation.
            TransitionManager.beginDelayedTransition((RatioLayout) activity.findViewCached(ViewIds.framelayout));
        }
        AutoSizeEditLayout it = (AutoSizeEditLayout) activity.findViewCached(ViewIds.autoSizeEditLayout);
        // INVISIBLE, unlike GONE, keeps the hidden editor's space
        // in the layout.
        if (it.getVisibility() != View.VISIBLE) {
            AutoSizeEditLayout it2 = (AutoSizeEditLayout) activity.findViewCached(ViewIds.autoSizeEditLayout);
            it2.setVisibility(View.VISIBLE);
        }
        MentionEditText it3 = (MentionEditText) activity.findViewCached(ViewIds.et_content);
        if (it3.getVisibility() != View.INVISIBLE) {
            MentionEditText it4 = (MentionEditText) activity.findViewCached(ViewIds.et_content);
            it4.setVisibility(View.INVISIBLE);
        }
        PostSmoothInputLayout it5 = (PostSmoothInputLayout) activity.findViewCached(ViewIds.smoothInput);
        AutoSizeEditLayout it6 = (AutoSizeEditLayout) activity.findViewCached(ViewIds.autoSizeEditLayout);
        // The input view is rebound before focus is requested, so the smooth-input layout already
        // points at the editor that receives focus.
        it5.setInputView(it6.getResizableEditText());
        AutoSizeEditLayout it7 = (AutoSizeEditLayout) activity.findViewCached(ViewIds.autoSizeEditLayout);
        it7.getResizableEditText().requestFocus();
    }

    @Override
    public void onKeyboardHidden() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TransitionManager.beginDelayedTransition((RatioLayout) activity.findViewCached(ViewIds.framelayout));
        }
        AutoSizeEditLayout it = (AutoSizeEditLayout) activity.findViewCached(ViewIds.autoSizeEditLayout);
        if (it.getVisibility() != View.INVISIBLE) {
            AutoSizeEditLayout it2 = (AutoSizeEditLayout) activity.findViewCached(ViewIds.autoSizeEditLayout);
            it2.setVisibility(View.INVISIBLE);
        }
        // This mirrors the shown case: et_content becomes visible, is made the input view again
        // and takes focus, so typing continues in the editor now on screen.
        MentionEditText it3 = (MentionEditText) activity.findViewCached(ViewIds.et_content);
        if (it3.getVisibility() != View.VISIBLE) {
            MentionEditText it4 = (MentionEditText) activity.findViewCached(ViewIds.et_content);
            it4.setVisibility(View.VISIBLE);
        }
        ((PostSmoothInputLayout) activity.findViewCached(ViewIds.smoothInput)).setInputView((MentionEditText) activity.findViewCached(ViewIds.et_content));
        ((MentionEditText) activity.findViewCached(ViewIds.et_content)).requestFocus();
    }
}
