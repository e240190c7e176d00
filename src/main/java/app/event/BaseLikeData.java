package app.event;

/**
 * Base type of the events posted on RxBus; subscribers pick events by their subclass.
 */
public class BaseLikeData {
}
