/*
 * Hosts a WeekView that shows a chosen number of days from a given start date and registers
 * watchers for outside changes. The day count and start date travel through the fragment arguments
 * from newInstance to onCreate. onCreateView then builds the view and wires this fragment in as
 * each WeekView listener. It also starts three watchers: a shared-preferences listener, a content
 * observer on calendar events when READ_CALENDAR is granted, and a LiveData observer on all task
 * instances. onDestroy unregisters the first two.
 */
package app.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.calendar.CalendarContentObserver;
import androidx.fragment.app.Fragment;

import app.data.TaskInstanceDao;
import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;
import com.talnemex.calendar.planagenda.taskmanager.weekview.WeekView;
import com.intuit.sdp.R;

import listeners.PopupActionListener;
import app.weekview.EmptyViewClickListener;
import app.weekview.EmptyViewLongPressListener;
import app.weekview.EventClickListener;
import app.weekview.MonthChangeListener;
import app.weekview.WeekScrollListener;
import app.calendar.ui2.LiveDataObserver;

import java.util.Calendar;

import org.joda.time.LocalDate;

public class WeekViewFragment extends Fragment implements MonthChangeListener, EventClickListener, EmptyViewClickListener,
        EmptyViewLongPressListener, WeekScrollListener {
    public WeekView weekView;
    public int dayCount;
    public View shadowView;
    public CalendarContentObserver calendarObserver;
    public TaskInstanceDao taskInstanceDao;
    /**
     * Guards against registering a second content observer when the view is rebuilt while the
     * fragment instance lives on; onDestroy reads it to decide whether to unregister.
     */
    public boolean observerRegistered = false;
    /**
     * Set from the arguments in onCreate; configureWeekView reads it, so it must be set before
     * onCreateView runs.
     */
    public LocalDate startDate;
    /**
     * The keys "count" and "calender" must match the ones read in onCreate; the LocalDate is
     * stored as a Serializable.
     */
    public static WeekViewFragment newInstance(int count, LocalDate date) {
        WeekViewFragment fragment = new WeekViewFragment();
        Bundle args = new Bundle();
        args.putInt("count", count);
        args.putSerializable("calender", date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments, dayCount stays 0 and startDate stays null.
        if (getArguments() != null) {
            dayCount = getArguments().getInt("count");
            startDate = (LocalDate) (getArguments().getSerializable("calender"));
        }
    }

    /**
     * Kept in a field so the exact instance that was registered can be unregistered later, both on
     * a view rebuild and in onDestroy.
     */
    public WeekPrefListener prefsListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.talnemex.calendar.planagenda.taskmanager.R.layout.fragment_week, container, false);
        weekView = rootView.findViewById(com.talnemex.calendar.planagenda.taskmanager.R.id.weekView);
        shadowView = rootView.findViewById(com.talnemex.calendar.planagenda.taskmanager.R.id.myShadow);
        if (prefsListener != null) { // the listener of an earlier view of this fragment
            requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(prefsListener);
        }
        // A fresh listener is made per view and given this fragment; it is registered on the
        // "MyPrefs" file.
        prefsListener = new WeekPrefListener(this);
        SharedPreferences prefs = requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
        taskInstanceDao = DataBase.getInstance(getContext()).taskInstanceDao();

        // Uses dayCount and startDate as filled in by onCreate.
        configureWeekView(dayCount);
        // Without READ_CALENDAR no observer is registered and observerRegistered stays false, so
        // onDestroy skips unregistering it.
        if (androidx.core.content.ContextCompat.checkSelfPermission(requireContext(),android.Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            if (!observerRegistered) {
                calendarObserver = new CalendarContentObserver(this, new Handler(), 5);
                // With notifyForDescendants set to true, changes to any URI below
                // Events.CONTENT_URI also reach the observer.
                requireActivity().getContentResolver().registerContentObserver(CalendarContract.Events.CONTENT_URI,
                        true, calendarObserver);
                observerRegistered = true;
            }
        }
        // Bound to the view lifecycle, so the observation ends with each view and a rebuilt view
        // adds a fresh one instead of stacking them.
        taskInstanceDao.observeAll().observe(getViewLifecycleOwner(), new LiveDataObserver(this,1));
        return rootView;
    }

    public final void configureWeekView(int numberOfDays) {
        weekView.setNumberOfVisibleDays(numberOfDays);
        weekView.setTextSize((int) getResources().getDimension(R.dimen._10sdp));
        // Starts from the current moment and overwrites only day, month and year, so the time of
        // day stays the current one.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, startDate.getDayOfMonth());
        // Joda months run from 1 to 12 while Calendar.MONTH runs from 0 to 11: March is 3 in
        // startDate and 2 here.
        calendar.set(Calendar.MONTH, startDate.getMonthOfYear() - 1);
        calendar.set(Calendar.YEAR, startDate.getYear());
        weekView.goToDate(calendar);

        weekView.setShadow(shadowView);
        weekView.setMonthChangeListener(this);
        weekView.setOnEventClickListener(this);
        weekView.setEmptyViewClickListener(this);
        weekView.setEmptyViewLongPressListener(this);
        weekView.setScrollListener(this);
        weekView.setDateTimeInterpreter(new PopupActionListener(this, 25));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded registration in onCreateView, while the preference listener is
        // unregistered without a check.
        if (observerRegistered) {
            requireContext().getContentResolver().unregisterContentObserver(calendarObserver);
        }
        SharedPreferences prefs = requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
    }
}
