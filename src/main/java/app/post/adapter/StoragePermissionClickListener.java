/*
 * When tapped, asks for write access to external storage; once it is granted, opens the Matisse
 * picker limited to one video, and the pick returns to the activity under its requestCode. A
 * denial shows a long toast with the permission message. Request errors go to
 * PermissionErrorConsumer, which ignores them.
 */
package app.post.adapter;

import android.view.View;
import android.widget.Toast;

import app.base.BaseApplication;
import app.base.common.toast.ToastUtils;
import app.StringIds;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import com.news.publication.ui.PostVideoActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public final class StoragePermissionClickListener implements View.OnClickListener {
    public final PostVideoActivity activity;

    @Override
    public final void onClick(View it) {
        // For a single permission, RxPermissions emits one Boolean, which is true when the
        // permission is granted.
        new RxPermissions(activity).request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer() {
            @Override
            public void accept(Object granted) {
                if ((Boolean) granted) {
                    // open the video picker once storage access is granted
                    PostVideoActivity postVideoActivity = StoragePermissionClickListener.this.activity;
                    int requestCode = postVideoActivity.requestCode;
                    // maxSelectable(1) means the result holds at most one video.
                    Matisse.from(postVideoActivity).choose(MimeType.ofVideo()).maxSelectable(1).forResult(requestCode);
                } else {
                    ToastUtils.makeText(BaseApplication.instance, StoragePermissionClickListener.this.activity.getString(StringIds.post_premisson), Toast.LENGTH_LONG).show();
                }
            }
        }, PermissionErrorConsumer.INSTANCE);
    }

    public StoragePermissionClickListener(PostVideoActivity postVideoActivity) {
        this.activity = postVideoActivity;
    }
}
