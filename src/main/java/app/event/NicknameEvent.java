package app.event;

/**
 * The user's nickname was saved; screens that show it reload it.
 */
public class NicknameEvent extends BaseLikeData {
}
