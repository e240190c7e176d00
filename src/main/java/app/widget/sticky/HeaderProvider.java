package app.widget.sticky;

import android.view.View;

/**
 * Gives a sticky-header list decoration the group a position belongs to: the group's name (a
 * change of name starts a new group) and the view drawn as its header.
 */
public interface HeaderProvider {

    String getGroupName(int position);

    View getGroupView(int position);
}
