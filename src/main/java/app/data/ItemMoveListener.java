/*
 * Callback contract reporting that a list item moved from one position to another.
 */
package app.data;

public interface ItemMoveListener {
    void onItemMoved(int fromPosition, int toPosition);
}
