package com.news.publication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.post.adapter.RepostSelectionRunnable;

import com.fentedex.common.data.Post;
import com.google.gson.Gson;
import com.news.publication.data.UserSearch;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.HashTag;
import com.fentedex.news.data.ListArticle;
import com.news.publication.widget.MentionEditText;
import com.news.publication.widget.OriginContentLayout;

import java.util.HashMap;

/**
 * Repost screen: an optional comment plus the article being reposted, which arrives as JSON in the
 * "source" intent extra.
 */
public final class RepostActivity extends BasePostActivity {

    public ListArticle sourceArticle;
    public HashMap _$_findViewCache;

    /**
     * Reads sourceArticle directly, so this needs initViews to have parsed a non-null article
     * first.
     */
    @Override
    public Post.PreSource getPreSource() {
        Post.PreSource preSource = new Post.PreSource();
        preSource.id = sourceArticle.id;
        preSource.contentType = sourceArticle.contentType;
        return preSource;
    }

    /**
     * Always true: the reposted article counts as content even when the comment is empty.
     */
    @Override
    public boolean hasContent() {
        return true;
    }

    @Override
    public String getPostType() {
        return "5";
    }

    @Override
    public void initViews() {
        EditText contentText = (MentionEditText) _$_findCachedViewById(ViewIds.et_content);
        contentText.setHint(getString(StringIds.post_add_a_comment));
        Intent intent = getIntent();
        // A null intent or a missing extra leaves sourceArticle null, and the screen stays open
        // with no article.
        String source = intent == null ? null : intent.getStringExtra("source");
        if (source != null) {
            ListArticle article = new Gson().fromJson(source, ListArticle.class);
            // If the JSON yields null, the screen closes before any view is filled.
            if (article == null) {
                finish();
                return;
            } else {
                sourceArticle = article;
                ((OriginContentLayout) _$_findCachedViewById(ViewIds.originalContentLayout)).setMdata(article);
                // Only showStyle 52 prefills the comment. Other styles leave the field empty with
                // just the hint.
                if (article.showStyle == 52) {
                    ArticleSource publisher = article.publisher;
                    if (publisher != null) {
                        // The text is the builder's "//" and "@" prefix, then the publisher name,
                        // " : ", and the title, or nothing when the title is null.
                        StringBuilder stringBuilder = new StringBuilder("//").append("@");
                        stringBuilder.append(publisher.name);
                        stringBuilder.append(" : ");
                        String str = article.title;
                        stringBuilder.append(str == null ? "" : str);
                        ((MentionEditText) _$_findCachedViewById(ViewIds.et_content)).setText(stringBuilder);

                        // Registers the publisher as a mention, using its authorId, name and type.
                        UserSearch userSearch = new UserSearch ();
                        userSearch.setId(publisher.authorId);
                        userSearch.setNickname(publisher.name);
                        userSearch.setType(publisher.type);
                        ((MentionEditText) _$_findCachedViewById(ViewIds.et_content)).addMention(userSearch);

                    }
                    Iterable<HashTag> hashTag = article.hashTag;
                    if (hashTag != null) {
                        for (HashTag tag : hashTag) {
                            ((MentionEditText) _$_findCachedViewById(ViewIds.et_content)).addHashTag(tag);
                        }
                    }
                    ((MentionEditText) _$_findCachedViewById(ViewIds.et_content)).post(new RepostSelectionRunnable(this));
                }
            }
        }
        // Reached on every path except the null-article finish.
        updateSendButton();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.post_activity_repost);
    }

    /**
     * Lazily built map from view id to view. A missing view is stored as null but looked up again
     * next time, because get returns null either way.
     */
    public View _$_findCachedViewById(int page) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap ();
        }
        View view = (View) _$_findViewCache.get(page);
        if (view == null) {
            view = findViewById(page);
            _$_findViewCache.put(page, view);
        }
        return view;
    }

}
