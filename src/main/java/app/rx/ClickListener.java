package app.rx;

/**
 * Called when a clickable text range is tapped.
 */
public interface ClickListener {
    void onClick();
}
