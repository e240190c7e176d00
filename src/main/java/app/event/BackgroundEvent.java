package app.event;

/**
 * Posted on RxBus when the last started activity stops, i.e. the app goes to the background.
 */
public class BackgroundEvent extends BaseLikeData {
}
