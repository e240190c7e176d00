package app.microblog.label;

import app.base.BaseLikeData;

public class MicroBlogLabel extends BaseLikeData {
    /**
     * The bizType argument is ignored; no state is set.
     */
    public MicroBlogLabel(String bizType) {
    }
}
