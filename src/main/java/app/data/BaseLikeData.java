package app.data;

/**
 * Base of every event posted on RxBus; subscribers tell events apart by their class.
 */
public class BaseLikeData {
}
