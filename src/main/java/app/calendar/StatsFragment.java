/*
 * Fills the statistics screen each time it resumes. It shows counts of today's events and of all
 * events, the number of stored memos, and the weekday with the most past event instances. It also
 * draws a pie chart of events grouped by calendar for a chosen period, and lists upcoming
 * entries from calendars named Birthdays or Birthday. Calendar data comes from the
 * CalendarContract provider, partly through AppUtils helpers, and the memo count comes from Room.
 * onCreateView only binds views, fills the period labels and gets the DAO, so every number is
 * rebuilt in onResume.
 */
package app.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.calendar.ui.MultiTypeAdapter;
import app.data.MemoDao;
import app.font.FontLoader;
import app.model.CalendarEvent;
import app.model.EventCount;
import app.model.PieSlice;
import app.compat.ClickDispatcher;
import app.sort.EventTimeKey;
import app.ui.GeneralClickListener;
import app.util.AppUtils;

import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;
import com.talnemex.calendar.planagenda.taskmanager.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class StatsFragment extends Fragment {
    /**
     * Index into periodOptions of the period shown on each resume; 0 is the last-7-days label.
     */
    public static final int DEFAULT_INDEX = 0;
    public TextView timeText, todayEventCount, totalEventCount, dayName, totalMemoCount, noChartDataText, noBirthdayText;
    public FrameLayout timePeriodLayout;
    public PieChart chart;
    public RecyclerView birthdayList;
    public MemoDao dao;
    /**
     * Period labels are kept in a fixed order. loadPeriodEntries recognises a period only by
     * comparing it with the same string resources, so the labels and its branches must stay
     * matched.
     */
    public final ArrayList periodOptions = new ArrayList<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        todayEventCount = view.findViewById(R.id.txt_Today_event_count);
        totalEventCount = view.findViewById(R.id.txt_total_event_count);
        dayName = view.findViewById(R.id.txt_Day_Name);
        totalMemoCount = view.findViewById(R.id.txt_total_memo_count);
        chart = view.findViewById(R.id.chart1);
        timeText = view.findViewById(R.id.txt_Time);
        noChartDataText = view.findViewById(R.id.txtNoChartData);
        timePeriodLayout = view.findViewById(R.id.lay_time_period);
        birthdayList = view.findViewById(R.id.rv_birthday);
        noBirthdayText = view.findViewById(R.id.txt_No_Birthday);
        ImageView settingIcon = view.findViewById(R.id.iv_Setting);

        periodOptions.add(getString(R.string.strLast7Days));
        periodOptions.add(getString(R.string.strLast30Days));
        periodOptions.add(getString(R.string.strLast90Days));
        periodOptions.add(getString(R.string.strAll));
        dao = DataBase.getInstance(getContext()).memoDao();

        settingIcon.setOnClickListener(new ClickDispatcher(this, 12));
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Calendar calendar = Calendar.getInstance();
        LocalDate today = new LocalDate(calendar.getTimeInMillis());
        // Start and end are both today, so the count covers only the current date.
        List<CalendarEvent> todayEvents = AppUtils.getEventsBetween(requireContext(), today, today, false);
        todayEventCount.setText(String.valueOf(todayEvents.size()));

        int currentYear = calendar.get(Calendar.YEAR);
        // The year bounds come from integer arithmetic on the current year; for example, 2024
        // gives 2024 / 60 = 33 and 2024 * 60 = 121440.
        List<CalendarEvent> allEvents = AppUtils.getEventsForYears(requireContext(), currentYear / 60, currentYear * 60);
        totalEventCount.setText(String.valueOf(allEvents.size()));

        RoomSQLiteQuery countQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM Memo", 0);
        ((RoomDatabase) dao.db).assertNotSuspendingTransaction();
        Cursor countCursor = DBUtil.query((RoomDatabase) dao.db, countQuery, false, null);
        int memoCount;
        // An empty cursor gives a count of 0. Room pools RoomSQLiteQuery objects, so the finally
        // block releases the query and closes the cursor even when reading fails.
        try {
            memoCount = countCursor.moveToFirst() ? countCursor.getInt(0) : 0;
        } finally {
            countCursor.close();
            countQuery.release();
        }
        totalMemoCount.setText(String.valueOf(memoCount));

        ContentResolver resolver = requireContext().getContentResolver();
        TextView dayNameView = dayName;
        String[] dayNames = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        long currentTime = System.currentTimeMillis();
        long startTime = 0; // Query from the epoch
        String[] eventProjection = new String[]{CalendarContract.Instances.BEGIN, CalendarContract.Instances.CALENDAR_DISPLAY_NAME};
        int maxIndex = -1;
        // Instances.query expands recurring events into single occurrences between the epoch and
        // now, so each occurrence is counted once. try-with-resources closes the cursor even if
        // the loop throws.
        try (Cursor instanceCursor = CalendarContract.Instances.query(resolver, eventProjection, startTime, currentTime)) {
            if (instanceCursor != null && instanceCursor.moveToFirst()) {
                int[] dayCounts = new int[7]; // Count for each day of the week

                do {
                    long startTimeMillis = instanceCursor.getLong(instanceCursor.getColumnIndex(CalendarContract.Instances.BEGIN));
                    String calendarName = instanceCursor.getString(instanceCursor.getColumnIndex(CalendarContract.Instances.CALENDAR_DISPLAY_NAME));

                    // A per-calendar preference keyed by the calendar's display name, true when
                    // never set, decides whether an instance is counted. The same check filters
                    // the birthday list below.
                    boolean calendarShown = AppUtils.getBooleanPref(requireContext(), calendarName, true);
                    Calendar eventCalendar = Calendar.getInstance();
                    eventCalendar.setTimeInMillis(startTimeMillis);

                    if (calendarShown) {
                        int dayOfWeek = eventCalendar.get(Calendar.DAY_OF_WEEK);
                        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one
                        // lines each count up with dayNames. For example, a Wednesday (4)
                        // increments dayCounts[3], which is shown as Wed.
                        dayCounts[dayOfWeek - 1]++;
                    }
                } while (instanceCursor.moveToNext());

                // The strict comparison keeps the earliest weekday on ties, so equal counts for
                // Mon and Fri give Mon. If every count is zero, maxIndex stays -1 and the no-data
                // string is shown.
                int maxCount = 0;
                for (int i = 0; i < dayCounts.length; i++) {
                    if (dayCounts[i] > maxCount) {
                        maxCount = dayCounts[i];
                        maxIndex = i;
                    }
                }
            }
        }

        dayNameView.setText(maxIndex != -1 ? dayNames[maxIndex] : getString(R.string.strNoData));

        // Each resume resets the period to the first option and rebuilds the chart for it, so a
        // period chosen before is not kept across resumes.
        timeText.setText(periodOptions.get(DEFAULT_INDEX).toString());
        requireContext();
        showPieChart(loadPeriodEntries(timeText.getText().toString()));
        timePeriodLayout.setOnClickListener(new GeneralClickListener(this, 6));
        Context context = requireContext();
        ArrayList<CalendarEvent> eventList = new ArrayList<>();
        List<Long> birthdayCalendarIds = new ArrayList<>();

        ContentResolver contentResolver = context.getContentResolver();
        String[] calendarEventsProjection = new String[]{CalendarContract.Calendars._ID};
        String selection = CalendarContract.Calendars.CALENDAR_DISPLAY_NAME + " IN (?, ?)";
        // Only calendars whose display name is exactly one of these two strings are used. Their
        // IDs feed the event query below; when none are found, the list shows its empty text.
        String[] selectionArgs = new String[]{"Birthdays", "Birthday"};

        Cursor cursor = contentResolver.query(
                CalendarContract.Calendars.CONTENT_URI,
                calendarEventsProjection,
                selection,
                selectionArgs,
                null
        );

        if (cursor != null) {
            while (cursor.moveToNext()) {
                long calendarId = cursor.getLong(0);
                birthdayCalendarIds.add(calendarId);
            }
            cursor.close();
        }

        if (!birthdayCalendarIds.isEmpty()) {
            // The window runs from today's local midnight to the same midnight one calendar year
            // later.
            Calendar todayCal = Calendar.getInstance();
            todayCal.set(Calendar.HOUR_OF_DAY, 0);
            todayCal.set(Calendar.MINUTE, 0);
            todayCal.set(Calendar.SECOND, 0);
            todayCal.set(Calendar.MILLISECOND, 0);

            long startMillis = todayCal.getTimeInMillis();
            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(startMillis);
            endCal.add(Calendar.YEAR, 1);
            long endMillis = endCal.getTimeInMillis();

            // The Instances content URI takes the begin and end millis as two appended path
            // segments, which sets the range the provider returns occurrences for.
            Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
            ContentUris.appendId(builder, startMillis);
            ContentUris.appendId(builder, endMillis);
            Uri eventsUri = builder.build();

            // One placeholder per ID keeps the IDs out of the SQL text. For example, three IDs
            // give calendar_id IN (?, ?, ?), with the IDs passed as string arguments in the same
            // order.
            StringBuilder calendarSelection = new StringBuilder(Events.CALENDAR_ID + " IN (");
            for (int i = 0; i < birthdayCalendarIds.size(); i++) {
                calendarSelection.append("?");
                if (i < birthdayCalendarIds.size() - 1) {
                    calendarSelection.append(", ");
                }
            }
            calendarSelection.append(")");

            String[] calendarSelectionArgs = new String[birthdayCalendarIds.size()];
            for (int i = 0; i < birthdayCalendarIds.size(); i++) {
                calendarSelectionArgs[i] = String.valueOf(birthdayCalendarIds.get(i));
            }

            String[] eventsProjection = new String[]{Events._ID, Events.TITLE, Instances.BEGIN, Events.DTEND, Events.EVENT_TIMEZONE, Events.ALL_DAY, Events.CALENDAR_DISPLAY_NAME};

            Cursor eventsCursor = context.getContentResolver().query(
                    eventsUri,
                    eventsProjection,
                    calendarSelection.toString(),
                    calendarSelectionArgs,
                    null
            );
            if (eventsCursor != null) {
                while (eventsCursor.moveToNext()) {
                    int eventId = eventsCursor.getInt(eventsCursor.getColumnIndex(Events._ID));
                    String title = eventsCursor.getString(eventsCursor.getColumnIndex(Events.TITLE));
                    long dateTime = eventsCursor.getLong(eventsCursor.getColumnIndex(Instances.BEGIN));
                    String timeZone = eventsCursor.getString(eventsCursor.getColumnIndex(Events.EVENT_TIMEZONE));
                    int allDay = eventsCursor.getInt(eventsCursor.getColumnIndex(Events.ALL_DAY));

                    // Instances.CALENDAR_DISPLAY_NAME names the same column as the Events constant
                    // in the projection, so this lookup finds it.
                    String calendarName = eventsCursor.getString(eventsCursor.getColumnIndex(Instances.CALENDAR_DISPLAY_NAME));
                    boolean calendarShown = AppUtils.getBooleanPref(context, calendarName, true);

                    // Besides the preference check, a row is kept only when its BEGIN lies
                    // between startMillis and endMillis inclusive.
                    if (calendarShown && dateTime >= startMillis && dateTime <= endMillis) {
                        LocalDate selectedDate = new LocalDate(dateTime);
                        int dayOfMonth = selectedDate.getDayOfMonth();

                        // The event stores DTSTART as its time, the day of month of that time in
                        // the default zone, and allDay in two argument slots. The other slots get
                        // -1, 0 or null.
                        CalendarEvent calendarEvent = new CalendarEvent(eventId, -1, -1L, allDay, title, null, null, 0, dateTime, 0L, timeZone, calendarName, dayOfMonth, allDay, null, null, null);
                        eventList.add(calendarEvent);
                    }
                }
                eventsCursor.close();
            }

            // Comparator.comparingLong needs API 24, so on older devices the list keeps the
            // provider's order. On newer devices it is ordered by the long key that EventTimeKey
            // extracts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Collections.sort(eventList, Comparator.comparingLong(new EventTimeKey()));
            }
        }

        // The empty text and the list swap visibility, and a new adapter is built on every resume.
        if (eventList.isEmpty()) {
            noBirthdayText.setVisibility(View.VISIBLE);
            birthdayList.setVisibility(View.GONE);
        } else {
            noBirthdayText.setVisibility(View.GONE);
            birthdayList.setVisibility(View.VISIBLE);
            MultiTypeAdapter adapter = new MultiTypeAdapter(requireContext(), eventList);
            birthdayList.setAdapter(adapter);
        }
    }

    /**
     * Turns a period label into pie slices. It picks a date range by matching the label, loads
     * events through AppUtils and counts them per calendar, returning one slice per distinct
     * calendar. A label that matches no option leaves the list empty, which showPieChart shows
     * as no data.
     */
    public final ArrayList<PieSlice> loadPeriodEntries(String period) {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY 0 sets the Calendar to midnight at the start of today, and the DATE offsets
        // count back from there. For example, on day 10 of a month the seven-day option starts at
        // 00:00 on day 4 (day 10 minus 6), so the seven days run from day 4 to the end date, always
        // today.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long todayMillis = System.currentTimeMillis();
        List events = new ArrayList();

        if (period.equals(getString(R.string.strLast7Days))) {
            calendar.add(Calendar.DATE, -6);
            long startOfWeek = calendar.getTimeInMillis();
            events = AppUtils.getEventsBetween(requireContext(), new LocalDate(startOfWeek), new LocalDate(todayMillis), true);
        } else if (period.equals(getString(R.string.strLast30Days))) {
            calendar.add(Calendar.DATE, -29);
            long startOfMonth = calendar.getTimeInMillis();
            events = AppUtils.getEventsBetween(requireContext(), new LocalDate(startOfMonth), new LocalDate(todayMillis), true);
        } else if (period.equals(getString(R.string.strLast90Days))) {
            calendar.add(Calendar.DATE, -89);
            long startOfMonth = calendar.getTimeInMillis();
            events = AppUtils.getEventsBetween(requireContext(), new LocalDate(startOfMonth), new LocalDate(todayMillis), true);
        } else if (period.equals(getString(R.string.strAll))) {
            // The All option uses the same year bounds as the total count in onResume.
            int currentYear = calendar.get(Calendar.YEAR);
            events = AppUtils.getEventsForYears(requireContext(), currentYear / 60, currentYear * 60);
        }

        ArrayList<PieSlice> eventDataList = new ArrayList<>();
        Map<String, EventCount> eventCountMap = new HashMap<>();
        // Counts are keyed by event.accountName, and HashMap accepts a null key, so events without
        // a calendar name form one group. Each new EventCount takes the current event's color as
        // its second value, so a slice's color comes from the last event seen for that
        // calendar.
        for (CalendarEvent event : (List<CalendarEvent>) events) {
            EventCount existingData = eventCountMap.get(event.accountName);
            EventCount updatedData = existingData == null
                    ? new EventCount(1, event.color)
                    : new EventCount(1 + existingData.count, event.color);
            eventCountMap.put(event.accountName, updatedData);
        }
        // Slices follow HashMap iteration order, which is not sorted by count or label.
        for (Map.Entry<String, EventCount> entry : eventCountMap.entrySet()) {
            eventDataList.add(new PieSlice(entry.getKey(), entry.getValue().count, entry.getValue().color));
        }
        return eventDataList;
    }

    /**
     * Shows the empty text instead of the chart when there are no slices. Otherwise it builds one
     * pie entry and one color per slice, styles the legend and hole, and redraws.
     */
    public final void showPieChart(ArrayList<PieSlice> eventList) {
        if (eventList.isEmpty()) {
            noChartDataText.setVisibility(View.VISIBLE);
            chart.setVisibility(View.INVISIBLE);
        } else {
            noChartDataText.setVisibility(View.INVISIBLE);
            chart.setVisibility(View.VISIBLE);

            List<PieEntry> entries = new ArrayList<>();
            ArrayList<Integer> colorList = new ArrayList<>();

            for (int i = 0; i < eventList.size(); i++) {
                // Entries and colors are added in the same loop, so each color index matches its
                // entry; the legend shows the slice label.
                entries.add(new PieEntry((float) eventList.get(i).value, eventList.get(i).label));

                // A color stored for the calendar takes precedence over the event's own color
                int color = AppUtils.getCalendarColor(requireContext(), eventList.get(i).label) != 0 ?
                        AppUtils.getCalendarColor(requireContext(), eventList.get(i).label) :
                        eventList.get(i).color;

                colorList.add(color);
            }

            Typeface font = FontLoader.load(R.font.roboto_regular, requireContext());
            TypedValue typedValue = new TypedValue();
            // The theme attribute TxtColor is resolved to a concrete color, so the legend text
            // follows the current theme.
            requireContext().getTheme().resolveAttribute(R.attr.TxtColor, typedValue, true);
            int txtColorValue = typedValue.data;

            chart.getLegend().setEnabled(true);
            chart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
            chart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            chart.getLegend().setOrientation(Legend.LegendOrientation.VERTICAL);
            chart.getLegend().setDrawInside(false);
            chart.getLegend().setTextColor(txtColorValue);
            chart.getLegend().setTextSize(11f);
            chart.getLegend().setFormSize(11f);
            chart.getLegend().setXEntrySpace(5f);
            chart.getLegend().setYEntrySpace(7f);
            chart.getLegend().setTypeface(font);

            // Taps have no effect: rotation, tap highlighting and selection callbacks are all off.
            // The hole is transparent (color 0) and slice labels are hidden, so names appear only
            // in the legend.
            chart.getDescription().setEnabled(false);
            chart.setRotationEnabled(false);
            chart.setOnChartValueSelectedListener(null);
            chart.setHighlightPerTapEnabled(false);
            chart.setOnChartValueSelectedListener(null);
            chart.setDrawHoleEnabled(true);
            chart.setHoleColor(Color.TRANSPARENT);
            chart.setHoleRadius(55f);
            chart.setHoleColor(Color.TRANSPARENT);
            chart.setDrawEntryLabels(false);

            PieDataSet pieDataSet = new PieDataSet(entries, "");
            pieDataSet.setColors(colorList);
            pieDataSet.setSliceSpace(1f);
            pieDataSet.setValueTextSize(12f);
            // Opaque white is used for the numbers on slices.
            // IntegerValueFormatter drops the decimal part, so a count shows as 5 rather than 5.0.
            pieDataSet.setValueTextColor(Color.WHITE);
            pieDataSet.setValueTypeface(font);
            pieDataSet.setDrawValues(true);
            pieDataSet.setValueFormatter(new IntegerValueFormatter());

            PieData pieData = new PieData(pieDataSet);
            chart.setData(pieData);
            chart.invalidate();
        }
    }
}
