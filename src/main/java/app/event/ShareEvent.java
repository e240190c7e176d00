package app.event;

/**
 * An item was shared: the id of the article, post or tribe, so lists can update its share count.
 */
public class ShareEvent extends BaseLikeData {
    public final String id;

    public ShareEvent(String id) {
        this.id = id;
    }
}
