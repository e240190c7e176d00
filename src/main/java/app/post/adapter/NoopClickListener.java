/*
 * Click listener that does nothing and keeps no state, so its static instance can be shared.
 */
package app.post.adapter;

import android.view.View;

public final class NoopClickListener implements View.OnClickListener {

    public static final NoopClickListener instance = new NoopClickListener();

    @Override
    public final void onClick(View v) {
    }
}
