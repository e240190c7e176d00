package app.core.news.event;

import app.event.BaseLikeData;

/**
 * The signed-in user left a tribe, so the profile's tribe count is loaded again.
 */
public class UnFollowTribeEvent extends BaseLikeData {
}
