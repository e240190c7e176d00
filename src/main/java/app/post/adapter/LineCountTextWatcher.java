/*
 * After each edit, copies the text into the mention edit text when it differs, then shows or hides
 * the background picker row based on the line count reported by the auto-size edit layout. Any
 * change of the row's visibility is animated on Lollipop and later through a delayed transition on
 * the container, which is started on every edit.
 */
package app.post.adapter;

import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.transition.TransitionManager;

import app.ViewIds;
import com.news.publication.ui.PostTextFragment;
import com.news.publication.widget.AutoSizeEditLayout;
import com.news.publication.widget.MentionEditText;

import kotlin.jvm.internal.Intrinsics;

public final class LineCountTextWatcher implements TextWatcher {
    public final PostTextFragment fragment;

    public LineCountTextWatcher(PostTextFragment postTextFragment) {
        this.fragment = postTextFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        MentionEditText et_content = (MentionEditText) fragment.getCachedView(ViewIds.et_content);
        Intrinsics.checkExpressionValueIsNotNull(et_content, "et_content");
        if ((et_content.getText()) != null) {
            MentionEditText et_content2 = (MentionEditText) fragment.getCachedView(ViewIds.et_content);
            Intrinsics.checkExpressionValueIsNotNull(et_content2, "et_content");
            String content = String.valueOf(et_content2.getText());
            // Comparing first avoids calling setText with identical text, which would fire the
            // target's own watchers again for no change.
            if (!Intrinsics.areEqual(content, String.valueOf(text))) {
                MentionEditText et_content3 = (MentionEditText) fragment.getCachedView(ViewIds.et_content);
                Intrinsics.checkExpressionValueIsNotNull(et_content3, "et_content");
                et_content3.setText(text);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TransitionManager.beginDelayedTransition((FrameLayout) fragment.getCachedView(ViewIds.container));
        }
        AutoSizeEditLayout autoSizeEditLayout = (AutoSizeEditLayout) fragment.getCachedView(ViewIds.autoSizeEditLayout);
        // The count is read after the copy above, and it comes from the auto-size layout, not from
        // the mention edit text.
        int count = autoSizeEditLayout.getlineCount();
        // the background picker is hidden once the text grows beyond ten lines
        if (count > 10) {
            RelativeLayout ll_background = (RelativeLayout) fragment.getCachedView(ViewIds.ll_background);
            Intrinsics.checkExpressionValueIsNotNull(ll_background, "ll_background");
            if (ll_background.getVisibility() != View.INVISIBLE) {
                RelativeLayout ll_background2 = (RelativeLayout) fragment.getCachedView(ViewIds.ll_background);
                Intrinsics.checkExpressionValueIsNotNull(ll_background2, "ll_background");
                ll_background2.setVisibility(View.INVISIBLE);
            }
        }
        // Together with the check above, this splits every count into exactly one case: 10 lines
        // leaves the row visible and 11 makes it invisible. Invisible keeps the row's space, so
        // the layout does not shift.
        if (count <= 10) {
            RelativeLayout ll_background3 = (RelativeLayout) fragment.getCachedView(ViewIds.ll_background);
            Intrinsics.checkExpressionValueIsNotNull(ll_background3, "ll_background");
            if (ll_background3.getVisibility() != View.VISIBLE) {
                RelativeLayout ll_background4 = (RelativeLayout) fragment.getCachedView(ViewIds.ll_background);
                Intrinsics.checkExpressionValueIsNotNull(ll_background4, "ll_background");
                ll_background4.setVisibility(View.VISIBLE);
            }
        }
    }
}
