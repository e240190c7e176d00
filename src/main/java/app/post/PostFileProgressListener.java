/*
 * Reports upload progress for one file of a post to PostService as a fraction, keyed by the file's
 * path.
 */
package app.post;

import app.upload.ProgressListener;

import com.fentedex.common.data.Post;
import com.news.publication.service.PostService;

import java.io.File;

public class PostFileProgressListener extends ProgressListener {
    public final File file;
    public final Post post;
    public final PostService service;

    public PostFileProgressListener(PostService postService, Post post, File file) {
        this.service = postService;
        this.post = post;
        this.file = file;
    }

    @Override
    public void onProgress(long j, long j2) {
        // j is the total and j2 the bytes written, matching ProgressListener's order; 512 of 1024
        // bytes gives 0.5.
        PostService.updateProgress(this.service, this.post, this.file.getPath(), (((float) j2) * 1.0f) / ((float) j));
    }
}
