package com.news.publication.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.news.publication.mention.MentionData;
import com.fentedex.news.data.HashTag;
import com.news.publication.data.Topic;
import com.news.publication.mention.Mentionable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The post editor's text field. Typing "#" or "@" asks the listener for a topic or a user; the
 * one picked is inserted as a coloured mention. Each mention is a span over its text, so its place
 * follows the edits around it, and a mention whose text is edited stops being one.
 */
public class MentionEditText extends AppCompatEditText {

    /**
     * The colours mentions are drawn in.
     */
    public static class MentionStyle {
        public static int userColor = Color.parseColor("#FF2D7CF6");
        public static int topicColor = Color.parseColor("#FF2D7CF6");
    }

    public interface OnMentionInputListener {
        /**
         * mention: the trigger just typed, "#" or "@".
         */
        void onMentionInput(String mention);
    }

    /**
     * Marks the text of one mention and remembers what it points at.
     */
    public static final class MentionSpan extends ForegroundColorSpan {
        public final Mentionable mention;
        public final String text;

        public MentionSpan(Mentionable mention, String text) {
            super(mention.getTextColor());
            this.mention = mention;
            this.text = text;
        }
    }

    public OnMentionInputListener mentionInputListener;

    public MentionEditText(Context context) {
        super(context);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnMentionInputListener(OnMentionInputListener listener) {
        this.mentionInputListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        Editable editable = getText();
        if (editable == null) {
            return;
        }
        // A mention whose text no longer reads as inserted is plain text again.
        for (MentionSpan span : editable.getSpans(0, editable.length(), MentionSpan.class)) {
            int s = editable.getSpanStart(span);
            int e = editable.getSpanEnd(span);
            if (s < 0 || !span.text.contentEquals(editable.subSequence(s, e))) {
                editable.removeSpan(span);
            }
        }
        if (mentionInputListener != null && lengthAfter == 1 && lengthBefore == 0) {
            char typed = text.charAt(start);
            if (typed == '#' || typed == '@') {
                mentionInputListener.onMentionInput(String.valueOf(typed));
            }
        }
    }

    private static String textOf(Mentionable mention) {
        return mention.getTagHeader() + mention.getText();
    }

    private void mark(Editable editable, Mentionable mention, int start) {
        String text = textOf(mention);
        editable.setSpan(new MentionSpan(mention, text), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Inserts the mention at the cursor, in place of the "#" or "@" just typed for it, followed by
     * a space.
     */
    public void insertMention(Mentionable mention) {
        Editable editable = getText();
        if (mention == null || editable == null) {
            return;
        }
        int cursor = Math.max(0, getSelectionStart());
        String header = mention.getTagHeader();
        int start = cursor;
        if (cursor > 0 && header != null && header.length() == 1 && editable.charAt(cursor - 1) == header.charAt(0)) {
            start = cursor - 1;
        }
        String text = textOf(mention);
        editable.replace(start, cursor, text + " ");
        mark(editable, mention, start);
        setSelection(Math.min(editable.length(), start + text.length() + 1));
    }

    /**
     * Adds the mention after the text, followed by a space.
     */
    public void appendMention(Mentionable mention) {
        Editable editable = getText();
        if (mention == null || editable == null) {
            return;
        }
        int start = editable.length();
        editable.append(textOf(mention)).append(" ");
        mark(editable, mention, start);
    }

    /**
     * Marks the first occurrence of the mention's text that is not a mention yet, for text that
     * was set with the mention already written out (a draft, a repost). Nothing happens when the
     * text does not hold it.
     */
    public void restoreMention(Mentionable mention) {
        Editable editable = getText();
        if (mention == null || editable == null) {
            return;
        }
        String content = editable.toString();
        String text = textOf(mention);
        int from = 0;
        while (true) {
            int index = content.indexOf(text, from);
            if (index < 0) {
                return;
            }
            if (editable.getSpans(index, index + text.length(), MentionSpan.class).length == 0) {
                mark(editable, mention, index);
                return;
            }
            from = index + 1;
        }
    }

    public void addMention(Mentionable mention) {
        restoreMention(mention);
    }

    /**
     * Marks a hashtag of a reposted title as a topic mention. The title follows the last
     * "//@name : " of the text, and the tag's start and length count within the title; a tag that
     * does not fall on a "#" there is left as plain text.
     */
    public void addHashTag(HashTag tag) {
        Editable editable = getText();
        if (tag == null || editable == null) {
            return;
        }
        String content = editable.toString();
        int separator = content.indexOf(" : ", Math.max(0, content.lastIndexOf("//@")));
        int start = (separator < 0 ? 0 : separator + 3) + tag.getStart();
        int end = start + tag.getLength();
        if (tag.getStart() < 0 || tag.getLength() < 2 || end > content.length() || content.charAt(start) != '#') {
            return;
        }
        Topic topic = new Topic();
        topic.id = tag.getId();
        topic.text = content.substring(start + 1, end);
        topic.followType = tag.getType();
        topic.bizType = tag.getBizType();
        mark(editable, topic, start);
    }

    /**
     * The mentions in text order, with where they stand now.
     */
    public List<MentionData> getAllMentionList() {
        List<MentionData> list = new ArrayList<>();
        Editable editable = getText();
        if (editable == null) {
            return list;
        }
        MentionSpan[] spans = editable.getSpans(0, editable.length(), MentionSpan.class);
        Arrays.sort(spans, Comparator.comparingInt(editable::getSpanStart));
        for (MentionSpan span : spans) {
            MentionData data = new MentionData();
            data.id = span.mention.getId();
            data.header = span.mention.getTagHeader();
            data.name = span.mention.getText();
            data.hashtag = span.text;
            data.start = editable.getSpanStart(span);
            data.length = editable.getSpanEnd(span) - data.start;
            data.bizType = span.mention.getBizType();
            data.type = span.mention.getFollowType();
            list.add(data);
        }
        return list;
    }
}
