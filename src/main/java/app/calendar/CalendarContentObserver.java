/*
 * Forwards each change notice from the device calendar to the screen or service that created this
 * observer. The code chooses which reload to run and decides how owner is cast, so code and owner
 * type must agree. onChange runs on the Handler passed to the constructor.
 */
package app.calendar;

import android.database.ContentObserver;
import android.os.Handler;

import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.MonthView_for_Month;
import com.talnemex.calendar.planagenda.taskmanager.SERVICE.AddEventService;

import app.calendar.ui2.EventShowDialog;

/**
 * Watches the device calendar for its owner; code picks the owner's reload:
 * 1 month grid, 2 day dialog, 3 agenda list, 4 day task page, 5 week view, 6 pinned event bar.
 */
public final class CalendarContentObserver extends ContentObserver {

    public final Object owner;
    public final int code;

    public CalendarContentObserver(Object owner, Handler handler, int code) {
        super(handler);
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Code 5, and any value not listed, falls to the default branch, which treats owner as a
        // WeekViewFragment.
        switch (code) {
            case 1:
                ((MonthView_for_Month) owner).loadEvents();
                break;
            case 2:
                ((EventShowDialog) owner).refreshEventList();
                break;
            case 3: {
                AgendaFragment agendaFragment = (AgendaFragment) owner;
                agendaFragment.loadEvents();
                // groupedItems is read only after loadEvents returns, so the adapter gets the
                // fragment's list as it stands after that reload.
                agendaFragment.adapter.setItems(agendaFragment.groupedItems);
                break;
            }
            case 4:
                ((DayTasksFragment) owner).loadEvents();
                break;
            case 6: {
                AddEventService addEventService = (AddEventService) owner;
                addEventService.showPinBar(addEventService.getApplicationContext());
                break;
            }
            default: {
                WeekViewFragment weekViewFragment = (WeekViewFragment) owner;
                // The flag is set before invalidate so that the redraw invalidate schedules
                // already sees it.
                weekViewFragment.weekView.forceRefresh = true;
                weekViewFragment.weekView.invalidate();
                break;
            }
        }
    }
}
