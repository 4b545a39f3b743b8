/*
 * Wraps LinearLayout's per-child drawing so that, just before the view held in child2 is drawn,
 * the view held in child1 is drawn once more at child2's position. onFinishInflate captures the
 * first two inflated children into these fields, and the public setters can replace them
 * afterwards.
 */
package com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Layout that draws its first child again behind its second child, so that both
 * children share the same background.
 */
public final class SameBgLinearLayout extends LinearLayout {
    @Override
    public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child.equals(child2) && child1 != null) {
            canvas.save();

            // The canvas shifts by the offset between the two children's top-left corners so
            // child1 lands where child2 sits; save and restore keep that shift out of child2's own
            // draw.
            canvas.translate(child.getLeft() - child1.getLeft(), child.getTop() -
                    child1.getTop());
            super.drawChild(canvas, child1, drawingTime);
            canvas.restore();
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    public View child1;
    public View child2;

    public View getChild2() {
        return child2;
    }

    public void setChild2(View child2) {
        this.child2 = child2;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        child1 = getChildAt(0);
        // getChildAt returns null when fewer children exist; with child1 null the extra draw is
        // skipped.
        child2 = getChildAt(1);


    }

    public View getChild1() {
        return child1;
    }

    public void setChild1(View child1) {
        this.child1 = child1;
    }

    public SameBgLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
}
