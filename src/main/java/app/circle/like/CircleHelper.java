/*
 * Static circle accessors that ignore the ICircle passed in: getters return 0, null or false, and
 * setCircleId does nothing.
 */
package app.circle.like;

import com.fentedex.news.circle.ICircle;

public final class CircleHelper {

    public static long getCircleId(ICircle iCircle) {
        return 0;
    }

    public static void setCircleId(ICircle iCircle, long id) {
    }

    public static String getCircleName(ICircle iCircle) {
        return null;
    }

    public static boolean isCircleEnabled(ICircle iCircle) {
        return false;
    }
}
