/*
 * An empty subclass of BaseLikeData, adding no fields or behavior.
 */
package app.news.detail.comments;

import app.event.BaseLikeData;

public class OriginalCommentsDefault extends BaseLikeData {
}
