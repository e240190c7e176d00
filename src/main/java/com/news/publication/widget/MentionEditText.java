package com.news.publication.widget;

import android.graphics.Color;

/**
 * The post editor's text field with "#" topic and "@" user mentions. So far only the mention
 * colours are here.
 */
public class MentionEditText {

    /**
     * The colours mentions are drawn in.
     */
    public static class MentionStyle {
        public static int userColor = Color.parseColor("#FF2D7CF6");
        public static int topicColor = Color.parseColor("#FF2D7CF6");
    }
}
