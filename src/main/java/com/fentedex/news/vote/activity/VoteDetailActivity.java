package com.fentedex.news.vote.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.vote.detail.CommentBottomCallback;

import com.fentedex.news.data.VoteData;
import com.fentedex.news.vote.fragment.VoteDetailFragment;
import com.fentedex.news.widget.CommentBottomView;
import com.transsnet.news.more.gh.R;

/**
 * The vote page (morebuzz://vote_detail?id=): the vote with its options, like and share, and the
 * comment bar. showComment (a tap on the card's comment or share action) collapses the app bar
 * once the vote is shown, so the comments come into view.
 */
public class VoteDetailActivity extends BaseDetailActivity {
    public static final String EXTRA_VOTE_ID = "vote_id";
    public static final String EXTRA_SHOW_COMMENT = "show_comment";

    public CommentBottomView commentBottomView;
    public boolean showComment;

    public static void start(Context context, String voteId, boolean showComment) {
        Intent intent = new Intent(context, VoteDetailActivity.class);
        intent.putExtra(EXTRA_VOTE_ID, voteId);
        intent.putExtra(EXTRA_SHOW_COMMENT, showComment);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_detail);
        appBarLayout = findViewById(R.id.appbar_layout);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        commentBottomView = findViewById(R.id.comment_bottom);
        commentBottomView.setActivity(this);
        detailId = getIntent().getStringExtra(EXTRA_VOTE_ID);
        showComment = getIntent().getBooleanExtra(EXTRA_SHOW_COMMENT, false);
        initStates(findViewById(R.id.vote_content));
        mPresenter.loadDetail(detailId);
    }

    @Override
    public void showVoteData(VoteData data) {
        stateManager.showContent();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.vote_content, VoteDetailFragment.newInstance(data))
                .commitAllowingStateLoss();
        CommentBottomCallback callback = new CommentBottomCallback(this);
        // A tap on the input box asks the comment filter; a tap on the count collapses the app
        // bar so the comments show.
        commentBottomView.bindData(data, "vote_page", new CommentBottomView.Hooks() {
            @Override
            public boolean onInputTap() {
                return callback.isFiltered();
            }

            @Override
            public boolean onCommentTap() {
                return callback.collapseAppBar();
            }
        });
        if (showComment) {
            appBarLayout.setExpanded(false);
        }
    }
}
