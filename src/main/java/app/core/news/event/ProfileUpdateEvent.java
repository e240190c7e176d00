package app.core.news.event;

import app.event.BaseLikeData;

/**
 * The signed-in user's profile (name, avatar, bio) was edited, so profile screens load it again.
 */
public class ProfileUpdateEvent extends BaseLikeData {
}
