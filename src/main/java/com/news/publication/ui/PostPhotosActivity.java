/*
 * Builds a photo post. Photos arrive through the intent's EXTRA_STREAM, as a list or as a single
 * URI, or from the picker that answers request 1002. PostPhotosUriMapper maps each URI, and the
 * finished list goes to PhotoListUpdateConsumer. The grid shows images three to a row, with an
 * ItemTouchHelper driven by MyCallBack attached to it. The overrides tell BasePostActivity the
 * post's type, whether it has content, and which image paths it holds.
 */
package com.news.publication.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.news.publication.adapter.PostPhotosAdapter;
import com.news.publication.widget.MyCallBack;

import java.util.ArrayList;
import java.util.List;

import app.LayoutIds;
import app.ViewIds;
import app.post.adapter.NoOpClickListener2;
import app.post.adapter.PhotoListUpdateConsumer;
import app.post.adapter.PostPhotosUriMapper;
import io.reactivex.Observable;

/**
 * Photo post screen (type "2", or "1" with no photo): the picked or shared (EXTRA_STREAM) photos in
 * a grid, always followed by the "ADD" tile.
 */
public final class PostPhotosActivity extends BasePostActivity {
    /**
     * Holds the photo paths together with the "ADD" tile's entry, so a size of 1 means no photo
     * has been added yet.
     */
    public final ArrayList<String> images = new ArrayList<>();
    public RecyclerView.Adapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.post_activity_post_images);
    }

    @Override
    public void initViews() {
        RecyclerView recyclerView = findViewById(ViewIds.rcv_img);
        PostPhotosAdapter photosAdapter = new PostPhotosAdapter(this, null, images, NoOpClickListener2.INSTANCE);
        adapter = photosAdapter;
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(photosAdapter);
        new ItemTouchHelper(new MyCallBack(photosAdapter)).attachToRecyclerView(recyclerView);
        // Several shared photos arrive as a list, and a single shared photo arrives as one URI
        // that is wrapped into a list. The list is empty when neither is present.
        List<Uri> uris = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (uris == null) {
            Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
            uris = new ArrayList<>();
            if (uri != null) {
                uris.add(uri);
            }
        }
        Observable paths = Observable.fromIterable(uris).map(new PostPhotosUriMapper<>(this));
        paths.toList().subscribe(new PhotoListUpdateConsumer<>(this));
    }

    @Override
    public String getPostType() {
        // More than one entry means at least one photo sits beside "ADD". With only "ADD", the
        // post goes out as type "1".
        return images.size() > 1 ? "2" : "1";
    }

    @Override
    public boolean hasContent() {
        return images.size() > 1 || super.hasContent();
    }

    @Override
    public List<String> getImagePaths() {
        // Works on a copy, so the grid's own list keeps its "ADD" entry. remove drops only the
        // first "ADD" it finds.
        List<String> paths = new ArrayList<>(images);
        paths.remove("ADD");
        return paths;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002: the picker that the "ADD" tile opens.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            List<Uri> picked = data.getParcelableArrayListExtra("extra_result_selection");
            // The picked photos join the ones already there.
            Observable paths = Observable.fromIterable(getImagePaths()).concatWith(
                    Observable.fromIterable(picked).map(new PostPhotosUriMapper<>(this)));
            // The combined list, with the earlier paths first and then the newly picked ones in
            // order, replaces the grid's content through PhotoListUpdateConsumer.
            paths.toList().subscribe(new PhotoListUpdateConsumer<>(this));
        }
    }
}
