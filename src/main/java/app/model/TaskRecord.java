package app.model;

/**
 * One row of the Task table: the task itself, whose occurrences are the TaskInstance rows
 * (TaskItem). id is not a constructor parameter, so it stays 0 until the insert returns it.
 */
public final class TaskRecord {
    public int id;
    public String title;
    public long startDate;
    public boolean isAllDay;
    public String description;
    public long reminder;
    public String repeat;
    public boolean isComplete;

    public TaskRecord(String title, long startDate, boolean isAllDay, String description, long reminder, String repeat) {
        this.title = title;
        this.startDate = startDate;
        this.isAllDay = isAllDay;
        this.description = description;
        this.reminder = reminder;
        this.repeat = repeat;
    }
}
