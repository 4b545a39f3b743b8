/*
 * Shows device calendar events and stored task instances together in one grouped list.
 * onCreateView gets the DAO, then calls loadEvents to merge provider events and all task rows into
 * items and regroup them into groupedItems, and hands that map to a new AgendaAdapter. Two
 * observers then react to changes. A content observer on calendar events is registered only when
 * READ_CALENDAR is granted and is removed in onDestroy. A LiveData observer on the task table is
 * bound to the view lifecycle.
 */
package app.calendar;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import app.calendar.CalendarContentObserver;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.ui.AgendaAdapter;
import app.data.TaskInstanceDao;
import app.datepicker.AppInfo;
import app.util.AppUtils;
import calendar.ui.ListChangeObserver;

import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;
import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class AgendaFragment extends Fragment {
    public RecyclerView recyclerView;
    public CalendarContentObserver contentObserver;
    public TaskInstanceDao taskInstanceDao;
    public AgendaAdapter adapter;
    /**
     * Holds the merged events and tasks. It is cleared and refilled on every loadEvents call, so
     * it never keeps entries from an earlier load.
     */
    public final ArrayList items = new ArrayList();
    public AbstractMap groupedItems = new HashMap();

    public AgendaFragment() {
    }

    /**
     * Does nothing unless the fragment is attached. The year window runs from the current year
     * divided by 60 (integer division) to the current year times 60, so a current year of 1200
     * would give 20 to 72000.
     */
    public final void loadEvents() {
        if (this.isAdded() && this.requireActivity() != null) {
            this.items.clear();
            this.groupedItems.clear();
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            int start = currentYear / 60;
            int end = currentYear * 60;
            ArrayList eventList = AppUtils.getEventsForYears(this.requireContext(), start, end);
            ArrayList taskList = this.taskInstanceDao.getAll();
            this.items.addAll(eventList);
            this.items.addAll(taskList);
            // Assigns a new map rather than filling the old one. A caller that already gave the
            // adapter a map must pass groupedItems to setItems again afterwards, as the refresh
            // action in PopupMenuClickListener does.
            this.groupedItems = AppInfo.groupItems(this.items);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agenda_, container, false);
        this.recyclerView = view.findViewById(R.id.rv_Agenda);
        // The DAO must be set before loadEvents, which reads all task rows through it.
        this.taskInstanceDao = DataBase.getInstance(this.requireContext()).taskInstanceDao();
        loadEvents();
        this.adapter = new AgendaAdapter(this.requireContext(), 0);
        this.recyclerView.setAdapter(adapter);
        this.adapter.setItems(groupedItems);
        // The null check keeps the observer from being registered twice if the view is recreated.
        // With descendants set to true, it also fires for changes under any event URI.
        if (this.contentObserver == null && ContextCompat.checkSelfPermission(this.requireContext(), "android.permission.READ_CALENDAR") == PackageManager.PERMISSION_GRANTED) {
            this.contentObserver = new CalendarContentObserver(this, new Handler(), 3);
            this.requireContext().getContentResolver().registerContentObserver(CalendarContract.Events.CONTENT_URI, true, this.contentObserver);
        }
        // Bound to the view lifecycle owner, so this observer stops when the view is destroyed and
        // needs no manual removal.
        this.taskInstanceDao.observeAll().observe(getViewLifecycleOwner(), new ListChangeObserver(this, 1));
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // the observer is only registered when calendar access was granted
        if (this.contentObserver != null) {
            this.requireContext().getContentResolver().unregisterContentObserver(this.contentObserver);
        }
    }
}
