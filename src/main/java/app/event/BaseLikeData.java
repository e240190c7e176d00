package app.event;

/**
 * Base type of the events posted on RxBus; subclasses carry the payload.
 */
public class BaseLikeData {
}
