/*
 * Shows a home ad passed in as a Parcelable extra. Without an ad or an image URL the activity
 * closes before inflating any layout. Otherwise Glide loads the image, and both the image tap and
 * the close button end the popup.
 */
package com.fentedex.news.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.fentedex.news.data.HomeAd;
import com.transsnet.news.more.gh.R;

/** The home popup: shows the ad's image; a tap opens its link, the close button dismisses it. */
public class HomePopActivity extends AppCompatActivity {

    public static void start(Context context, HomeAd ad) {
        // The key "home_ad" must match the one onCreate reads back.
        context.startActivity(new Intent(context, HomePopActivity.class).putExtra("home_ad", ad));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeAd ad = getIntent().getParcelableExtra("home_ad");
        // Nothing can be shown, so this finishes before setContentView and no view is bound.
        if (ad == null || TextUtils.isEmpty(ad.getImageUrl())) {
            finish();
            return;
        }
        setContentView(R.layout.activity_home_pop);
        ImageView image = findViewById(R.id.iv_home_pop);
        Glide.with(this).load(ad.getImageUrl()).into(image);
        // An empty link skips the intent but still closes the popup.
        image.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(ad.getLinkUrl())) {
                try {
                    // An unparsable or unhandled link throws ActivityNotFoundException, which is
                    // caught below.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLinkUrl())));
                } catch (ActivityNotFoundException ignored) {
                    // no app handles the link: just close the popup
                }
            }
            // Runs whether or not the link opened, so every tap on the image closes the popup.
            finish();
        });
        findViewById(R.id.iv_home_pop_close).setOnClickListener(v -> finish());
    }
}
