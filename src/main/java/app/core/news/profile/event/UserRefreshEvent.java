package app.core.news.profile.event;

import app.event.BaseLikeData;

/**
 * Profile screens load the shown user's account and badges again.
 */
public class UserRefreshEvent extends BaseLikeData {
}
