package styles;

import com.talnemex.calendar.planagenda.taskmanager.R;

/**
 * Attributes of TaskView in a layout (res/values attrs, declare-styleable "TaskView"); TaskView
 * reads index 3 dayNameLength, 9 firstDayOfWeek and 29 scrollDuration.
 */
public final class TaskViewStyleable {
    public static final int[] ATTRS = R.styleable.TaskView;
}
