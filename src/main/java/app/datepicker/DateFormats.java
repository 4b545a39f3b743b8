/*
 * Shared formatting constants: date and time patterns bound to the device locale at class load, an
 * ordered list of theme styles, and an install-count preference key with its default.
 */
package app.datepicker;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class DateFormats {
    /**
     * SimpleDateFormat keeps mutable parsing state, so these shared instances should be used from
     * one thread at a time.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE, dd MMM, yyyy", Locale.getDefault());
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
    public static final SimpleDateFormat dayDateFormat = new SimpleDateFormat("dd", Locale.getDefault());
    public static final SimpleDateFormat weekMonthFormat = new SimpleDateFormat("MMM EEE", Locale.getDefault());
    public static final SimpleDateFormat sdfYMDforSQL = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Theme resources selected by index 0 through 10; an index outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] themeStyles = new int[]{R.style.Theme_MyCalender_one, R.style.Theme_MyCalender_two, R.style.Theme_MyCalender_Three, R.style.Theme_MyCalender_For,
            R.style.Theme_MyCalender_Five, R.style.Theme_MyCalender_Six, R.style.Theme_MyCalender_Seven, R.style.Theme_MyCalender_Eight,
            R.style.Theme_MyCalender_Nine, R.style.Theme_MyCalender_Ten, R.style.Theme_MyCalender_Eleven};
    public static final String installCountKey = "installCount";
    /**
     * The default is stored as a String, not a number.
     */
    public static final String installCountDefault = "26";

}
