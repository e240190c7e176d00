/*
 * Starts the post service or records tribe history. sendPost sends a given Post to PostService as
 * the "post" Intent extra. sendEventWithoutRefer and sendEvent first build a type "5" post that
 * points at a source item. sendEvent also parses an article from JSON and builds the text, mention
 * and hashtags from it. sendAction moves a tribe to the front of a recent-tribes list and saves it
 * as JSON in preferences.
 */
package app.post;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.services.ReportSender;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.data.Post;
import com.fentedex.common.data.TribesBean;
import com.google.gson.Gson;
import com.news.publication.data.UserSearch;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.HashTag;
import com.fentedex.news.data.ListArticle;
import com.news.publication.service.PostService;
import com.news.publication.ui.BasePostActivity;
import com.news.publication.ui.SelectTribeActivity;
import com.news.publication.widget.MentionEditText;

import app.country.CountryManager;
import app.rx.SharedPrefsHelper;

import java.util.Iterator;
import java.util.List;

public class PostLauncher implements ReportSender {
    @Override
    public void sendPost(Context context, Post post) {
        Intent intent = new Intent(context, PostService.class);
        intent.putExtra("post", post);
        context.startService(intent);
    }

    @Override
    public void sendEventWithoutRefer(Context context, String text, String sourceId, int contentType) {
        Intent intent = new Intent(context, PostService.class);
        Post post = new Post();
        // Same type and preSource layout as sendEvent, but the text is sent as given, with no
        // mention or hashtag processing.
        post.type = "5";
        post.text = text;
        Post.PreSource preSource = new Post.PreSource();
        preSource.id = sourceId;
        preSource.contentType = contentType;
        post.preSource = preSource;
        intent.putExtra("post", post);
        context.startService(intent);
    }

    @Override
    public void sendAction(String tribeId, String tribeName, String tribeLogo) {
        TribesBean tribesBean = new TribesBean();
        tribesBean.setId(tribeId);
        tribesBean.setName(tribeName);
        tribesBean.setLogo(tribeLogo);
        SelectTribeActivity.TribeHistory tribeHistory = SelectTribeActivity.historyHelper;
        Intrinsics.checkNotNullParameter(tribesBean, "tribeBean");
        // The list returned by the history helper is edited here and then saved back as JSON.
        List<TribesBean> tribeHistory2 = tribeHistory.getTribeHistory();
        Iterator<TribesBean> it = tribeHistory2.iterator();
        // Removes at most one earlier entry with the same id, so choosing a tribe again moves it
        // to the front instead of adding a duplicate.
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (Intrinsics.areEqual(it.next().getId(), tribesBean.getId())) {
                it.remove();
                break;
            }
        }
        // Newest first: the chosen tribe always goes to index 0.
        tribeHistory2.add(0, tribesBean);
        // Only the 10 most recent tribes are kept
        if (tribeHistory2.size() > 10) {
            // For 11 entries, subList(0, 10) leaves the oldest one out of the saved JSON.
            String recentJson = new Gson().toJson(tribeHistory2.subList(0, 10));
            // The key includes the current language code, so each language keeps its own history.
            SharedPrefsHelper.getNewsPrefs().edit().putString("tribe_history_" + CountryManager.getLanguageCode(), recentJson).apply();
            return;
        }
        // With 10 or fewer entries the whole list is saved.
        String historyJson = new Gson().toJson(tribeHistory2);
        SharedPrefsHelper.getNewsPrefs().edit().putString("tribe_history_" + CountryManager.getLanguageCode(), historyJson).apply();
    }

    @Override
    public void sendEvent(Context context, String text, String sourceId, int contentType, String articleJson) {
        // Gson parses the article JSON; its publisher, title and hashtag list decide the post's
        // text and tags.
        ListArticle listArticle = new Gson().fromJson(articleJson, ListArticle.class);
        ArticleSource articleSource = listArticle.publisher;
        StringBuilder sb = new StringBuilder();
        // This MentionEditText only collects the text, the mention and the hashtags, so that
        // toHashtags can read them back when the post is built.
        MentionEditText mentionEditText = new MentionEditText(context);
        // Without a publisher sb stays empty, so the post text is empty and text is not used,
        // though hashtags are still added.
        if (articleSource != null) {
            if (!TextUtils.isEmpty(text)) {
                sb.append(text);
            }
            // Text takes the form text//@name : title; for example "Nice", "Daily" and "Rain" give
            // "Nice//@Daily : Rain".
            sb.append("//");
            sb.append("@");
            sb.append(articleSource.name);
            sb.append(" : ");
            if (!TextUtils.isEmpty(listArticle.title)) {
                sb.append(listArticle.title);
            }
            mentionEditText.setText(sb);
            // The mention is built from the publisher's authorId, name and type.
            UserSearch userSearch = new UserSearch();
            userSearch.setId(articleSource.authorId);
            userSearch.setNickname(articleSource.name);
            userSearch.setType(articleSource.type);
            mentionEditText.addMention(userSearch);
        }
        List<HashTag> list = listArticle.hashTag;
        if (list != null) {
            for (HashTag hashTag : list) {
                mentionEditText.addHashTag(hashTag);
            }
        }
        Intent intent = new Intent(context, PostService.class);
        Post post = new Post();
        post.type = "5";
        post.text = sb.toString();
        // Hashtags come from the edit text, so they include every article hashtag added above
        // whether or not there was a publisher.
        post.hashtags = BasePostActivity.Companion.toHashtags(mentionEditText);
        Post.PreSource preSource = new Post.PreSource();
        preSource.id = sourceId;
        preSource.contentType = contentType;
        post.preSource = preSource;
        intent.putExtra("post", post);
        context.startService(intent);
    }
}
