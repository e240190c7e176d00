/*
 * BaseLikeData subtype; its constructor accepts a bizType and stores nothing.
 */
package app.microblog.label;

import app.event.BaseLikeData;

public class MicroBlogLabel extends BaseLikeData {
    public MicroBlogLabel(String bizType) {
    }
}
