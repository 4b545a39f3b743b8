/*
 * Shows a vertical, snapping list of years from a CalendarAccountAdapter and opens it at the
 * current year. The adapter is created in onCreate with this fragment as its callback.
 * onViewCreated attaches it together with a snap helper and a YearScrollListener. Item moves that
 * the adapter reports are passed on to an optional outer listener.
 */
package app.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.calendar.ui.CalendarAccountAdapter;
import app.data.ItemMoveListener;
import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.CustomRecyclerView;
import com.talnemex.calendar.planagenda.taskmanager.R;

import org.joda.time.DateTime;

public class YearFragment extends Fragment implements ItemMoveListener {
    public CustomRecyclerView recyclerView;
    /**
     * An optional outer receiver of item moves; while it is null, moves are dropped.
     */
    public ItemMoveListener scrollListener;
    public CalendarAccountAdapter adapter;

    @Override
    public void onItemMoved(int year, int month) {
        // Read once into a local so the null check and the call use the same reference.
        ItemMoveListener listener = scrollListener;
        if (listener != null) {
            listener.onItemMoved(year, month);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View layout = layoutInflater.inflate(R.layout.fragment_year, viewGroup, false);
        this.recyclerView = layout.findViewById(R.id.yearListView);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setReverseLayout(false);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The same snap helper goes to the scroll listener, which asks it for the snapped view to
        // find the visible year.
        SnapPositionFinder snapHelper = new SnapPositionFinder(1);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new YearScrollListener(this, snapHelper, layoutManager));
        // Runs after the adapter is attached, so the positions it scrolls to refer to that
        // adapter's item list.
        scrollToCurrentYear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so the adapter exists before onViewCreated attaches it and is
        // reused when only the view is rebuilt.
        CalendarAccountAdapter calendarAdapter = new CalendarAccountAdapter(getActivity(), 5);
        calendarAdapter.callback = this;
        adapter = calendarAdapter;
    }
    public void scrollToCurrentYear() {
        if (adapter != null) {
            int currentYear = new DateTime().getYear();
            int yearIndex = 0;
            try {
                // indexOf boxes the int and matches an Integer entry equal to the year; it returns
                // -1 when the year is absent.
                yearIndex = adapter.itemList.indexOf(currentYear);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For example, with the current year at index 10 the list scrolls to 9 and then 10;
            // with -1 nothing scrolls.
            if (yearIndex > -1) {
                // Scroll to the entry before the current year first, then to the current year itself
                try {
                    recyclerView.scrollToPosition(yearIndex - 1);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                try {
                    recyclerView.scrollToPosition(yearIndex);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
    }
}
