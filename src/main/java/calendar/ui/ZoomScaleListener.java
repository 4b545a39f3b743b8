package calendar.ui;

import android.view.ScaleGestureDetector;

import app.components.ColorSelectCallback;

import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.CustomRecyclerView;

/**
 * Pinch on the year list: multiplies the list's scaleFactor by the gesture's scale (through the
 * callback, whose delegate is the CustomRecyclerView).
 */
public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final ColorSelectCallback callback;

    public ZoomScaleListener(ColorSelectCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        CustomRecyclerView view = (CustomRecyclerView) callback.delegate;
        callback.setScaleFactor(view.scaleFactor * detector.getScaleFactor());
        return true;
    }
}
