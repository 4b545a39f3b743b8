/*
 * Runs live search for several screens, chosen by type: 0 refreshes the feedback tags, 1 filters
 * memos by title, 2 filters events and tasks by title and groups them by day, and any other type
 * filters time zones by name or key. All work happens in `onTextChanged` on each change; the other
 * two callbacks do nothing. Each branch casts the stored activity to its own screen class, so the
 * activity passed in must match the type. Results replace the adapter's list before the adapter is
 * notified, and a count or hint text is set where the screen has one.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.FeedBackActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MemoSearchActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.SearchActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.TimeZoneActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

import app.calendar.ui.CalendarAccountAdapter;
import app.calendar.ui.MultiTypeAdapter;
import app.model.CalendarEvent;
import app.model.MemoEntity;
import app.model.TaskItem;
import app.model.TimeZoneItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public final class SearchTextWatcher implements TextWatcher
{
    /**
     * Must agree with the runtime class of `activity`: 0 needs FeedBackActivity, 1 needs
     * MemoSearchActivity, 2 needs SearchActivity, and any other value needs TimeZoneActivity.
     */
    public final int type;
    public final BaseActivity activity;

    public SearchTextWatcher(BaseActivity activity, int type)
    {
        this.type = type;
        this.activity = activity;
    }


    public final void afterTextChanged(Editable editable) {
    }


    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }


    public final void onTextChanged(CharSequence charSequence, int start, int before, int count)
    {
        switch (this.type) {
            case 0:
                ((FeedBackActivity) this.activity).updateTags();
                return;
            case 1:
                // Both the query and each title are lowercased, so matching is a case-insensitive
                // substring test; "pay" matches "Pay rent".
                String memoQuery = charSequence.toString().toLowerCase();
                ArrayList matches = new ArrayList();
                // Empty text skips filtering. The still-empty `matches` list then clears the
                // adapter, and the hint text replaces the count.
                if (!memoQuery.isEmpty()) {
                    Iterator<MemoEntity> memos = ((MemoSearchActivity) this.activity).memos.iterator();
                    while (memos.hasNext()) {
                        MemoEntity memo = memos.next();
                        String memoTitle = memo.title;
                        if (memoTitle.toLowerCase().contains(memoQuery)) {
                            matches.add(memo);
                        }
                    }
                    CalendarAccountAdapter calendarAccountAdapter = ((MemoSearchActivity) this.activity).adapter;
                    // The list is replaced, not appended to, so each change shows only the current
                    // matches.
                    calendarAccountAdapter.itemList = matches;
                    calendarAccountAdapter.notifyDataSetChanged();
                    // Shows the match count followed by the found text, for example "3 <found>",
                    // or the no-result string when nothing matched.
                    String memoResultText = !matches.isEmpty() ? matches.size() + " " + ((MemoSearchActivity) this.activity).getString(R.string.strResultFound) : ((MemoSearchActivity) this.activity).getString(R.string.strNoResultFound);

                    ((MemoSearchActivity) this.activity).resultText.setText(memoResultText);
                    return;
                }
                CalendarAccountAdapter calendarAccountAdapter2 = ((MemoSearchActivity) this.activity).adapter;
                calendarAccountAdapter2.itemList = matches;
                calendarAccountAdapter2.notifyDataSetChanged();
                ((MemoSearchActivity) this.activity).resultText.setText(((MemoSearchActivity) this.activity).getString(R.string.strSearchDes));
                return;
            case 2:
                // matching events and tasks, grouped by the start of their day
                Map itemsByDay = new HashMap();
                String itemQuery = charSequence.toString().toLowerCase();
                // Empty text skips the scan; the empty map then clears the adapter and the hint
                // text returns.
                if (charSequence.length() > 0) {
                    for (Object item : ((SearchActivity) this.activity).items) {
                        if (item instanceof CalendarEvent) {
                            CalendarEvent calendarEvent = (CalendarEvent) item;
                            String eventTitle = calendarEvent.title;
                            if (eventTitle.toLowerCase().contains(itemQuery)) {
                                // Truncates the start time to local midnight so every item on one
                                // date shares a key. An event at 14:30 and a task at 09:00 on the
                                // same day land in one list.
                                Calendar eventDay = Calendar.getInstance();
                                eventDay.setTimeInMillis(calendarEvent.startTime);
                                eventDay.set(Calendar.HOUR_OF_DAY, 0);
                                eventDay.set(Calendar.MINUTE, 0);
                                eventDay.set(Calendar.SECOND, 0);
                                eventDay.set(Calendar.MILLISECOND, 0);
                                // The first match for a day creates its list; later matches on
                                // that day reuse it.
                                if (!itemsByDay.containsKey(Long.valueOf(eventDay.getTimeInMillis()))) {
                                    itemsByDay.put(Long.valueOf(eventDay.getTimeInMillis()), new ArrayList());
                                }
                                List eventDayItems = (List) itemsByDay.get(Long.valueOf(eventDay.getTimeInMillis()));
                                Objects.requireNonNull(eventDayItems);
                                eventDayItems.add(item);
                            }
                        }
                        if (item instanceof TaskItem) {
                            TaskItem taskItem = (TaskItem) item;
                            String taskTitle = taskItem.title;
                            if (taskTitle.toLowerCase().contains(itemQuery)) {
                                Calendar taskDay = Calendar.getInstance();
                                // Tasks are keyed by `startDate` the same way events are keyed by
                                // `startTime`.
                                taskDay.setTimeInMillis(taskItem.startDate);
                                taskDay.set(Calendar.HOUR_OF_DAY, 0);
                                taskDay.set(Calendar.MINUTE, 0);
                                taskDay.set(Calendar.SECOND, 0);
                                taskDay.set(Calendar.MILLISECOND, 0);
                                if (!itemsByDay.containsKey(Long.valueOf(taskDay.getTimeInMillis()))) {
                                    itemsByDay.put(Long.valueOf(taskDay.getTimeInMillis()), new ArrayList());
                                }
                                List taskDayItems = (List) itemsByDay.get(Long.valueOf(taskDay.getTimeInMillis()));
                                Objects.requireNonNull(taskDayItems);
                                taskDayItems.add(item);
                            }
                        }
                    }
                    // TreeMap orders the day keys ascending, so the earliest day is listed first.
                    Map sortedItemsByDay = new TreeMap(itemsByDay);
                    ((SearchActivity) this.activity).adapter.setItems((java.util.AbstractMap) sortedItemsByDay);
                    // Counts items rather than days: two events on one day and a task on another
                    // give 3, while the map size is 2.
                    int found = 0;
                    for (Object dayItems : sortedItemsByDay.values()) {
                        found += ((List) dayItems).size();
                    }
                    String eventResultText = !sortedItemsByDay.isEmpty() ? found + " " + ((SearchActivity) this.activity).getString(R.string.strResultFound) : ((SearchActivity) this.activity).getString(R.string.strNoResultFound);

                    ((SearchActivity) this.activity).searchDescription.setText(eventResultText);
                    return;
                }
                ((SearchActivity) this.activity).adapter.setItems((java.util.AbstractMap) itemsByDay);
                ((SearchActivity) this.activity).searchDescription.setText(((SearchActivity) this.activity).getString(R.string.strSearchDes));
                return;
            default:
                TimeZoneActivity timeZoneActivity = (TimeZoneActivity) this.activity;
                String zoneText = charSequence.toString();
                // The same `filteredTimeZones` list is cleared on every change. It is then
                // refilled with all zones for empty text, or with zones whose value or key
                // contains the query, ignoring case.
                timeZoneActivity.filteredTimeZones.clear();
                if (zoneText.isEmpty()) {
                    timeZoneActivity.filteredTimeZones.addAll(timeZoneActivity.timeZones);
                } else {
                    String zoneQuery = zoneText.toLowerCase(Locale.getDefault());
                    Iterator<TimeZoneItem> zones = timeZoneActivity.timeZones.iterator();
                    while (zones.hasNext()) {
                        TimeZoneItem zone = zones.next();
                        String zoneName = zone.value;
                        if (zoneName.toLowerCase(Locale.getDefault()).contains(zoneQuery) || zone.key.toLowerCase(Locale.getDefault()).contains(zoneQuery)) {
                            timeZoneActivity.filteredTimeZones.add(zone);
                        }
                    }
                }
                MultiTypeAdapter multiTypeAdapter = timeZoneActivity.timeZoneAdapter;
                // The adapter is pointed at the refilled list and told to redraw.
                multiTypeAdapter.items = timeZoneActivity.filteredTimeZones;
                multiTypeAdapter.notifyDataSetChanged();
                return;
        }
    }
}
