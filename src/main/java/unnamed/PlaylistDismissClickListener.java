/*
 * Click listener that closes a PlaylistListDialogFragment. Both kinds call dismiss on the dialog
 * given at construction, so they differ only in the kind number, and any other kind throws
 * NullPointerException on click.
 */
package unnamed;

import android.view.View;

import com.fentedex.news.listening.activity.PlaylistListDialogFragment;

public final class PlaylistDismissClickListener implements View.OnClickListener {
    public final int kind;
    public final Object dialog;

    public PlaylistDismissClickListener(int i, Object obj) {
        this.kind = i;
        this.dialog = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                ((PlaylistListDialogFragment) this.dialog).dismiss();
                return;
            }
            throw null;
        }
        ((PlaylistListDialogFragment) this.dialog).dismiss();
    }
}
