package app.news.detail.comments;

import app.main.common.model.BaseLikeData;

/**
 * Declares no members. All state and behaviour come from BaseLikeData.
 */
public class OriginalCommentsDefault extends BaseLikeData {
}
