package app.event;

/**
 * An article was reposted: its id, so lists and detail screens can update its repost count.
 */
public class RepostEvent extends BaseLikeData {
    public final String articleId;

    public RepostEvent(String articleId) {
        this.articleId = articleId;
    }
}
