/*
 * Offers a filter check that reports no item as filtered.
 */
package app.ui.custom;


public final class CommentBottomHelper {

    public static boolean isFiltered(Object item) {
        return false;
    }

}
