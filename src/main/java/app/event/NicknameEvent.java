package app.event;

/**
 * The user's nickname was saved (or cleared, when null); screens that show it update it.
 */
public class NicknameEvent extends BaseLikeData {
    public String nickname;
}
