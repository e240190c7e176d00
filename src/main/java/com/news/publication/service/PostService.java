package com.news.publication.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.Post;
import com.news.publication.net.ApiService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.event.PostEvent;
import app.network.ServiceFactory;
import app.post.PostEditObserver;
import app.post.PostFailureMapper;
import app.post.PostFileProgressListener;
import app.post.PostSuccessMapper;
import app.post.PostUploadObserver;
import app.post.PostUploadProgressListener;
import app.rx.RxBus;
import app.upload.ProgressListener;
import app.upload.ProgressRequestBody;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sends the post given under the "post" extra in the background: uploads its pictures (type "2")
 * or video (type "3") one by one, then publishes it with the uploaded URLs in place of the local
 * paths. Every step goes out as a PostEvent on RxBus (0 started, 1 progress, 2 published,
 * 3 failed), keyed by the post's local id; the post itself keeps its local paths for a retry.
 */
public class PostService extends Service {

    /**
     * One file of a post on its way up: the URL is set once the upload answers.
     */
    public static final class PostHolder {
        public final Post post;
        public final String path;
        public String url;

        public PostHolder(Post post, String path) {
            this.post = post;
            this.path = path;
        }
    }

    /**
     * A post published after its files were uploaded.
     */
    public static final class UploadSource {
        public final PostService service;
        public final Post post;

        public UploadSource(PostService service, Post post) {
            this.service = service;
            this.post = post;
        }
    }

    /**
     * A post without files, published as written.
     */
    public static final class EditSource {
        public final PostService service;
        public final Post post;

        public EditSource(PostService service, Post post) {
            this.service = service;
            this.post = post;
        }
    }

    /**
     * Upload progress of each file (0 to 1), by post id and then by path.
     */
    public final Map<String, Map<String, Float>> fileProgress = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Post post = intent != null ? intent.getParcelableExtra("post") : null;
        if (post != null) {
            send(post);
        } else if (fileProgress.isEmpty()) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    /**
     * The files a post uploads: its pictures for type "2", its video for type "3", else none.
     */
    public static List<String> filesOf(Post post) {
        List<String> paths = "2".equals(post.type) ? post.imagePaths : "3".equals(post.type) ? post.videosPath : null;
        return paths != null ? paths : new ArrayList<>();
    }

    public void send(Post post) {
        if (TextUtils.isEmpty(post.id)) {
            post.id = UUID.randomUUID().toString();
        }
        post.progress = 0f;
        List<String> files = filesOf(post);
        Map<String, Float> progress = new HashMap<>();
        for (String path : files) {
            progress.put(path, 0f);
        }
        fileProgress.put(post.id, progress);
        RxBus.Holder.INSTANCE.post(new PostEvent(post, 0));

        ApiService api = ServiceFactory.create(ApiService.class);
        Post outgoing;
        try {
            outgoing = (Post) post.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        if (files.isEmpty()) {
            api.publish(outgoing).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PostEditObserver(new EditSource(this, post)));
            return;
        }
        boolean video = "3".equals(post.type);
        Observable.fromIterable(files)
                .concatMap(path -> upload(api, post, path, video))
                .toList()
                .flatMapObservable(holders -> {
                    List<String> urls = new ArrayList<>();
                    for (Object holder : holders) {
                        urls.add(((PostHolder) holder).url);
                    }
                    if (video) {
                        outgoing.videosPath = urls;
                    } else {
                        outgoing.imagePaths = urls;
                    }
                    return api.publish(outgoing);
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PostUploadObserver(new UploadSource(this, post)));
    }

    @SuppressWarnings("unchecked")
    private Observable<Object> upload(ApiService api, Post post, String path, boolean video) {
        PostHolder holder = new PostHolder(post, path);
        File file = new File(path);
        ProgressListener listener = video ? new PostUploadProgressListener(this, false, post, file)
                : new PostFileProgressListener(this, post, file);
        RequestBody body = new ProgressRequestBody(
                RequestBody.create(MediaType.parse(video ? "video/*" : "image/*"), file), listener);
        return api.upload(MultipartBody.Part.createFormData("file", file.getName(), body))
                .map(response -> {
                    // Checked first, so a failed upload never hands a URL on.
                    new PostFailureMapper(holder).apply(response);
                    return new PostSuccessMapper(holder).apply(response);
                });
    }

    /**
     * An upload that did not succeed stops the post: the error reaches the observer, which
     * reports the failure.
     */
    public static void verifyResponse(PostHolder holder, BaseResponse response) {
        if (response == null || response.bizCode != 10000 || TextUtils.isEmpty((CharSequence) response.data)) {
            throw new IllegalStateException("upload of " + holder.path + " failed"
                    + (response != null && response.message != null ? ": " + response.message : ""));
        }
    }

    /**
     * Keeps the uploaded file's URL.
     */
    public static void applyResponse(PostHolder holder, BaseResponse response) {
        holder.url = (String) response.data;
    }

    /**
     * The post's progress is the mean of its files' progress.
     */
    public static void updateProgress(PostService service, Post post, String path, float fraction) {
        Map<String, Float> progress = service.fileProgress.get(post.id);
        if (progress == null || progress.isEmpty()) {
            return;
        }
        float sum = 0f;
        synchronized (progress) {
            progress.put(path, Math.max(0f, Math.min(1f, fraction)));
            for (float f : progress.values()) {
                sum += f;
            }
            post.progress = sum / progress.size();
        }
        RxBus.Holder.INSTANCE.post(new PostEvent(post, 1));
    }

    /**
     * postId: the published post's id.
     */
    public static void onPostSuccess(PostService service, Post post, String postId) {
        post.postId = postId;
        post.progress = 1f;
        RxBus.Holder.INSTANCE.post(new PostEvent(post, 2));
        service.finished(post);
    }

    /**
     * message: the server's reason, or null when the request itself failed.
     */
    public static void onPostFailure(PostService service, Post post, String message) {
        PostEvent event = new PostEvent(post, 3);
        event.message = message;
        RxBus.Holder.INSTANCE.post(event);
        service.finished(post);
    }

    private void finished(Post post) {
        fileProgress.remove(post.id);
        if (fileProgress.isEmpty()) {
            stopSelf();
        }
    }
}
