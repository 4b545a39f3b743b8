/*
 * A RecyclerView that throws at construction unless its XML sets a LinearLayoutManager, and that
 * can also feed touches to a pinch-scale detector. Every touch goes to the normal RecyclerView
 * handling first. Up or cancel resets scaleFactor to 1 and stamps lastTouchTime. The detector only
 * sees events after setupZoomListener has been called with a non-null argument.
 */
package com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calendar.ui.ZoomScaleListener;
import calendar.ui.ZoomListener;

import app.components.ColorSelectCallback;

public class CustomRecyclerView extends RecyclerView {
    public ScaleGestureDetector scaleDetector;
    public boolean zoomEnabled = false;
    public float scaleFactor = 1.0f;

    public long lastTouchTime = 0;

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // RecyclerView's constructor builds the layout manager named in the XML attributes, so
        // this only passes when the layout declares a LinearLayoutManager or a subclass of it.
        if (!(getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalStateException("CustomRecyclerView must use LinearLayoutManager");
        }

        scaleDetector = new ScaleGestureDetector(getContext(), new ZoomScaleListener(new ColorSelectCallback(this, 23)));
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Children and scrolling get the event before the scale detector runs, so list scrolling
        // keeps working while zoom is on.
        boolean superResult = super.dispatchTouchEvent(ev);

        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scaleFactor = 1.0f;
            lastTouchTime = System.currentTimeMillis();
        }

        if (zoomEnabled) {
            boolean scaleResult = scaleDetector.onTouchEvent(ev);
            // The event counts as handled if either the scale detector or the normal dispatch
            // consumed it.
            return scaleResult || superResult;
        }

        return superResult;
    }

    /**
     * Bật zoom khi có callback
     */
    public void setupZoomListener(final ZoomListener callback) {
        // Only whether the callback is null is recorded; the callback object itself is neither
        // stored nor called here.
        zoomEnabled = (callback != null);
    }
}
