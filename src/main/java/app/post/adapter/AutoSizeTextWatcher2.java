/*
 * Copies text from an edited field into the auto-size edit layout after each change, skipping the
 * copy when the layout already shows the same string or returns null text. Only afterTextChanged
 * does work.
 */
package app.post.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import app.ViewIds;
import com.news.publication.ui.PostTextFragment;
import com.news.publication.widget.AutoSizeEditLayout;

import kotlin.jvm.internal.Intrinsics;

public final class AutoSizeTextWatcher2 implements TextWatcher {
    public final PostTextFragment fragment;

    public AutoSizeTextWatcher2(PostTextFragment postTextFragment) {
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
        AutoSizeEditLayout autoSizeEditLayout = (AutoSizeEditLayout) fragment.getCachedView(ViewIds.autoSizeEditLayout);
        Intrinsics.checkExpressionValueIsNotNull(autoSizeEditLayout, "autoSizeEditLayout");
        if ((autoSizeEditLayout.getText()) != null) {
            AutoSizeEditLayout autoSizeEditLayout2 = (AutoSizeEditLayout) fragment.getCachedView(ViewIds.autoSizeEditLayout);
            Intrinsics.checkExpressionValueIsNotNull(autoSizeEditLayout2, "autoSizeEditLayout");
            String content = String.valueOf(autoSizeEditLayout2.getText());
            // String forms are compared before setText, so if another watcher copies text back the
            // other way, the second pass finds equal text and the exchange stops after one round
            // instead of looping.
            if (!Intrinsics.areEqual(content, String.valueOf(text))) {
                AutoSizeEditLayout autoSizeEditLayout3 = (AutoSizeEditLayout) fragment.getCachedView(ViewIds.autoSizeEditLayout);
                Intrinsics.checkExpressionValueIsNotNull(autoSizeEditLayout3, "autoSizeEditLayout");
                autoSizeEditLayout3.setText(text);
            }
        }
    }
}
