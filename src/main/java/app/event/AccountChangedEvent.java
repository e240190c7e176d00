package app.event;

/**
 * The signed-in account changed; success is false when the change failed.
 */
public class AccountChangedEvent extends BaseLikeData {
    public final boolean success;

    public AccountChangedEvent(boolean success) {
        this.success = success;
    }
}
