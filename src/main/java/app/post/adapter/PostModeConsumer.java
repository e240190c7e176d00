/*
 * Sets the post mode from a Boolean stream. True checks the photo radio button and false checks
 * the text radio button.
 */
package app.post.adapter;

import android.widget.RadioButton;

import app.ViewIds;
import com.news.publication.ui.PostCommonActivity;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class PostModeConsumer<T> implements Consumer<Boolean> {
    public final PostCommonActivity activity;

    public PostModeConsumer(PostCommonActivity postCommonActivity) {
        this.activity = postCommonActivity;
    }

    @Override
    public void accept(Boolean it) {
        // The value is unboxed here, so a null Boolean would throw instead of choosing either
        // button.
        if (it) {
            RadioButton radioButton = (RadioButton) activity.getViewById(ViewIds.rb_photo);
            Intrinsics.checkExpressionValueIsNotNull(radioButton, "rb_photo");
            radioButton.setChecked(true);
            return;
        }

        RadioButton radioButton = (RadioButton) activity.getViewById(ViewIds.rb_text);
        Intrinsics.checkExpressionValueIsNotNull(radioButton, "rb_text");
        radioButton.setChecked(true);
    }
}
