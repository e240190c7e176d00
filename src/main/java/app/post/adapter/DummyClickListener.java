/*
 * Click handler whose body is empty, shared as the single INSTANCE.
 */
package app.post.adapter;

import android.view.View;

public final class DummyClickListener implements View.OnClickListener {
    public static final DummyClickListener INSTANCE = new DummyClickListener();

    @Override
    public final void onClick(View view) {
    }
}
