/*
 * Drag callback that lets a SwipeDismissBehavior drag a view sideways and decide on release
 * whether to dismiss it. Capture records the pointer and the view's starting left edge in startX.
 * The clamp methods keep movement horizontal and within one view width of startX, and position
 * changes fade the view. On release, the callback picks a target left edge and posts a
 * DismissAnimator to settle the view there. activePointerId is -1 while no pointer holds the view.
 */
package app.swipe;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import compat.ViewSupport;

import drag.DragCallback;

import java.util.WeakHashMap;

public final class SwipeDismissDragCallback extends DragCallback {
    public int activePointerId;
    public final SwipeDismissBehavior swipeBehavior;
    public int startX;

    public SwipeDismissDragCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.swipeBehavior = swipeDismissBehavior;
        // -1 marks that no pointer has captured a view yet.
        this.activePointerId = -1;
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        int capturedPointerId = this.activePointerId;
        // A second pointer cannot take over while another pointer holds the view, and the
        // behavior's v(view) must also return true.
        return (capturedPointerId == -1 || capturedPointerId == pointerId) && this.swipeBehavior.v(view);
    }

    @Override
    public final int clampHorizontal(View view, int left) {
        WeakHashMap weakHashMap = ViewSupport.viewMap;
        boolean isRtl = view.getLayoutDirection() == 1;
        int swipeDirection = this.swipeBehavior.s;
        int min;
        int max;
        // Directions 0 and 1 allow one side only, mirrored for right-to-left layouts; any other allows both.
        if (swipeDirection == 0) {
            if (isRtl) {
                min = this.startX - view.getWidth();
                max = this.startX;
            } else {
                min = this.startX;
                max = view.getWidth() + min;
            }
        } else if (swipeDirection != 1) {
            min = this.startX - view.getWidth();
            max = view.getWidth() + this.startX;
        } else if (!isRtl) {
            min = this.startX - view.getWidth();
            max = this.startX;
        } else {
            min = this.startX;
            max = view.getWidth() + min;
        }
        // For example, with startX 0, width 300 and direction 0 in a left-to-right layout, left
        // -50 clamps to 0 and left 400 clamps to 300.
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public final int clampVertical(View view, int top) {
        // Returning the current top pins the view vertically.
        return view.getTop();
    }

    @Override
    public final int horizontalDragRange(View view) {
        // The full view width is reported as the horizontal drag range.
        return view.getWidth();
    }

    @Override
    public final void onViewCaptured(View view, int pointerId) {
        this.activePointerId = pointerId;
        // startX is the reference for clamping, fading and the dismiss decision, so it is recorded
        // at capture.
        this.startX = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
            // r is true only around the disallow-intercept request and is reset right after it.
            swipeDismissBehavior.r = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeDismissBehavior.r = false;
        }
    }

    @Override
    public final void onDragStateChanged(int state) {
        this.swipeBehavior.getClass();
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top) {
        float width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
        // Alpha stays 1 up to u times width from startX, reaches 0 at v times width, and falls
        // linearly in between; with width 200, u 0.1 and v 0.6, a distance of 70 gives 1 - (70 -
        // 20) / (120 - 20) = 0.5.
        float f10 = swipeDismissBehavior.u * width;
        float f11 = swipeDismissBehavior.v * width;
        float abs = Math.abs(left - this.startX);
        if (abs <= f10) {
            view.setAlpha(1.0f);
        } else if (abs >= f11) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((abs - f10) / (f11 - f10))), 1.0f));
        }
    }

    @Override
    public final void onViewReleased(View view, float xVelocity, float yVelocity) {
        // Releasing the view frees the capture for any pointer.
        this.activePointerId = -1;
        int width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
        boolean shouldDismiss;
        // A nonzero horizontal velocity decides by direction alone. Direction 2 dismisses any
        // fling, while 0 and 1 dismiss only toward their permitted side, mirrored in right-to-left
        // layouts. Any other direction never dismisses.
        if (xVelocity != 0.0f) {
            WeakHashMap weakHashMap = ViewSupport.viewMap;
            boolean isRtl = view.getLayoutDirection() == 1;
            int swipeDirection = swipeDismissBehavior.s;
            if (swipeDirection == 2) {
                shouldDismiss = true;
            } else if (swipeDirection == 0) {
                shouldDismiss = isRtl ? xVelocity < 0.0f : xVelocity > 0.0f;
            } else if (swipeDirection == 1) {
                shouldDismiss = isRtl ? xVelocity > 0.0f : xVelocity < 0.0f;
            } else {
                shouldDismiss = false;
            }
        } else {
            // Without velocity, the view is dismissed once the drag distance reaches t times
            // width; with width 300 and t 0.5 the threshold is 150, so a 160 px drag dismisses.
            int distance = view.getLeft() - this.startX;
            int threshold = Math.round(view.getWidth() * swipeDismissBehavior.t);
            shouldDismiss = Math.abs(distance) >= threshold;
        }
        int targetLeft;
        if (shouldDismiss) {
            // A leftward fling always exits to the left; otherwise the view exits on the side it
            // has moved toward, and a view exactly at startX goes right.
            if (!(xVelocity < 0.0f)) {
                int left = view.getLeft();
                if (left >= this.startX) {
                    targetLeft = this.startX + width;
                } else {
                    targetLeft = this.startX - width;
                }
            } else {
                targetLeft = this.startX - width;
            }
        } else {
            // When the view is not dismissed, it snaps back to startX.
            targetLeft = this.startX;
        }
        // A DismissAnimator is posted only when settleAt reports that more settling is needed.
        if (swipeDismissBehavior.i.settleAt(targetLeft, view.getTop())) {
            DismissAnimator dismissAnimator = new DismissAnimator(swipeDismissBehavior, view, shouldDismiss);
            WeakHashMap weakHashMap = ViewSupport.viewMap;
            view.postOnAnimation(dismissAnimator);
        }
    }
}
