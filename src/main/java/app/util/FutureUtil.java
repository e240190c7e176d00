package app.util;

import java.util.Collection;

/** Collection checks shared by the feed views. */
public final class FutureUtil {
    private FutureUtil() {
    }

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
