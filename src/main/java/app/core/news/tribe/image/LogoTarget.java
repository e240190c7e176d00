package app.core.news.tribe.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fentedex.news.tribe.adapter.TribesForYouAdapter;
import com.fentedex.news.tribe.data.TribeInfo;

/**
 * Puts a loaded tribe logo on its card and tints the card's colour strip with the logo's average
 * colour. A card recycled for another tribe meanwhile (its tag names another logo) is left alone.
 */
public class LogoTarget extends CustomTarget<Bitmap> {

    public final TribesForYouAdapter.MyViewHolder holder;
    public final TribeInfo tribe;

    public LogoTarget(TribesForYouAdapter.MyViewHolder holder, TribeInfo tribe) {
        this.holder = holder;
        this.tribe = tribe;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        if (TextUtils.equals((CharSequence) holder.logoView.getTag(), tribe.logo)) {
            holder.logoView.setImageBitmap(resource);
        }
        if (TextUtils.equals((CharSequence) holder.colorView.getTag(), tribe.logo)) {
            holder.colorView.setBackgroundColor(Bitmap.createScaledBitmap(resource, 1, 1, true).getPixel(0, 0));
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
