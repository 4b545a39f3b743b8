/*
 * Runnable that keeps a SwipeDismissBehavior's drag helper settling frame by frame. Each run
 * advances the helper once and reposts itself on the view's next animation frame for as long as
 * settling continues.
 */
package app.swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import compat.ViewSupport;

import java.util.WeakHashMap;

import widget.DragHelper;

public final class DismissAnimator implements Runnable {
    public final SwipeDismissBehavior behavior;
    public final View view;

    public DismissAnimator(SwipeDismissBehavior behavior, View view, boolean dismiss) {
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public final void run() {
        DragHelper dragHelper = this.behavior.i;
        // Rescheduling stops once the helper is absent or reports that settling has finished.
        if (dragHelper != null && dragHelper.continueSettling()) {
            WeakHashMap weakHashMap = ViewSupport.viewMap;
            this.view.postOnAnimation(this);
        }
    }
}
