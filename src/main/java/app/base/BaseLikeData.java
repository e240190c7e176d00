package app.base;

/**
 * Base type of every event posted on RxBus.
 */
public class BaseLikeData {
}
