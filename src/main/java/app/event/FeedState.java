package app.event;

import com.fentedex.common.data.FollowLabelData;

/**
 * A follow state changed: the label and whether it is now followed. A label with an empty id
 * only says the follow cache was reloaded.
 */
public class FeedState extends BaseLikeData {
    public final boolean followed;
    public final FollowLabelData followLabelData;

    public FeedState(FollowLabelData followLabelData) {
        this(false, followLabelData);
    }

    public FeedState(boolean followed, FollowLabelData followLabelData) {
        this.followed = followed;
        this.followLabelData = followLabelData;
    }
}
