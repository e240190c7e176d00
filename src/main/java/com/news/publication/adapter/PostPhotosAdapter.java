/*
 * Shows a list of photo path strings in a RecyclerView. The entry "ADD" becomes a tile that asks
 * for storage permission and opens a Matisse image picker. Every other entry shows its loaded
 * image and a delete button. The adapter works directly on the caller's list: deletes, drag swaps
 * from the ItemTouchListener callbacks, and binds all read and change that same list and then
 * notify the RecyclerView. Picker results go, with request code 1002, to the fragment if one was
 * given and otherwise to the activity; this adapter does not receive them.
 */
package com.news.publication.adapter;

import android.Manifest;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.rx.ImageUtils;
import app.base.common.toast.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import app.DrawableIds;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.post.adapter.PermissionErrorConsumer;
import app.post.helper.ItemTouchListener;

import com.news.publication.widget.CircleImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PostPhotosAdapter extends RecyclerView.Adapter implements ItemTouchListener {

    public final LayoutInflater inflater;
    /**
     * May be null; the picker is then started from the activity, and its result returns there
     * instead of to a fragment.
     */
    public Fragment fragment;
    public final FragmentActivity activity;

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        public CircleImage image;
        public ImageView deleteButton;
        /**
         * False for the "ADD" tile and true for photos; isDraggable returns it, so the placeholder
         * cannot be dragged. It is set on every bind because holders are reused between tiles.
         */
        public boolean removable;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(ViewIds.iamge);
            deleteButton = itemView.findViewById(ViewIds.delete);
        }
    }

    public View.OnClickListener clickListener;
    public List<String> photos;

    public PostPhotosAdapter(FragmentActivity activity, Fragment fragment, final List<String> photos, View.OnClickListener listener){

        this.clickListener = listener;
        this.photos = photos;
        this.fragment = fragment;
        this.activity = activity;

        inflater = LayoutInflater.from(activity);
    }

    @Override
    public void removeItem(int position) {
        this.photos.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void moveItem(int from, int to){

        // The copy is taken before the swap so DiffUtil can compare the old order with the new
        // one. Moving from 0 to 2 exchanges those two entries and leaves entry 1 where it was.
        final ArrayList<String> oldList = new ArrayList<>(photos);
        Collections.swap(photos, from, to);
        DiffUtil.calculateDiff(new DiffCallback(oldList, photos)).dispatchUpdatesTo(this);
    }

    // Never shows more than nine items.
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return photos != null ? MathUtils.clamp(photos.size(), 0, 9) : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final PhotoViewHolder viewHolder = (PhotoViewHolder)holder;

        final String photo = photos.get(position);
        // "ADD" marks the placeholder item that opens the photo picker.
        if(photo.equals("ADD")){
            viewHolder.image.setImageDrawable(viewHolder.image.getResources().getDrawable(DrawableIds.post_add));
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(view -> {
                // Permission is requested on every tap. The picker opens only when it is granted;
                // otherwise a long toast is shown, and errors go to PermissionErrorConsumer.
                new RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe((Boolean granted) -> {
                    if(granted){
                        // Counts one placeholder among the shown items: with three photos plus
                        // "ADD", getItemCount is 4, so 9 - 3 = 6 more images can be chosen.
                        int photoCount = 9 - (getItemCount() - 1);
                        if (fragment != null) {
                            Matisse.from(fragment).choose(MimeType.ofImage()).maxSelectable(photoCount).forResult(1002);
                        } else {
                            Matisse.from(activity).choose(MimeType.ofImage()).maxSelectable(photoCount).forResult(1002);
                        }
                    } else {
                        ToastUtils.makeText(BaseApplication.instance, activity.getString(StringIds.post_premisson), Toast.LENGTH_LONG).show();
                    }
                }, PermissionErrorConsumer.INSTANCE);
            });
            viewHolder.removable = false;
        } else {
            viewHolder.removable = true;
            viewHolder.itemView.setOnClickListener(clickListener);
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setOnClickListener(view -> {

                // Reads the position at click time, because removals and swaps after binding make
                // the bound position stale. NO_POSITION means the holder is not laid out at a
                // position, so the click is ignored.
                int adapterPosition = viewHolder.getAdapterPosition();
                if(adapterPosition != RecyclerView.NO_POSITION) {
                    photos.remove(adapterPosition);
                    notifyItemRemoved(adapterPosition);
                }
            });
            ImageUtils.loadIntoView(viewHolder.image, photo, null, DrawableIds.post_ic_follow_default, DrawableIds.post_ic_follow_default);
        }

        // Lets the shared clickListener, which receives itemView, tell which photo string was
        // tapped.
        viewHolder.itemView.setTag(photo);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new PhotoViewHolder(inflater.inflate(LayoutIds.post_item_post_image, viewGroup, false));
    }

    @Override
    public boolean isDraggable(RecyclerView.ViewHolder viewHolder) {
        return ((PhotoViewHolder)viewHolder).removable;
    }
}
