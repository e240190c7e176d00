package app.offline;

/**
 * A feed load that failed and fell back to the offline articles: the error of the load and how
 * many offline articles are shown instead.
 */
public class OfflineCacheException extends Exception {

    public final Throwable error;

    public final int count;

    public OfflineCacheException(Throwable error, int count) {
        super(error);
        this.error = error;
        this.count = count;
    }
}
