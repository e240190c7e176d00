package app.widget.sticky;

import android.view.View;

/**
 * Source of sticky group headers for a list: the group name of a row and the header view shown
 * for it.
 */
public interface HeaderProvider {
    String getGroupName(int pos);

    View getGroupView(int pos);
}
