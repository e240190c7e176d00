/*
 * Fills a vertical LinearLayout with up to two reply lines for one comment, each with the
 * replier's name in bold, and adds a count line when the comment has more replies. bindReplies
 * stores the fragment manager and comment that the click listener set in the constructor reads. As
 * a result, a tap opens the replies of whichever comment was bound last.
 */
package com.fentedex.news.newsdetail;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.fentedex.news.data.Comment;
import com.fentedex.news.fragment.RepliesFragment;
import com.transsnet.news.more.gh.R;

import java.util.List;

/**
 * The replies under a comment: the first two as "name: text" lines and, when there are more, a
 * line telling how many replies there are in all. A tap opens the comment's replies.
 */
public class ReplyPanel extends LinearLayout {
    public static final int SHOWN_REPLIES = 2;

    /**
     * Null until the first bindReplies, so an earlier tap does nothing.
     */
    public FragmentManager fragmentManager;
    public Comment comment;

    public ReplyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // a tap opens the comment's replies
        setOnClickListener(v -> {
            if (comment != null && fragmentManager != null) {
                RepliesFragment.newInstance(0, comment.postId, comment.commentId, comment.replyCnt, false, "replyPanel")
                        .show(fragmentManager, "replies");
            }
        });
    }

    public void bindReplies(FragmentManager fragmentManager, Comment comment) {
        this.fragmentManager = fragmentManager;
        this.comment = comment;
        // Needed because the panel is reused by recycled rows; without it lines from earlier
        // comments would pile up.
        removeAllViews();
        List<Comment> replies = comment.replies;
        // With no reply list the panel stays empty, yet a tap still opens this comment's replies.
        if (replies == null) {
            return;
        }
        for (int i = 0; i < replies.size() && i < SHOWN_REPLIES; i++) {
            Comment reply = replies.get(i);
            SpannableStringBuilder line = new SpannableStringBuilder();
            String name = TextUtils.isEmpty(reply.replyerNickName) ? "" : reply.replyerNickName;
            line.append(name).append(": ");
            // Set before the text is appended and exclusive at both ends, so only the name and ":
            // " are bold.
            line.setSpan(new StyleSpan(Typeface.BOLD), 0, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            line.append(reply.text == null ? "" : reply.text);
            addLine(line);
        }
        // The larger of replyCnt and the loaded list counts: replyCnt 10 with 2 loaded shows 10;
        // replyCnt 2 with 2 loaded adds no line.
        if (Math.max(comment.replyCnt, replies.size()) > SHOWN_REPLIES) {
            addLine(getResources().getString(R.string.n_replies, Math.max(comment.replyCnt, replies.size())));
        }
    }

    private void addLine(CharSequence text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        // Long replies are cut to two lines with an ellipsis at the end.
        view.setMaxLines(2);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextColor(0xFF353A45);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
