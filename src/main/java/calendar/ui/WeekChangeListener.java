package calendar.ui;

import java.util.Calendar;
import java.util.List;

/**
 * Told by TaskView which week it shows: the nine pages (first and last are null edge pages) and the
 * page of the selected day. A null list means only the selected page changed.
 */
public interface WeekChangeListener {
    void updateWeeks(int pageNo, List<Calendar> weekList);
}
