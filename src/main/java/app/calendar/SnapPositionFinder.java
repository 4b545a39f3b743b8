/*
 * Chooses the adapter position a RecyclerView snaps to after a fling, working only with a
 * LinearLayoutManager. It steps one item from the first visible item in the fling direction, then
 * clamps the result to the valid range. The direction value picks one of two private methods, and
 * both compute the position in the same way.
 */
package app.calendar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

public final class SnapPositionFinder extends LinearSnapHelper {
    public final int direction;

    public SnapPositionFinder(int direction) {
        super();
        this.direction = direction;
    }

    @Override
    public final int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // Only 0 selects the mode-zero method; any other value takes the default branch.
        switch (direction) {
            default:
                return findSnapPosition(layoutManager, velocityX, velocityY);
            case 0:
                return findSnapPositionForModeZero(layoutManager, velocityX, velocityY);
        }
    }

    private int findSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // -1 is returned when the manager is not linear or when no item is visible.
        int result = -1;
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return result;
        }
        int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        if (position != -1) {
            // Horizontally, a negative velocity keeps the first visible position, a positive one
            // moves to the next, and zero gives -1. Vertically, negative moves back one, positive
            // moves forward one and zero gives -1. A manager that scrolls in neither direction
            // also gives -1.
            if (layoutManager.canScrollHorizontally()) {
                if (velocityX >= 0) {
                    if (velocityX <= 0) {
                        position = -1;
                    } else {
                        position++;
                    }
                }
            } else if (!layoutManager.canScrollVertically()) {
                position = -1;
            } else if (velocityY < 0) {
                position--;
            } else if (velocityY <= 0) {
                position = -1;
            } else {
                position++;
            }
            // The clamp turns -1 into 0, so a zero-velocity fling lands on position 0. For
            // example, with 10 items and item 9 first visible, a forward fling gives 10, which is
            // clamped to 9.
            result = Math.min(layoutManager.getItemCount() - 1, Math.max(position, 0));
        }
        return result;
    }

    private int findSnapPositionForModeZero(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int result = -1;
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return result;
        }
        int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        if (position != -1) {
            if (layoutManager.canScrollHorizontally()) {
                if (velocityX >= 0) {
                    if (velocityX <= 0) {
                        position = -1;
                    } else {
                        position++;
                    }
                }
            } else if (!layoutManager.canScrollVertically()) {
                position = -1;
            } else if (velocityY < 0) {
                position--;
            } else if (velocityY <= 0) {
                position = -1;
            } else {
                position++;
            }
            // Same stepping and clamping as findSnapPosition; for example, a backward fling with
            // item 0 first visible gives -1, which is clamped to 0.
            result = Math.min(layoutManager.getItemCount() - 1, Math.max(position, 0));
        }
        return result;
    }
}
