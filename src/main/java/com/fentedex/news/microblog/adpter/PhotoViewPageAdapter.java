/*
 * Supplies the pages of a ViewPager, one per entry of the photo list, each an inflated layout with
 * a zoomable image and a progress bar. instantiateItem starts a Glide download of the entry's
 * originUrl into a PhotoFileTarget and keeps the returned target as the page's tag. destroyItem
 * reads that tag back to clear the request before removing the page. The page view itself is the
 * key object, so isViewFromObject compares by identity.
 */
package com.fentedex.news.microblog.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.microblog.image.PhotoFileTarget;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.fentedex.news.data.MicroBlog;
import com.transsnet.news.more.gh.R;

import java.util.List;

/**
 * One zoomable page per photo of a microblog. Each page downloads its original picture to a file
 * and shows it through PhotoFileTarget, with a spinner until it is there.
 */
public class PhotoViewPageAdapter extends PagerAdapter {
    public final Context context;
    public final List<MicroBlog> photos;

    public PhotoViewPageAdapter(Context context, List<MicroBlog> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages rather than a failure.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_micro_blog_photo, container, false);
        SubsamplingScaleImageView imageView = page.findViewById(R.id.photo_view);
        ProgressBar progressBar = page.findViewById(R.id.photo_progress);
        MicroBlog photo = photos.get(position);
        // Glide's into returns the target it was given. Storing it in the tag is what lets
        // destroyItem clear this exact request when the page leaves the pager.
        page.setTag(Glide.with(context).download(photo.originUrl).into(new PhotoFileTarget(this, imageView, progressBar)));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Glide.with(context).clear((PhotoFileTarget) ((View) object).getTag());
        container.removeView((View) object);
    }
}
