package base.app.common.widget.decoration;

import java.util.List;

/**
 * A drawn group header: its bottom edge on the list, its view id and the bounds of its child
 * views, so a tap can be matched to the view under it.
 */
public class GroupInfo {
    public final int bottom;
    public final List<ItemBounds> children;
    public int viewId;

    public GroupInfo(int bottom, List<ItemBounds> children) {
        this.bottom = bottom;
        this.children = children;
    }

    public static class ItemBounds {
        public final int id;
        public final int left;
        public final int right;
        public final int top;
        public final int bottom;

        public ItemBounds(int id, int left, int right, int top, int bottom) {
            this.id = id;
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        }
    }
}
