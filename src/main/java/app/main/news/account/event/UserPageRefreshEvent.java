package app.main.news.account.event;

import app.event.BaseLikeData;

/**
 * Posted on RxBus when the user's own page list is pulled to refresh, so the page reloads its
 * header (account info, badges) too.
 */
public class UserPageRefreshEvent extends BaseLikeData {
}
