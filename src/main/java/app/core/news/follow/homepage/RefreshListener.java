package app.core.news.follow.homepage;

/**
 * A follow page that can load its label again.
 */
public interface RefreshListener {
    void refresh();
}
