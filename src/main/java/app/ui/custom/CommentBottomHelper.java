package app.ui.custom;

import com.fentedex.news.widget.CommentBottomView;

public final class CommentBottomHelper {

    /**
     * Always returns false, so no item is ever filtered.
     */
    public static boolean isFiltered(CommentBottomView.Listener item) {
        return false;
    }

}
