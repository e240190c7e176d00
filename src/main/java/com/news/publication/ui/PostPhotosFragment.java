/*
 * Builds an image post of up to nine pictures in a three-column grid whose tiles are handled by an
 * ItemTouchHelper. Images arrive in three ways: as URIs shared in the fragment arguments under
 * Intent.EXTRA_STREAM, from the embedded Matisse picker through onSelection or onActivityResult,
 * or from a saved Post in applyPost. handleSelectedImages and applyPost put paths into the images
 * list ahead of its trailing "ADD" entry and notify the adapter; shared URIs are instead passed
 * through FragmentPhotoUriMapper to FragmentPhotoListUpdater. The adapter's data observer
 * refreshes the send button on each change. The picker is added only when no URIs are shared, and
 * hideMatisseFragment removes it once a selection or draft is applied.
 */
package com.news.publication.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.AppUtils;
import app.LayoutIds;
import app.ViewIds;
import app.post.adapter.FragmentPhotoUriMapper;
import app.post.adapter.FragmentPhotoListUpdater;
import app.post.adapter.FragmentPhotoUriMapper;
import app.post.adapter.NoOpClickListener2;

import com.fentedex.common.data.Post;
import com.news.publication.adapter.PostPhotosAdapter;
import com.news.publication.widget.MyCallBack;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.ui.MatisseFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

public final class PostPhotosFragment extends BasePostFragment implements MatisseFragment.OnSelectionListener {
    /**
     * The picker child fragment; it is set only when onViewCreated adds it and is reset to null by
     * hideMatisseFragment, so a second hide does nothing.
     */
    public Fragment matisseFragment;

    public PostPhotosAdapter adapter;

    public ItemTouchHelper itemTouchHelper;

    public RecyclerView recyclerView;

    // Picked image paths, always followed by the "ADD" placeholder for the add tile.
    public final ArrayList<String> images = new ArrayList<>();

    @Override
    public boolean hasContent() {
        // With the trailing "ADD" entry, a single element means no picked image; ["a.jpg", "ADD"]
        // has size 2 and counts as content.
        return images.size() > 1 || super.hasContent();
    }

    @Override
    public void applyPost(Post post) {
        // A null post, or one with no image paths, leaves the current list and the picker
        // untouched.
        Collection<String> imagePaths = post == null
                ? null
                : post.imagePaths;
        boolean isEmpty = imagePaths == null || imagePaths.isEmpty();
        if (!isEmpty) {
            // The list is replaced rather than extended, and then the placeholder is put back at
            // the end.
            images.clear();
            images.addAll(imagePaths);
            images.add("ADD");
            // The adapter exists only after onViewCreated, so a post applied earlier just fills
            // the list.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            hideMatisseFragment();
        }
    }

    @SuppressLint("CheckResult")
    public final void handleSelectedImages(Intent data) {
        // The picker is hidden first, so it is gone even if the copying below fails.
        hideMatisseFragment();

        List<Uri> uris = data.getParcelableArrayListExtra("extra_result_selection");
        Function<Uri, String> candidateMapper = new Function<Uri, String>() {
            @Override
            public String apply(Uri it) throws IOException {
                // Each picked URI is copied into a local file through AppUtils, and the file path
                // is used; an IOException here becomes the error the subscriber receives.
                File from = AppUtils.copyUriToFile(getContext(), it);
                return from.getPath();
            }
        };
        // No scheduler is set, so the mapping runs on the calling thread; toList hands over all
        // paths at once as one list, or reports the first error instead.
        Observable.fromIterable(uris).map(candidateMapper).toList().subscribe(new BiConsumer<List<String>, Throwable>() {
            @Override
            public void accept(List<String> paths, Throwable e) {
                // One failed copy drops the whole batch: nothing is added and the grid stays as it
                // was.
                if (e != null) {
                    return;
                }
                // Taking the placeholder out and adding it again keeps it last: ["a", "ADD"] plus
                // ["b", "c"] gives ["a", "b", "c", "ADD"].
                images.remove("ADD");
                images.addAll(paths);
                images.add("ADD");
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Finishes the host activity; getActivity() is null once the fragment is detached, and then
     * nothing happens.
     */
    public void cancel() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public String getPostType() {
        // Only a list holding just the placeholder gives "1"; every other size gives "2",
        // including the empty list before anything is added.
        return images.size() == 1
                ? "1" : "2";
    }

    @Override
    public List<String> getImagePaths() {
        // Works on a copy so that the list shown by the grid keeps its placeholder; remove(Object)
        // drops the first "ADD" entry.
        List<String> result = new ArrayList<>(images);
        result.remove("ADD");
        return result;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code passed to MatisseFragment.newInstance in onViewCreated.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            handleSelectedImages(data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The same key is read both as one Uri and as a list; Bundle returns null for the type
        // that was not stored, so at most one of the two is set.
        Uri uri = bundle == null ? null : (Uri) bundle.getParcelable(Intent.EXTRA_STREAM);
        Bundle bundle2 = getArguments();
        ArrayList<Uri> imagesUris = bundle2 == null
                ? null : bundle2.getParcelableArrayList(Intent.EXTRA_STREAM);
        boolean valid = uri != null || (imagesUris != null && !imagesUris.isEmpty());
        // Shared images start a fresh post, so any saved draft is cleared.
        if (valid) {
            clearDraft();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.post_activity_post_images, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(ViewIds.rcv_img);
        this.recyclerView = recyclerView;
        // This runs before the adapter is created, so the send button reflects the list as it
        // stands now.
        updateSendButton();
        adapter = new PostPhotosAdapter(getActivity(), this, images, NoOpClickListener2.INSTANCE);
        // notifyDataSetChanged reaches onChanged, and range inserts or removals reach the other
        // two callbacks, so each such adapter change refreshes the send button.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateSendButton();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                updateSendButton();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateSendButton();
            }
        });
        this.recyclerView.setLayoutManager(
                new GridLayoutManager(recyclerView.getContext(), 3));
        this.recyclerView.setAdapter(adapter);
        // MyCallBack is built with the adapter and attached to the grid, so touch gestures on
        // tiles go through it.
        itemTouchHelper = new ItemTouchHelper(new MyCallBack(adapter));
        itemTouchHelper.attachToRecyclerView(this.recyclerView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Uri imageUri = (Uri) bundle.getParcelable(Intent.EXTRA_STREAM);
            if (imageUri != null) {
                // A single shared URI is mapped to a path and passed on as a one-element list.
                Observable.just(imageUri).map(new FragmentPhotoUriMapper<>(this)).toList()
                                .subscribe(new FragmentPhotoListUpdater(PostPhotosFragment.this));
            }
        }
        Bundle bundle2 = getArguments();
        if (bundle2 != null) {
            ArrayList<Uri> imageUris = bundle2.getParcelableArrayList(Intent.EXTRA_STREAM);
            if (imageUris != null) {
                Observable<String> observableImages = Observable.fromIterable(imageUris)
                                .map(new FragmentPhotoUriMapper<>(this));
                observableImages.toList()
                        .subscribe(new FragmentPhotoListUpdater(PostPhotosFragment.this));
            }
        }
        Bundle cb = getArguments();
        Uri imageUri = cb == null ? null : (Uri) cb.getParcelable(Intent.EXTRA_STREAM);
        Bundle cb2 = getArguments();
        ArrayList<Uri> imagesUris = cb2 == null
                ? null : cb2.getParcelableArrayList(Intent.EXTRA_STREAM);
        // With shared URIs the tip is shown and no picker is added; otherwise an image picker is
        // added that allows at most 9 items and reports with request code 1002.
        boolean validUri = imageUri != null || (imagesUris != null && !imagesUris.isEmpty());
        if (validUri) {
            super.showTribeTip();
        } else {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            matisseFragment = MatisseFragment.newInstance(MimeType.ofImage(), 9, 1002);
            ft.add(ViewIds.container, matisseFragment);
            // commitAllowingStateLoss lets the transaction go through even after the activity
            // state has been saved.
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
     * Left empty, so a plain showTribeTip() call on this fragment does nothing; this class calls
     * super.showTribeTip() instead.
     */
    @Override
    public void showTribeTip() {

    }

    @Override
    public void onPostDestroy() {

    }

    /**
     * The picker delivers its selection here as well, and it takes the same path as
     * onActivityResult.
     */
    @Override
    public void onSelection(Intent intent) {
        handleSelectedImages(intent);
    }
}
