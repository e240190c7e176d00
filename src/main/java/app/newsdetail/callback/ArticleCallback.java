/*
 * Handles the reply to the article request for NewsDetailActivity. A usable reply is stored in
 * activity.article and fills the match list, the read history, the article view and the audio
 * panel; an unusable one ends in the LoadingView error state. Both methods share
 * activity.loadCounter, when it exists, to decide whether a reply is still handled and whether the
 * error shows. Both drop replies once the activity is finishing or the call is cancelled, and both
 * re-enable the read-mode, font and more controls.
 */
package app.newsdetail.callback;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.telephony.signal.StringUtils;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.widget.decoration.Decoration;
import com.fentedex.news.adapter.FeedMatchesAdapter;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.widget.LoadingView;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleCallback implements Callback<BaseResponse<ListArticle>> {

    public final NewsDetailActivity activity;

    public ArticleCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<BaseResponse<ListArticle>> call, @NonNull Response<BaseResponse<ListArticle>> response) {
        if (activity.isFinishing() || call.isCanceled()) {
            return;
        }
        // A counter of 2 or more means a reply was already handled, so this one is dropped.
        // Otherwise adding 2 lifts it to at least 2. That blocks later responses, and it also
        // blocks onFailure's error, which needs exactly 2. Example: 0 becomes 2 here, and a later
        // onFailure raises it to 3 and returns.
        if (activity.loadCounter != null) {
            if (activity.loadCounter.get() >= 2) {
                return;
            }
            activity.loadCounter.getAndAdd(2);
        }
        // 让文章加载完成后可以点击
        activity.readModeText.setEnabled(true);
        activity.fontButton.setEnabled(true);
        activity.moreButton.setEnabled(true);
        // Only bizCode 10000 counts as success. Any other code, a missing body or a non-2xx reply
        // is passed into onFailure.
        if (response.isSuccessful() && response.body() != null && response.body().bizCode == 10000) {
            activity.article = response.body().data;
            // An article with no id or no body is treated as empty and shows the error view
            // instead.
            if (activity.article != null && !TextUtils.isEmpty(activity.article.id) && !TextUtils.isEmpty(activity.article.body)) {
                // 更新相似比赛
                if (activity.article != null) {
                    if (activity.article.footballMatches != null && activity.article.footballMatches.size() > 0) {
                        for (Match match : activity.article.footballMatches) {
                            // Each match's start time string is parsed as a long and formatted
                            // into the text the match list shows.
                            match.setStartTimestr(StringUtils.formatDateTime(Long.parseLong(match.getStartTime()), false));
                        }
                        // After its first inflate the stub leaves the view hierarchy, so the null
                        // check stops a repeated response from inflating the match list a second
                        // time.
                        ViewStub stub = activity.findViewById(R.id.view_stub_football_match);
                        if (stub != null) {
                            RecyclerView rv = stub.inflate().findViewById(R.id.rv_recommend_matches);
                            rv.setFocusable(false);
                            rv.setNestedScrollingEnabled(false);
                            rv.addItemDecoration(new Decoration(rv.getContext(), NewsUtils.intDpToPx(activity, 1), NewsUtils.intDpToPx(activity, 16), NewsUtils.intDpToPx(activity, 16)));
                            rv.setAdapter(new FeedMatchesAdapter(activity, null, activity.article.footballMatches, "refer_article_detail"));
                        }
                    }
                }

                // 保存至历史浏览列表
                activity.saveReadHistory(activity.article);

                // bindArticle takes no argument, so activity.article has to be assigned before it
                // runs.
                activity.bindArticle();
                activity.bindAudioPanel(activity.article);
                activity.isAudioArticle = activity.article.isAudio;
            } else {
                activity.loadingView.showError(0, null, null, activity.isPushMode);
            }
        } else {
            onFailure(call, new RuntimeException("no data"));
        }
    }

    @Override
    public void onFailure(@NonNull Call<BaseResponse<ListArticle>> call, @NonNull Throwable t) {
        if (activity.isFinishing() || call.isCanceled()) {
            return;
        }
        // The error shows only when this increment lands on exactly 2, for example 1 to 2. A first
        // failure from 0 stops at 1 and returns without a visible error.
        if (activity.loadCounter != null) {
            activity.loadCounter.getAndIncrement();
            if (activity.loadCounter.get() != 2) {
                return;
            }
        }
        activity.readModeText.setEnabled(true);
        activity.fontButton.setEnabled(true);
        activity.moreButton.setEnabled(true);
        LoadingView loadingView = activity.loadingView;
        // Push mode gets a background with rounded bottom corners; the normal page gets plain
        // white.
        if (activity.isPushMode) {
            loadingView.contentLayout.setBackgroundResource(R.drawable.bg_rect_bottom_radius_12);
        } else {
            loadingView.contentLayout.setBackgroundColor(Color.WHITE);
        }
        loadingView.showError(0, null, null);
    }
}
