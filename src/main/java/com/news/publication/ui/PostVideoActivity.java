/*
 * Builds a video post. A tap on the image view goes to StoragePermissionClickListener. When the
 * picker answers request 1234 with a list of URIs, only the first one is turned into a path by
 * VideoUriToPathMapper. That path, or null if the mapping fails, decides the post's type, its
 * content and its video list, and either outcome refreshes the send button.
 */
package com.news.publication.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import app.LayoutIds;
import app.ViewIds;
import app.post.adapter.StoragePermissionClickListener;
import app.post.adapter.VideoUriToPathMapper;
import io.reactivex.Observable;

/**
 * Video post screen (type "3", or "1" with no video): one video, picked after storage access is
 * granted.
 */
public final class PostVideoActivity extends BasePostActivity {
    /**
     * onActivityResult's parameter of the same name hides this field, so the check there must read
     * this.requestCode.
     */
    public final int requestCode = 1234;
    public String videoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.post_activity_post_video);
    }

    @Override
    public void initViews() {
        findViewById(ViewIds.image).setOnClickListener(new StoragePermissionClickListener(this));
    }

    @Override
    public String getPostType() {
        return TextUtils.isEmpty(videoPath) ? "1" : "3";
    }

    @Override
    public boolean hasContent() {
        return !TextUtils.isEmpty(videoPath) || super.hasContent();
    }

    @Override
    public List<String> getVideosPath() {
        // Returns null, not an empty list, when no video is set.
        return TextUtils.isEmpty(videoPath) ? null : Collections.singletonList(videoPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            List<Uri> picked = data.getParcelableArrayListExtra("extra_result_selection");
            if (picked != null && !picked.isEmpty()) {
                // No scheduler is given, so the mapping and the callback run right away on the
                // calling thread.
                Observable.just(picked.get(0)).map(new VideoUriToPathMapper<>(this)).subscribe(path -> {
                    videoPath = (String) path;
                    updateSendButton();
                }, error -> {
                    // A failed mapping clears any earlier video rather than keeping it.
                    videoPath = null;
                    updateSendButton();
                });
            }
        }
    }
}
