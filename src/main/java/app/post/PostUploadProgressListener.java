/*
 * Reports upload progress for one file of a post to PostService, keyed by the file's path. It can
 * map the progress onto the full 0 to 1 range or onto only its upper half.
 */
package app.post;

import app.upload.ProgressListener;

import com.fentedex.common.data.Post;
import com.news.publication.service.PostService;

import java.io.File;

public class PostUploadProgressListener extends ProgressListener {
    public final File file;
    public final boolean halfProgress;
    public final Post post;
    public final PostService service;

    public PostUploadProgressListener(PostService postService, boolean z2, Post post, File file) {
        this.service = postService;
        this.halfProgress = z2;
        this.post = post;
        this.file = file;
    }

    @Override
    public void onProgress(long j, long j2) {
        // In half mode this upload covers the second half of the overall progress
        if (this.halfProgress) {
            // For example, 512 of 1024 bytes gives 0.25 + 0.5 = 0.75, so progress runs from 0.5 to
            // 1.0.
            PostService.updateProgress(this.service, this.post, this.file.getPath(), ((((float) j2) * 0.5f) / ((float) j)) + 0.5f);
        } else {
            // Otherwise the fraction runs from 0 to 1, for example 512 of 1024 bytes gives 0.5.
            PostService.updateProgress(this.service, this.post, this.file.getPath(), (((float) j2) * 1.0f) / ((float) j));
        }
    }
}
