/*
 * Dialog button handler that opens the system settings page for this app, using the activity held
 * by the given photo permission listener. It then closes the dialog, with the settings screen
 * started before dismissal.
 */
package com.news.publication.ui;

import android.content.DialogInterface;

import app.post.adapter.PostCommonPhotoPermissionListener;

import com.fentedex.common.widget.CommonDialogFragment;

public final class PostCommonActivity$clickRbPhoto$1$onNext$2 extends CommonDialogFragment.Builder.OnClickListener {
    public final PostCommonPhotoPermissionListener requester;

    public PostCommonActivity$clickRbPhoto$1$onNext$2(PostCommonPhotoPermissionListener postCommonPhotoPermissionListener) {
        this.requester = postCommonPhotoPermissionListener;
    }

    @Override
    public void onClick(DialogInterface dialog) {
        this.requester.activity.openAppSettings(this.requester.activity);
        dialog.dismiss();
    }
}
