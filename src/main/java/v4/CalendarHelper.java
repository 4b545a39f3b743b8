package v4;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Day-name formatter of the week widget (kind 22): the short weekday name of a date in the
 * default locale.
 */
public final class CalendarHelper {
    public final int kind;
    public final Object host;

    public CalendarHelper(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    public final String getDayName(Calendar calendar) {
        return new SimpleDateFormat("EEE", Locale.getDefault()).format(calendar.getTime());
    }
}
