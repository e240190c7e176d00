/*
 * Swaps the post editor between two text fields as the keyboard appears and disappears. When it
 * shows, the auto-size edit layout becomes visible, the mention edit text becomes invisible, and
 * the smooth input layout gets the layout's resizable edit text as its input view, which then
 * takes focus. When it hides, the reverse happens. Both callbacks look every view up again through
 * the fragment's view cache instead of keeping references. On Lollipop and later, a delayed
 * transition on the frame layout animates the swap, and the hidden field is made INVISIBLE rather
 * than GONE, so it keeps its place in the layout.
 */
package app.post.adapter;

import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import androidx.transition.TransitionManager;

import app.ViewIds;
import com.fentedex.common.widget.RatioLayout;
import com.news.publication.ui.PostTextFragment;
import com.news.publication.widget.AutoSizeEditLayout;
import com.news.publication.widget.MentionEditText;
import com.news.publication.widget.PostSmoothInputLayout;

import kotlin.jvm.internal.Intrinsics;

public final class AutoSizeLayoutCallback implements AutoSizeEditLayout.KeyboardListener {
    public final PostTextFragment fragment;

    public AutoSizeLayoutCallback(PostTextFragment postTextFragment) {
        this.fragment = postTextFragment;
    }

    @Override
    public void onKeyboardShown() {
        // Nothing changes unless both the frame layout and the auto-size layout are found in the
        // fragment's cache, so a keyboard event while either lookup returns null is ignored.
        if (fragment.getCachedView(ViewIds.framelayout) != null) {
            AutoSizeEditLayout autoSizeEditLayout = (AutoSizeEditLayout) fragment.getCachedView(ViewIds.autoSizeEditLayout);
            if (autoSizeEditLayout != null) {
                // The transition must begin before the visibility changes below so it records the
                // starting state; if it is moved after them, the swap happens without animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    TransitionManager.beginDelayedTransition((RatioLayout) fragment.getCachedView(ViewIds.framelayout));
                }

                FrameLayout autoSizeEditLayout2 = (AutoSizeEditLayout) fragment.
                        getCachedView(ViewIds.autoSizeEditLayout);
                Intrinsics.checkExpressionValueIsNotNull(autoSizeEditLayout2, "autoSizeEditLayout");
                // Visibility is written only when it differs from the target, so a repeated
                // keyboard-shown event makes no new change for the transition to animate.
                if (autoSizeEditLayout2.getVisibility() != View.VISIBLE) {
                    FrameLayout autoSizeEditLayout3 = (AutoSizeEditLayout) fragment.
                            getCachedView(ViewIds.autoSizeEditLayout);
                    Intrinsics.checkExpressionValueIsNotNull(autoSizeEditLayout3, "autoSizeEditLayout");
                    autoSizeEditLayout3.setVisibility(View.VISIBLE);
                }

                MentionEditText et_content = (MentionEditText) fragment.getCachedView(ViewIds.et_content);
                Intrinsics.checkExpressionValueIsNotNull(et_content, "et_content");
                if (et_content.getVisibility() != View.INVISIBLE) {
                    MentionEditText et_content2 = (MentionEditText) fragment.getCachedView(ViewIds.et_content);
                    Intrinsics.checkExpressionValueIsNotNull(et_content2, "et_content");
                    et_content2.setVisibility(View.INVISIBLE);
                }
                PostSmoothInputLayout smoothInput = (PostSmoothInputLayout) fragment.getCachedView(ViewIds.smoothInput);
                AutoSizeEditLayout autoSizeEditLayout4 = (AutoSizeEditLayout) fragment.
                        getCachedView(ViewIds.autoSizeEditLayout);
                Intrinsics.checkExpressionValueIsNotNull(autoSizeEditLayout4, "autoSizeEditLayout");
                // Hands typing over to the resizable edit text inside the auto-size layout, then
                // focuses that same field so input goes to the visible view.
                smoothInput.setInputView(autoSizeEditLayout4.getResizableEditText());
                AutoSizeEditLayout autoSizeEditLayout5 = (AutoSizeEditLayout) fragment.
                        getCachedView(ViewIds.autoSizeEditLayout);
                Intrinsics.checkExpressionValueIsNotNull(autoSizeEditLayout5, "autoSizeEditLayout");
                autoSizeEditLayout5.getResizableEditText().requestFocus();
            }
        }
    }

    @Override
    public void onKeyboardHidden() {
        if (fragment.getCachedView(ViewIds.framelayout) != null) {
            AutoSizeEditLayout autoSizeEditLayout = (AutoSizeEditLayout) fragment.getCachedView(ViewIds.autoSizeEditLayout);
            if (autoSizeEditLayout != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    TransitionManager.beginDelayedTransition((RatioLayout) fragment.getCachedView(ViewIds.framelayout));
                }

                FrameLayout autoSizeEditLayout2 = (AutoSizeEditLayout) fragment.
                        getCachedView(ViewIds.autoSizeEditLayout);
                Intrinsics.checkExpressionValueIsNotNull(autoSizeEditLayout2, "autoSizeEditLayout");
                // Mirror of the shown case, so that calling the two callbacks in turn restores the
                // original pairing of visible field and input view.
                if (autoSizeEditLayout2.getVisibility() != View.INVISIBLE) {
                    FrameLayout autoSizeEditLayout3 = (AutoSizeEditLayout) fragment.
                            getCachedView(ViewIds.autoSizeEditLayout);
                    Intrinsics.checkExpressionValueIsNotNull(autoSizeEditLayout3, "autoSizeEditLayout");
                    autoSizeEditLayout3.setVisibility(View.INVISIBLE);
                }

                MentionEditText et_content = (MentionEditText) fragment.getCachedView(ViewIds.et_content);
                Intrinsics.checkExpressionValueIsNotNull(et_content, "et_content");
                if (et_content.getVisibility() != View.VISIBLE) {
                    MentionEditText et_content2 = (MentionEditText) fragment.getCachedView(ViewIds.et_content);
                    Intrinsics.checkExpressionValueIsNotNull(et_content2, "et_content");
                    et_content2.setVisibility(View.VISIBLE);
                }

                PostSmoothInputLayout smoothInput = (PostSmoothInputLayout) fragment.getCachedView(ViewIds.smoothInput);
                MentionEditText et_content3 = (MentionEditText) fragment.getCachedView(ViewIds.et_content);
                // et_content was already passed through a not-null check earlier in this block, so
                // this lookup and the cast-and-focus on the next line use a view already known to
                // exist.
                smoothInput.setInputView(et_content3);
                ((MentionEditText) fragment.getCachedView(ViewIds.et_content)).requestFocus();
            }
        }
    }
}
