/*
 * BaseLikeData subtype; its constructor accepts a bizType and stores nothing.
 */
package app.microblog.label;

import app.event.BaseLikeData;

public class MicroBlogTopicLabel extends BaseLikeData {
    public MicroBlogTopicLabel(String bizType) {
    }
}
