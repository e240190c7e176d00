package app.rx;

/**
 * Has no members and is implemented by PreferenceStore.
 */
public interface Storage {
}
