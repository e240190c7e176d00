/*
 * Callback told that an item moved from one position to another.
 */
package app.feed;

public interface ItemMoveListener
{
    public void onMove(int oldPosition, int newPosition);
}
