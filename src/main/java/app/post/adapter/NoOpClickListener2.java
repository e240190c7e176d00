/*
 * Click handler with an empty body, shared as the single INSTANCE.
 */
package app.post.adapter;

import android.view.View;

public final class NoOpClickListener2 implements View.OnClickListener {
    public static final NoOpClickListener2 INSTANCE = new NoOpClickListener2();

    @Override
    public final void onClick(View view) {
    }
}
