/*
 * Hosts a TaskView week strip above a ViewPager holding one DayTasksFragment per day, plus add and
 * more buttons. TaskView reports its week through updateWeeks, which rebuilds the pager's
 * pages from that list and selects the given page. A PageChangeHandler added to the pager in
 * onCreateView feeds page changes back to TaskView. selectedDate is the shared current day: both
 * paths write it and ButtonClickListener reads it.
 */
package app.calendar;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.TaskView;
import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.calendar.ui.PagerFragmentAdapter;
import calendar.ui.WeekChangeListener;

public class TaskFragment extends Fragment implements WeekChangeListener {

    public TaskView taskView;
    public ImageView addButton;
    public ImageView moreButton;
    public ViewPager pager;
    /**
     * The same object is kept for the fragment's lifetime and updated through setTimeInMillis
     * rather than replaced, so every holder of the reference sees the current day.
     */
    public final Calendar selectedDate = Calendar.getInstance();
    public PagerFragmentAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        pager = view.findViewById(R.id.view_Pager);
        taskView = view.findViewById(R.id.Task_view);
        addButton = view.findViewById(R.id.iv_add);
        moreButton = view.findViewById(R.id.iv_More);
        taskView.setOnWeekListChange(this);
        addButton.setOnClickListener(new ButtonClickListener(this, 0));
        moreButton.setOnClickListener(new ButtonClickListener(this, 1));
        PageChangeHandler pageChangeHandler = new PageChangeHandler(this);
        pager.addOnPageChangeListener(pageChangeHandler);
        return view;
    }

    @Override
    public void updateWeeks(int pageNo, List<Calendar> weekList) {
        // A null list leaves the pages unchanged, and only the selected page and date are updated.
        if (weekList != null) {
            // The adapter is created once and then reused for every later week.
            if (pagerAdapter == null) {
                pagerAdapter = new PagerFragmentAdapter(requireActivity().getSupportFragmentManager());
            }
            pager.removeAllViews();
            // Old fragments are cleared before new ones are added, so pages match weekList one to
            // one. Each page gets its day under "Cal", which DayTasksFragment.onCreate reads.
            pagerAdapter.fragments.clear();
            for (final Calendar day : weekList) {
                Fragment fragment = new DayTasksFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("Cal", day);
                fragment.setArguments(bundle);
                pagerAdapter.fragments.add(fragment);
            }
            pager.setAdapter(pagerAdapter);
            // Every registered observer sees the new page set.
            pagerAdapter.notifyDataSetChanged();
        }
        // pageNo must be a valid index into taskView.weekDays, or get throws.
        selectedDate.setTimeInMillis(((Calendar) taskView.weekDays.get(pageNo)).getTimeInMillis());
        pager.setCurrentItem(pageNo);
    }
}
