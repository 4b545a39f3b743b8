package weekrects;

import android.graphics.RectF;

import app.model.TaskItem;

/**
 * A task as drawn by WeekView, with its rectangle on screen.
 */
public final class TaskRect {
    public final TaskItem task;
    public final RectF rect;

    public TaskRect(TaskItem task, RectF rect) {
        this.task = task;
        this.rect = rect;
    }
}
