package app.main.news.home.listener;

/**
 * A screen that reloads its own header/content when one of its list pages is pulled to refresh.
 */
public interface RefreshCallback {
    void refresh();
}
