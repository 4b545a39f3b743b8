package progress;

import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.SyncProgressView;
import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.TaskView;
import com.talnemex.calendar.planagenda.taskmanager.weekview.WeekView;

/**
 * Frame timer of the custom views. Kind 0 moves the band of a SyncProgressView, kind 10 ends the
 * tap highlight of a TaskView, kind 11 the one of a WeekView (about ten frames after the tap).
 */
public final class ProgressTicker implements Runnable {
    public final Object target;
    public final int kind;

    public ProgressTicker(SyncProgressView view) {
        this(view, 0);
    }

    public ProgressTicker(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                SyncProgressView view = (SyncProgressView) target;
                // Move the band a step and start again from the left once it has left the view
                int step = Math.max(1, view.getWidth() * 16 / view.intervalMillis);
                view.progressOffset += step;
                if (view.progressOffset > view.getWidth()) {
                    view.progressOffset = -view.progressWidth;
                }
                view.invalidate();
                view.postDelayed(this, 16L);
                break;
            }
            case 10: {
                TaskView view = (TaskView) target;
                view.pendingOffset++;
                if (view.pendingOffset < 10) {
                    view.handler.postDelayed(this, 20L);
                } else {
                    view.hasSelection = false;
                }
                view.invalidate();
                break;
            }
            default: {
                WeekView view = (WeekView) target;
                view.pendingOffset++;
                if (view.pendingOffset < 10) {
                    view.handler.postDelayed(this, 20L);
                } else {
                    view.eventSelected = false;
                    view.taskSelected = false;
                }
                view.invalidate();
                break;
            }
        }
    }
}
