/*
 * Click handler for the authority picker screen. The type code fixed at construction decides what
 * a click does: either it just closes the owning activity, or it writes a RESULT extra of 1 or 0
 * onto that activity's intent, reports RESULT_OK and then closes it.
 */
package com.news.publication.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public final class AuthorityClickListener implements View.OnClickListener {

    /**
     * 0 closes the screen with no result, 1 returns RESULT 1 and 2 returns RESULT 0. Any other
     * value falls through to the default branch of onClick.
     */
    public final int type;
    /**
     * Cast to SelectAuthorityActivity on every click, so any other object fails with a
     * ClassCastException when clicked.
     */
    public final Object owner;

    public AuthorityClickListener(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch(this.type) {
            case 0:
                ((SelectAuthorityActivity) this.owner).finish();
                return;
            case 1:
                // The launching intent is reused as the result intent, so its original extras
                // travel back along with RESULT.
                Intent it1 = ((SelectAuthorityActivity) this.owner).getIntent();
                it1.putExtra("RESULT", 1);
                ((SelectAuthorityActivity) this.owner).setResult(Activity.RESULT_OK, it1);
                ((SelectAuthorityActivity) this.owner).finish();
                return;
            case 2:
                Intent it0 = ((SelectAuthorityActivity) this.owner).getIntent();
                it0.putExtra("RESULT", 0);
                ((SelectAuthorityActivity) this.owner).setResult(Activity.RESULT_OK, it0);
                ((SelectAuthorityActivity) this.owner).finish();
                return;
            default:
                throw null;
        }
    }
}
