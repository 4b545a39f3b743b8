/*
 * Shows one day's device calendar events and stored tasks in two lists, with a title, and an empty
 * placeholder when neither list has rows. The day arrives as a serialized Calendar under "Cal".
 * onCreateView creates both adapters, loads events through AppUtils.getEventsBetween and
 * subscribes to a TaskInstance query for that day in the preferred sort order, whose results
 * TaskListObserver writes back. PrefChangeListener is registered from onStart to onStop to follow
 * the "eventShow" switch, and onDestroy unregisters any calendar content observer that listener
 * added. Every path that changes a list's visibility ends in updateHeaderVisibility.
 */
package app.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.calendar.CalendarContentObserver;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;
import com.talnemex.calendar.planagenda.taskmanager.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.LocalDate;

import app.calendar.ui.EventTaskAdapter;
import app.data.TaskInstanceDao;
import app.data.TaskInstanceQuery;
import app.datepicker.DateFormats;
import app.util.AppUtils;
import utils.AdsUtils;

public class DayTasksFragment extends Fragment {
    public static final int DEFAULT_TYPE = 0;
    public RecyclerView rvTask;
    public RecyclerView rvEvent;

    public TextView title;
    public LinearLayout emptyLayout;
    /**
     * The task adapter is built with type 1 and the event adapter with type 0; both are created
     * only when a date exists.
     */
    public EventTaskAdapter taskAdapter;
    public EventTaskAdapter eventAdapter;
    /**
     * Built in onCreateView with type 0 and registered only between onStart and onStop.
     */
    public PrefChangeListener prefsListener;
    /**
     * Set by PrefChangeListener when events are switched on; onDestroy unregisters it.
     */
    public CalendarContentObserver eventObserver;
    public Calendar selectedDate;
    public TextView txtEvent;
    public TextView txtTask;


    /**
     * Reads the current visibility of both lists, so callers must set that first. When neither
     * list is visible, it shows the placeholder and hides both lists and both headers together.
     * Otherwise it only hides the placeholder and leaves the headers as the callers set them.
     */
    public void updateHeaderVisibility() {
        boolean eventsVisible = rvEvent.getVisibility() == View.VISIBLE;
        boolean tasksVisible = rvTask.getVisibility() == View.VISIBLE;
        if (!eventsVisible && !tasksVisible) {
            emptyLayout.setVisibility(View.VISIBLE);
            rvEvent.setVisibility(View.GONE);
            rvTask.setVisibility(View.GONE);
            txtEvent.setVisibility(View.GONE);
            txtTask.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }


    public void loadEvents() {
        SimpleDateFormat dateFormat = DateFormats.dateFormat;
        // Events are hidden unless "eventShow" is stored as true; it defaults to false.
        if (AppUtils.getBooleanPref(requireActivity(), "eventShow", false)) {
            // Start and end are the same local date, so the range covers only the selected day.
            LocalDate startDate = new LocalDate(selectedDate.getTimeInMillis());
            LocalDate endDate = new LocalDate(selectedDate.getTimeInMillis());

            ArrayList eventList = AppUtils.getEventsBetween(requireContext(), startDate, endDate, false);

            // A null adapter returns before any visibility change or updateHeaderVisibility call.
            // onCreateView creates the adapter just before its own call, so this return happens
            // only for calls made elsewhere.
            if (eventAdapter == null) {
                return;
            }
            if (!eventList.isEmpty()) {
                eventAdapter.itemList = eventList;
                eventAdapter.notifyDataSetChanged();
                rvEvent.setVisibility(View.VISIBLE);
                txtEvent.setVisibility(View.VISIBLE);
            } else {
                rvEvent.setVisibility(View.GONE);
                txtEvent.setVisibility(View.GONE);
            }
        } else {
            rvEvent.setVisibility(View.GONE);
            txtEvent.setVisibility(View.GONE);
        }
        updateHeaderVisibility();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, selectedDate stays null and onCreateView takes the placeholder
            // branch.
            selectedDate = (Calendar) getArguments().getSerializable("Cal");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_list, container, false);
        title = view.findViewById(R.id.text);
        rvTask = view.findViewById(R.id.rvTask);
        rvEvent = view.findViewById(R.id.rvEvent);
        txtEvent = view.findViewById(R.id.txtEvent);
        txtTask = view.findViewById(R.id.txtTask);
        emptyLayout = view.findViewById(R.id.no_data_layout);
        if (selectedDate != null) {
            // The title reads as today's heading when the date is the current day, and as the
            // formatted date otherwise.
            boolean isToday = AdsUtils.isSameDay(selectedDate, Calendar.getInstance());
            String titleText = isToday ? getString(R.string.strTodaysTask) : DateFormats.dateFormat.format(selectedDate.getTimeInMillis());
            title.setText(titleText);

            // Both adapters must exist before loadEvents, which returns early when eventAdapter is null.
            eventAdapter = new EventTaskAdapter(requireContext(), 0);
            rvEvent.setAdapter(eventAdapter);
            taskAdapter = new EventTaskAdapter(requireContext(), 1);
            rvTask.setAdapter(taskAdapter);
            loadEvents();
            TaskInstanceDao dao = DataBase.getInstance(getContext()).taskInstanceDao();
            // Works on a copy, so selectedDate itself keeps its time of day; the copy is cut back
            // to local midnight.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(selectedDate.getTimeInMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // The range runs from midnight to the next midnight minus 1 ms, and BETWEEN includes
            // both ends. For example, a day starting at 1,000,000 ms that is 86,400,000 ms long
            // gives 1,000,000 to 87,399,999. Adding the day through Calendar also covers days of
            // 23 or 25 hours.
            long startDate = calendar.getTimeInMillis();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            long endDate = calendar.getTimeInMillis() - 1;
            SimpleDateFormat dateFormat = DateFormats.dateFormat;
            // The sort preference is compared without regard to case against four option strings.
            // When it matches none of them, no task query is observed.
            if (AppUtils.getStringPref(requireContext(),R.string.strDueDateAndTime,"Default sort Order Task").equalsIgnoreCase(getString(R.string.strDueDateAndTime)))
            dao.observeBetween(startDate, endDate).observe(getViewLifecycleOwner(), new TaskListObserver(this, 0));
            else if (AppUtils.getStringPref(requireContext(),R.string.strDueDateAndTime,"Default sort Order Task").equalsIgnoreCase(getString(R.string.strTaskCreateTop))) {
                // A Room query with two bound parameters, ordered by id ascending. createLiveData
                // on the TaskInstance table re-runs it whenever that table changes. Observing with
                // the view lifecycle owner stops delivery once the view is destroyed.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM TaskInstance WHERE StartDate BETWEEN ? AND ? ORDER BY id ASC", 2);
                query.bindLong(1, startDate);
                query.bindLong(2, endDate);
                LiveData data = ((RoomDatabase) dao.database).getInvalidationTracker().createLiveData(new String[]{"TaskInstance"}, false, new TaskInstanceQuery(dao, query, 4));
                data.observe(getViewLifecycleOwner(), new TaskListObserver(this, 1));
            }
            else if (AppUtils.getStringPref(requireContext(),R.string.strDueDateAndTime,"Default sort Order Task").equalsIgnoreCase(getString(R.string.strTaskCreateBottom))) {
                // The same query, ordered by id descending.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM TaskInstance WHERE StartDate BETWEEN ? AND ? ORDER BY id DESC", 2);
                query.bindLong(1, startDate);
                query.bindLong(2, endDate);
                LiveData data = ((RoomDatabase) dao.database).getInvalidationTracker().createLiveData(new String[]{"TaskInstance"}, false, new TaskInstanceQuery(dao, query, 5));
                data.observe(getViewLifecycleOwner(), new TaskListObserver(this, 2));
            }
            else if (AppUtils.getStringPref(requireContext(),R.string.strDueDateAndTime,"Default sort Order Task").equalsIgnoreCase(getString(R.string.strAlphabetical))) {
                // The same query, ordered by Tittle ascending.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM TaskInstance WHERE StartDate BETWEEN ? AND ? ORDER BY Tittle ASC", 2);
                query.bindLong(1, startDate);
                query.bindLong(2, endDate);
                LiveData data = ((RoomDatabase) dao.database).getInvalidationTracker().createLiveData(new String[]{"TaskInstance"}, false, new TaskInstanceQuery(dao, query, 0));
                data.observe(getViewLifecycleOwner(), new TaskListObserver(this, 3));
            }
            // Type 0 makes the listener cast its host to DayTasksFragment.
            prefsListener = new PrefChangeListener(this, 0);

        } else {
            // With no date, only the placeholder is shown.
            emptyLayout.setVisibility(View.VISIBLE);
            rvEvent.setVisibility(View.GONE);
            rvTask.setVisibility(View.GONE);
            txtEvent.setVisibility(View.GONE);
            txtTask.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getContext() != null && eventObserver != null)
            getContext().getContentResolver().unregisterContentObserver(eventObserver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered against the "MyPrefs" file; onStop removes the same instance, so changes made
        // while the fragment is stopped are not delivered.
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        sharedPreferences.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(prefsListener);
    }
}
