package com.news.publication.callback;

import android.view.View;
import android.widget.Toast;

import com.news.publication.ui.PostVideoFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import app.StringIds;
import app.base.BaseApplication;
import app.base.common.toast.ToastUtils;
import app.post.adapter.PermissionErrorConsumer;

/**
 * The add tile of the video editor: with storage access, opens the video picker for one video
 * under the fragment's requestCode; without it, says the permission was denied.
 */
public final class VideoAddClickListener implements View.OnClickListener {
    public final PostVideoFragment fragment;

    public VideoAddClickListener(PostVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new RxPermissions(fragment).request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(granted -> {
            if (granted) {
                Matisse.from(fragment).choose(MimeType.ofVideo()).maxSelectable(1).forResult(fragment.requestCode);
            } else {
                ToastUtils.makeText(BaseApplication.instance, fragment.getString(StringIds.post_premisson), Toast.LENGTH_LONG).show();
            }
        }, PermissionErrorConsumer.INSTANCE);
    }
}
