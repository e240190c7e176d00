package app.core.news.tribe.event;

import com.fentedex.news.tribe.data.TribeInfo;

import app.event.BaseLikeData;

/**
 * The user joined or left a tribe: info carries the tribe with its new isJoined.
 */
public class TribeJoinEvent extends BaseLikeData {
    public final TribeInfo info;

    public TribeJoinEvent(TribeInfo info) {
        this.info = info;
    }
}
