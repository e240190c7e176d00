package app.event;

/**
 * The result of an account action (login, logout, sign-up): whether it succeeded.
 */
public class ActionResult extends BaseLikeData {
    public final boolean success;

    public ActionResult(boolean success) {
        this.success = success;
    }
}
