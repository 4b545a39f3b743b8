/*
 * Shows a vertical list of months from a MonthPickerAdapter, brought to the month given by the
 * fragment's year and month arguments, under a row of seven weekday labels. newInstance stores
 * year and month in the argument bundle, and onCreate reads them back and builds the adapter from
 * CalendarFragment.instance. onCreateView binds the views and sets a vertical LinearLayoutManager.
 * onViewCreated then attaches the adapter, positions the list, fills the labels from the
 * week-start preference and adds a SnapPositionFinder and a CalendarScrollListener. monthList is
 * bound only in onCreateView, so scrollToMonth can reach the list only after that point.
 */
package app.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.calendar.ui.MonthPickerAdapter;
import app.datepicker.DateFormats;
import app.util.AppUtils;

public class MonthFragment extends Fragment {

    public int year;
    /**
     * Compared with Calendar.MONTH in getTargetPosition, so it uses Calendar's zero-based months
     * (0 = January, 11 = December).
     */
    public int month;
    public RecyclerView monthList;
    public MonthPickerAdapter monthAdapter;
    public TextView dayHeader1;
    public TextView dayHeader2;
    public TextView dayHeader3;
    public TextView dayHeader4;
    public TextView dayHeader5;
    public TextView dayHeader6;
    /**
     * Holds the same seven header views in display order, so the label loop in onViewCreated can
     * index them 0 to 6; the seventh view is kept only here.
     */
    public final TextView[] dayHeaders = new TextView[7];
    /**
     * Seven one-letter labels in the order of the chosen week start; label i is written into
     * dayHeaders[i].
     */
    public String[] weekDayLabels;
    public LinearLayoutManager layoutManager;

    /**
     * The keys "Year" and "Month" must match the ones onCreate reads, or the fragment falls back
     * to year 0 and month 0.
     */
    public static MonthFragment newInstance(int year, int month) {
        MonthFragment fragment = new MonthFragment();
        Bundle args = new Bundle();
        args.putInt("Year", year);
        args.putInt("Month", month);
        fragment.setArguments(args);
        return fragment;
    }

    // Scrolls the month list to the month given by year and month.
    public void scrollToMonth() {
        // Nothing to scroll without an adapter.
        if (monthAdapter == null) {
            return;
        }

        // Position of the first matching entry in the adapter's list, or -1 when no entry matches.
        final int index = getTargetPosition();
        // -1 means the month was not found.
        if (index > -1) {
            // The position before the target is requested first, then the target itself. With the
            // target at position 0, the first call receives -1. Each call has its own try, so an
            // exception from the first call cannot stop the second.
            try {
                monthList.scrollToPosition(index - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                monthList.scrollToPosition(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Finds the adapter position of the month matching year and month, or -1.
    private int getTargetPosition() {
        // The scan runs linearly from position 0 and ignores day and time fields, so the first
        // entry in the same year and month wins. For example, year Y with month 1 matches any
        // entry that falls in February of Y.
        final int targetYear = year;
        final int targetMonth = month;

        int index = -1;
        for (int i = 0; i < monthAdapter.calendars.size(); ++i) {
            // The adapter list is raw, so each element is cast to Calendar.
            Calendar item = (Calendar) monthAdapter.calendars.get(i);
            if (item.get(Calendar.YEAR) == targetYear
                    && item.get(Calendar.MONTH) == targetMonth) {
                index = i;
                break;
            }
        }
        return index;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, year and month keep their default of 0.
        if (getArguments() != null) {
            year = getArguments().getInt("Year");
            month = getArguments().getInt("Month");
        }
        // Created in onCreate, before any view exists, so scrollToMonth's null check already
        // passes once the fragment has been created.
        monthAdapter = new MonthPickerAdapter(CalendarFragment.instance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_month, container, false);
        monthList = view.findViewById(R.id.monthListView);
        dayHeader1 = view.findViewById(R.id.day1);
        dayHeader2 = view.findViewById(R.id.day2);
        dayHeader3 = view.findViewById(R.id.day3);
        dayHeader4 = view.findViewById(R.id.day4);
        dayHeader5 = view.findViewById(R.id.day5);
        dayHeader6 = view.findViewById(R.id.day6);
        TextView dayHeader7 = view.findViewById(R.id.day7);
        dayHeaders[0] = dayHeader1;
        dayHeaders[1] = dayHeader2;
        dayHeaders[2] = dayHeader3;
        dayHeaders[3] = dayHeader4;
        dayHeaders[4] = dayHeader5;
        dayHeaders[5] = dayHeader6;
        dayHeaders[6] = dayHeader7;
        // Fails early when the fragment is not attached.
        requireActivity();
        layoutManager = new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false);
        layoutManager.setReverseLayout(false);
        monthList.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Calendar shownMonth = Calendar.getInstance();
        shownMonth.set(Calendar.YEAR, year);
        shownMonth.set(Calendar.MONTH, month);

        // The adapter must be attached before scrollToMonth, so that the positions it finds refer
        // to rows the list can show.
        monthList.setAdapter(monthAdapter);
        scrollToMonth();
        SimpleDateFormat dateFormat = DateFormats.dateFormat;
        // The week-start preference is compared with string resources. System default and Sunday
        // give Sunday-first labels, Monday gives Monday-first labels and Saturday gives
        // Saturday-first labels. A value matching none of them (saved in another language) gives
        // Sunday-first labels.
        if (AppUtils.getStringPref(requireContext(), R.string.strSystemDefault, "week start on").equals(getString(R.string.strSystemDefault))) {
            weekDayLabels = new String[]{"S", "M", "T", "W", "T", "F", "S"};
        } else if (AppUtils.getStringPref(requireContext(), R.string.strSystemDefault, "week start on").equals(getString(R.string.strSunday))) {
            weekDayLabels = new String[]{"S", "M", "T", "W", "T", "F", "S"};
        } else if (AppUtils.getStringPref(requireContext(), R.string.strSystemDefault, "week start on").equals(getString(R.string.strMonday))) {
            weekDayLabels = new String[]{"M", "T", "W", "T", "F", "S", "S"};
        } else if (AppUtils.getStringPref(requireContext(), R.string.strSystemDefault, "week start on").equals(getString(R.string.strSaturday))) {
            weekDayLabels = new String[]{"S", "S", "M", "T", "W", "T", "F"};
        } else {
            weekDayLabels = new String[]{"S", "M", "T", "W", "T", "F", "S"};
        }
        // Copies label i into header i, so the order of the label array decides which column shows
        // which day.
        for (int i = 0; i < dayHeaders.length; i++) {
            if (weekDayLabels.length > 0) {
                dayHeaders[i].setText(weekDayLabels[i]);
            }
        }
        // The same helper is handed to the scroll listener, together with this fragment.
        SnapPositionFinder snapHelper = new SnapPositionFinder(0);
        snapHelper.attachToRecyclerView(monthList);
        monthList.addOnScrollListener(new CalendarScrollListener(this, snapHelper));


    }

}
