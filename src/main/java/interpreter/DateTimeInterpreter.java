package interpreter;

import java.util.Calendar;

/**
 * Label texts of the day headers and the hour column.
 */
public interface DateTimeInterpreter {
    String getDayName(Calendar date);

    String getDateText(Calendar date);

    String getTimeText(int hour);
}
