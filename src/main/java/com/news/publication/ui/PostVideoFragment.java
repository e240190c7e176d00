/*
 * Builds a post holding a single video. The video comes from a URI shared under
 * Intent.EXTRA_STREAM, from the embedded Matisse picker limited to one video (through onSelection
 * or onActivityResult), or from a draft in applyPost. showVideo stores the first path in
 * videoPath, shows the play and delete icons, and draws a frame of the video as the thumbnail.
 * clearVideo undoes this and turns the thumbnail back into an add button. hasContent, getPostType
 * and getVideoPaths all read videoPath, and views are reached through the lazily filled viewCache.
 */
package com.news.publication.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.helper.AppUtils;
import app.DrawableIds;
import app.LayoutIds;
import app.ViewIds;
import com.news.publication.callback.VideoAddClickListener;
import app.post.adapter.VideoListLoadConsumer;
import app.post.adapter.VideoPathMapper;

import com.fentedex.common.data.Post;
import com.news.publication.widget.CircleImage;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.ui.MatisseFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

public final class PostVideoFragment extends BasePostFragment implements MatisseFragment.OnSelectionListener {
    /**
     * The picker child fragment; it is set when onViewCreated adds it and reset to null by
     * hideMatisseFragment.
     */
    public Fragment matisseFragment;

    public HashMap viewCache;

    /**
     * Path of the chosen video; null or empty means there is no video.
     */
    public String videoPath;

    // Request code handed to the embedded picker.
    public final int requestCode = 1234;

    /**
     * Static entry point that forwards to showVideo; only the list's first element is used.
     */
    public static final void showSelectedVideo(PostVideoFragment fragment, ArrayList list) {
        fragment.showVideo(list);
    }

    @Override
    public boolean hasContent() {
        // A non-empty videoPath counts as content whatever the base check says.
        return (videoPath != null && videoPath.length() != 0)
                || super.hasContent();
    }

    @SuppressLint("CheckResult")
    public final void handleSelectedVideos(Intent data) {
        // The picker is hidden first, so it is gone even if copying fails.
        hideMatisseFragment();

        List<Uri> uris = data.getParcelableArrayListExtra("extra_result_selection");
        Function<Uri, String> candidateMapper = new Function<Uri, String>() {
            @Override
            public String apply(Uri it) throws IOException {
                // Each picked URI is copied into a local file through AppUtils, and its path is
                // used; an IOException becomes the error the subscriber receives.
                File from = AppUtils.copyUriToFile(getContext(), it);
                return from.getPath();
            }
        };
        Observable.fromIterable(uris).map(candidateMapper).toList().subscribe(new BiConsumer<List<String>, Throwable>() {
            @Override
            public void accept(List<String> paths, Throwable e) {
                // One failed copy drops the whole selection, and the current video stays.
                if (e != null) {
                    return;
                }

                if (paths != null) {
                    // The paths arrive as one list, and showVideo keeps only the first.
                    showVideo(new ArrayList(paths));
                }
            }
        });
    }

    public void cancel() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public String getPostType() {
        // "3" while a video is set, otherwise "1", for example after clearVideo.
        return videoPath == null || videoPath.length() == 0
                ? "1" : "3";
    }

    @Override
    public List<String> getVideoPaths() {
        // Returns null, not an empty list, when there is no video; otherwise it returns a mutable
        // one-element list.
        List<String> videoList = videoPath == null || videoPath.length() == 0
                ? null : new ArrayList<>(Collections.singletonList(videoPath));
        return videoList;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code handed to the picker in onViewCreated.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            handleSelectedVideos(data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        Uri uri = bundle == null ? null : (Uri) bundle.getParcelable(Intent.EXTRA_STREAM);

        // A shared video starts a fresh post, so any saved draft is cleared.
        if (uri != null) {
            clearDraft();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.post_activity_post_video, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle videoUri = getArguments();
        Uri uri = videoUri == null
                ? null : (Uri) videoUri.getParcelable(Intent.EXTRA_STREAM);
        // VideoPathMapper maps the shared URI to a path, which is passed as a one-element list to
        // VideoListLoadConsumer.
        if (uri != null) {
            Observable<String> video = Observable.just(uri).map(new VideoPathMapper<>(this));
            video.toList().subscribe(new VideoListLoadConsumer(this));
        }
        ((ImageView) getCachedView(ViewIds.delete))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The delete button resets the tile through clearVideo.
                        clearVideo(PostVideoFragment.this);
                    }
                });
        Bundle imageUri = getArguments();
        Uri imageUris = imageUri == null
                ? null : (Uri) imageUri.getParcelable(Intent.EXTRA_STREAM);
        // With a shared URI the tip is shown and no picker is added; otherwise a video-only picker
        // allowing one item is added to containerv.
        if (imageUris != null) {
            super.showTribeTip();
        } else {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            matisseFragment = MatisseFragment.newInstance(MimeType.ofVideo(), 1, requestCode);
            ft.add(ViewIds.containerv, matisseFragment);
            ft.commitAllowingStateLoss();
        }
    }

    public final void hideMatisseFragment() {
        // Calls the base tip directly, because this class overrides showTribeTip to do nothing.
        super.showTribeTip();
        if (matisseFragment != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.hide(matisseFragment);
            ft.commitAllowingStateLoss();
            matisseFragment = null;
        }
    }

    /**
     * Left empty, so a plain showTribeTip() call on this fragment does nothing.
     */
    @Override
    public void showTribeTip() {

    }

    @Override
    public void applyPost(Post post) {
        Collection<String> videosPath = post == null
                ? null : post.videosPath;
        // A null post, or one without video paths, leaves the current video and the picker as they
        // are.
        boolean isEmpty = videosPath == null || videosPath.isEmpty();
        if (!isEmpty) {
            showVideo(new ArrayList<String>(videosPath));
            hideMatisseFragment();
        }
    }

    /**
     * Does nothing once the fragment has no context. Otherwise it clears videoPath, hides play and
     * delete, and refreshes the send button. It then puts back the add image with a click listener
     * that starts adding again.
     */
    public static final void  clearVideo(PostVideoFragment head) {
        if (head.getContext() != null) {
            head.videoPath = null;
            ImageView play = (ImageView) head.getCachedView(ViewIds.play);
            play.setVisibility(View.GONE);
            ImageView delete = (ImageView) head.getCachedView(ViewIds.delete);
            delete.setVisibility(View.GONE);
            head.updateSendButton();
            ((CircleImage) head.getCachedView(ViewIds.image)).setImageResource(DrawableIds.post_add);
            ((CircleImage) head.getCachedView(ViewIds.image))
                    .setOnClickListener(new VideoAddClickListener(head));
        }
    }

    public final void showVideo(ArrayList<String> paths) {
        Bitmap bmp = null;
        if (getContext() != null) {
            // Only the first path is kept, and later paths in the list are ignored.
            videoPath = paths.get(0);
            ImageView play = (ImageView) getCachedView(ViewIds.play);
            play.setVisibility(View.VISIBLE);
            ImageView delete = (ImageView) getCachedView(ViewIds.delete);
            delete.setVisibility(View.VISIBLE);
            updateSendButton();
            String url = videoPath;
            // For a non-empty path, MediaMetadataRetriever reads the file and getFrameAtTime()
            // with no argument returns a representative frame. Any failure leaves bmp null, so the
            // thumbnail is set to no image. The click listener is then removed so a tap on the
            // thumbnail no longer starts adding.
            if (!TextUtils.isEmpty(url)) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(url);
                    bmp = retriever.getFrameAtTime();
                } catch(Exception e) {
                    e.printStackTrace();
                } finally {
                    // release() declares IOException on newer SDKs
                    try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                }
            }
            ((CircleImage) getCachedView(ViewIds.image)).setImageBitmap(bmp);
            ((CircleImage) getCachedView(ViewIds.image)).setOnClickListener(null);
        }
    }

    /**
     * A miss is looked up under getView() and stored. A null root returns null without caching
     * anything. A cached null is looked up again on the next call.
     */
    public View getCachedView(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(resId);
        if (view == null) {
            View view_ = getView();
            if (view_ == null) {
                return null;
            }

            view = view_.findViewById(resId);
            viewCache.put(resId, view);
        }

        return view;
    }

    /**
     * The picker delivers its selection here, and it takes the same path as onActivityResult.
     */
    @Override
    public void onSelection(Intent intent) {
        handleSelectedVideos(intent);
    }

    @Override
    public void onPostDestroy() {
        // Same clearing as in onDestroyView.
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
