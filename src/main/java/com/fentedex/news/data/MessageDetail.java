package com.fentedex.news.data;

import java.util.List;

/**
 * A reply message of the inbox: the post and the first comment of the thread it belongs to, the
 * content it is about and what the row shows (info).
 */
public class MessageDetail {

    public String postId;

    public String firstCommentId;

    public String contentId;

    public Info info;

    /**
     * The row's text and links: sender (name, avatar, decoration), the interaction (inter), the
     * comment text (ctt) or reply, thumbnails (url), the target (directUrl) and an optional popup
     * shown before it opens.
     */
    public static class Info {
        public String name;
        public String avatar;
        public String avatarRedirectUrl;
        public String decoration;
        public long displayTime;
        public String inter;
        public String ctt;
        public String reply;
        public List<String> url;
        public String directUrl;
        public String popupTitle;
        public String popupContent;
        public String popupLeft;
        public String popupRight;
    }
}
