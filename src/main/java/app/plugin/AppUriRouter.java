package app.plugin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fentedex.news.comment.RepliesActivity;
import com.fentedex.news.follow.homepage.ArticleAuthorActivity;
import com.fentedex.news.follow.homepage.LeagueFollowLableActivity;
import com.fentedex.news.follow.homepage.LocationActivity;
import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.fentedex.news.microblog.ui.MicroBlogDetailActivity;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.tribe.TribeHomePageActivity;
import com.fentedex.news.video.ui.VideoDetailActivity;
import com.fentedex.news.vote.activity.VoteDetailActivity;
import com.netease.tech.uibus.UIRouter;

import java.util.Map;

import app.base.BaseApplication;
import app.helper.AppUtils;

/**
 * The host app's routes: each morebuzz:// host that the app opens starts its screen, with the
 * query's id as the extra that screen reads. The posting module registers its own post_* router.
 */
public class AppUriRouter implements UIRouter {
    @Override
    public boolean openUri(String uri, Bundle extras) {
        // A null or empty string is refused before parsing.
        return !TextUtils.isEmpty(uri) && openUri(Uri.parse(uri), extras);
    }

    @Override
    public boolean openUri(Uri uri, Bundle extras) {
        if (!verifyUri(uri)) {
            return false;
        }
        // As the posting module's router does, screens start from the application, in a new task.
        Context context = new ContextWrapper(BaseApplication.getContext()) {
            // Every start through this wrapper gets FLAG_ACTIVITY_NEW_TASK, which an application
            // context needs to start an activity; the static starters below receive the same
            // wrapper.
            @Override
            public void startActivity(Intent intent) {
                super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        };
        Map<String, String> params = AppUtils.parseQueryParams(uri);
        String id = params.get("id");
        // Only the exact text "true" sets the flag; a missing or different value gives false.
        boolean isPush = "true".equals(params.get("isPush"));
        Intent intent = null;
        // String.valueOf turns a null host into "null", which matches no case and reaches default
        // instead of throwing in the switch.
        switch (String.valueOf(uri.getHost())) {
            case "news_article_detail":
            case "news_live_detail":
                intent = new Intent(context, NewsDetailActivity.class).putExtra("key_news_id", id)
                        .putExtra("start_push_from_message", isPush)
                        .putExtra("is_local", "true".equals(params.get("isLocal")));
                break;
            case "news_video_detail":
                intent = new Intent(context, VideoDetailActivity.class).putExtra("videoId", id);
                break;
            case "replies_detail":
                // This route reads postId and commentId instead of id.
                intent = new Intent(context, RepliesActivity.class).putExtra("key_post_id", params.get("postId"))
                        .putExtra("key_comment_id", params.get("commentId"));
                break;
            // These routes start through static methods, so the caller's extras are not passed on.
            case "micro_blog_detail":
                MicroBlogDetailActivity.startByArticleId(context, "", id, false, isPush);
                return true;
            case "podcast_detail":
                PodcastDetailActivity.start(context, id);
                return true;
            case "vote_detail":
                VoteDetailActivity.start(context, id, false);
                return true;
            case "tribe_home_page":
                TribeHomePageActivity.launch(context, id);
                return true;
            case "article_author":
                ArticleAuthorActivity.launch(context, id);
                return true;
            case "location_home_page":
                LocationActivity.start(context, id);
                return true;
            case "football_league":
                LeagueFollowLableActivity.start(context, id);
                return true;
            default:
                return false;
        }
        // Only the intent-building cases get here, so intent is set; extras go in after the
        // route's own, so a key in both keeps the caller's value.
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean verifyUri(Uri uri) {
        // Null and any scheme but exactly "morebuzz" are rejected.
        return uri != null && "morebuzz".equals(uri.getScheme());
    }
}
