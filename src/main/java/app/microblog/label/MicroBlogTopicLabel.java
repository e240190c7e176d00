package app.microblog.label;

import app.base.BaseLikeData;

public class MicroBlogTopicLabel extends BaseLikeData {
    /**
     * The bizType argument is ignored; no state is set.
     */
    public MicroBlogTopicLabel(String bizType) {
    }
}
