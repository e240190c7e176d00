/*
 * Routes a click to one of PostCommonActivity's storage permission requests: type 0 starts the
 * photo request and type 1 starts the video request. target must be that activity, and any other
 * type reaches throw null, which raises a NullPointerException.
 */
package com.news.publication.ui;

import android.view.View;

public final class FakeRadioClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                PostCommonActivity.requestStorageForPhoto((PostCommonActivity) target);
                return;
            case 1:
                PostCommonActivity.requestStorageForVideo((PostCommonActivity) target);
                return;
        }
        throw null;
    }

    public FakeRadioClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
