/*
 * Full-screen pager over a ListArticle's microblogVOS, which arrives in the intent together with a
 * start index. onCreate reads the article and finishes at once when there are no parts. Otherwise
 * it attaches PhotoViewPageAdapter and a PhotoPageChangeListener bound to this activity, jumps to
 * the clamped start page, and calls the listener once itself. The close button finishes the
 * activity.
 */
package com.fentedex.news.microblog.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.microblog.ui.PhotoPageChangeListener;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.microblog.adpter.PhotoViewPageAdapter;
import com.transsnet.news.more.gh.R;

/**
 * The photos of a microblog full screen, one page each, opened at the photo tapped; "n/total"
 * tells which one shows. A microblog without photos closes at once.
 */
public class MicroBlogPhotoActivity extends AppCompatActivity {
    public static final String KEY_ARTICLE = "article";
    public static final String KEY_POSITION = "position";

    public ListArticle data;
    public int currentPosition;
    public TextView pageIndicator;

    /**
     * A context that is not an Activity has no task to join, so it needs FLAG_ACTIVITY_NEW_TASK.
     * The article travels as a Parcelable extra, which onCreate reads back with
     * getParcelableExtra.
     */
    public static void start(Context context, ListArticle article, int position) {
        Intent intent = new Intent(context, MicroBlogPhotoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_ARTICLE, article);
        intent.putExtra(KEY_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = getIntent().getParcelableExtra(KEY_ARTICLE);
        if (data == null || data.microblogVOS == null || data.microblogVOS.isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_micro_blog_photo);
        pageIndicator = findViewById(R.id.photo_indicator);
        ViewPager viewPager = findViewById(R.id.photo_pager);
        viewPager.setAdapter(new PhotoViewPageAdapter(this, data.microblogVOS));
        PhotoPageChangeListener listener = new PhotoPageChangeListener(this);
        viewPager.addOnPageChangeListener(listener);
        // Clamps the requested index to the list: with 5 photos, 7 becomes 4 and -1 becomes 0. A
        // missing extra defaults to 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra(KEY_POSITION, 0), data.microblogVOS.size() - 1));
        viewPager.setCurrentItem(position, false);
        // setCurrentItem reports no change for page 0, so the indicator is set here as well.
        listener.onPageSelected(position);
        findViewById(R.id.photo_close).setOnClickListener(v -> finish());
    }
}
