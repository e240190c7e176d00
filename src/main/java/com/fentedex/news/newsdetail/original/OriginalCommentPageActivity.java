/*
 * Hosts the comment page for one original article. start() launches it with the article and a
 * flag, and onCreate attaches an OriginalCommentsFragment to the container unless one is already
 * there. A bus subscription shows the bottom comment button only after the fragment reports a
 * successful load. The input dialog may open after a delay, and the subscription is disposed in
 * onDestroy.
 */
package com.fentedex.news.newsdetail.original;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.FragmentManager;

import app.rx.HandlerUtils;
import app.rx.RxBus;
import app.push.notify.NewsUtils;

import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.OriginalCommentLoadResult;
import com.transsnet.news.more.gh.R;

import io.reactivex.disposables.Disposable;

public class OriginalCommentPageActivity extends NewsBaseActivity implements View.OnClickListener {

    public View commentButton;
    public Disposable eventSubscription;
    public ListArticle article;
    public boolean showInput;

    /**
     * The extras "article" and "show_input" are the only values onCreate reads back. The caller
     * gets the bottom slide-in as the enter animation and no exit animation.
     */
    public static void start(Activity activity, ListArticle article, boolean showInput) {
        Intent intent = new Intent(activity, OriginalCommentPageActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("show_input", showInput);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    @Override
    public void finish() {
        // The exit animation is set after super.finish() so the page slides out downward, which
        // mirrors the entry from start().
        super.finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from locking portrait is only printed, so the page still opens.
        try{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.activity_comments_original_news);

        // Status bar styling runs only from Android M (API 23), where a white bar with dark icons
        // is supported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NewsUtils.setStatusBarColor(this, Color.WHITE, 0);
            NewsUtils.setMiuiDarkStatusBar(this);
        }

        article = getIntent().getParcelableExtra("article");
        showInput = getIntent().getBooleanExtra("show_input", false);

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment already in fl_container. A
        // new one is added only on first creation, so two comment lists never stack.
        OriginalCommentsFragment fragment = (OriginalCommentsFragment) fm.findFragmentById(R.id.fl_container);
        if (fragment == null) {
            fragment = new OriginalCommentsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("post_id", article.topicId);
            bundle.putParcelable("article", article);
            bundle.putString("TAG", "TAG_ARTICLE");
            fragment.setArguments(bundle);

            // commitAllowingStateLoss lets the add go through even if state was already saved; the
            // cost is that the transaction may not be restored.
            fm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right).add(R.id.fl_container, fragment).commitAllowingStateLoss();
        }

        commentButton = findViewById(R.id.ll_comment);
        commentButton.setOnClickListener(this);

        if (showInput) {
            // The one-second delay gives the fragment time to appear. The isStateSaved check skips
            // the dialog if the activity was stopped in the meantime, because showing a
            // DialogFragment after state is saved throws.
            HandlerUtils.postMainDelayed(() -> { if (!getSupportFragmentManager().isStateSaved()) showCommentInput(); }, 1000);
        }

        // OriginalCommentsFragment posts an OriginalCommentLoadResult from updateList. A success
        // shows the comment button and a failure hides it.
        eventSubscription = RxBus.Holder.INSTANCE.toObservable(OriginalCommentLoadResult.class).subscribe(operation -> {
                commentButton.setVisibility(operation.isLoadSuccess() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeIfActive(eventSubscription);
    }

    public final void showCommentInput() {
        // Needs an article with a topicId; without one the tap or delayed call does nothing.
        if (article != null && article.topicId != null) {
            CommentInputDialogFragment.newInstance(article).show(getSupportFragmentManager(), "TAG_ARTICLE");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_comment) {
            showCommentInput();
        }
    }
}
