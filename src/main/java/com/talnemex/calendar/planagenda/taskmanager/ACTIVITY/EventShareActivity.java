/*
 * Shares the selected events ("SelectedEvent") and tasks ("SelectedTask") of one day ("calender"),
 * either as an image of the preview card or as text. EventShareClickListener 0/1 switch the
 * image/text tab, 2 shares, 3 goes back; EventShareCheckListener 0/1 are the details and compact
 * check boxes. It opens on the image tab.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.calendar.ui.TaskListAdapter;
import app.calendar.ui.EventListAdapter;
import app.calendar.ui.ShareTextAdapter;
import app.ui.BaseActivity;
import app.ui.EventShareCheckListener;
import app.ui.EventShareClickListener;

/**
 * Holds the state that EventShareClickListener and EventShareCheckListener read and change; its
 * fields are public so those listeners can reach them.
 */
public class EventShareActivity extends BaseActivity {
    public CheckBox compactCheckBox, detailsCheckBox;
    /**
     * Starts false and is changed only through the details and compact check-box listeners.
     */
    public boolean showDetails = false;
    /**
     * Starts true, matching the image tab that is clicked at the end of onCreate.
     */
    public boolean imageMode = true;
    public EventListAdapter eventListAdapter;
    public TaskListAdapter taskListAdapter;
    public ShareTextAdapter shareTextAdapter;
    public View imageLayout, textLayout, imageTab, textTab, eventsHeader, tasksHeader, shareView, backIcon, shareButton;
    public RecyclerView eventRecycler, taskRecycler;
    /**
     * Both lists default to empty so that shareItems can be built even when an intent extra is
     * missing.
     */
    public ArrayList events = new ArrayList();
    public ArrayList tasks = new ArrayList();
    /**
     * Events first, then tasks; it is filled once in onCreate from whichever extras were present.
     */
    public final ArrayList shareItems = new ArrayList();
    public TextView titleText, subtitleText;
    public Calendar calendar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_share);
        backIcon = findViewById(R.id.ic_Back);
        shareButton = findViewById(R.id.btnShare);
        imageTab = findViewById(R.id.txtImage);
        textTab = findViewById(R.id.txtText);
        imageLayout = findViewById(R.id.layImage);
        textLayout = findViewById(R.id.layText);
        detailsCheckBox = findViewById(R.id.cbDetails);
        compactCheckBox = findViewById(R.id.cbCompact);
        shareView = findViewById(R.id.shareView);
        titleText = findViewById(R.id.txtTitle);
        subtitleText = findViewById(R.id.txtSubTitle);
        eventsHeader = findViewById(R.id.txtEventsHeader);
        tasksHeader = findViewById(R.id.txtTasksHeader);
        eventRecycler = findViewById(R.id.rvEvents);
        taskRecycler = findViewById(R.id.rvTasks);

        // Each extra is read twice, once to test for null and once to cast; a missing extra keeps
        // the empty default list.
        if (getIntent().getSerializableExtra("SelectedEvent") != null) {
            events = (ArrayList) getIntent().getSerializableExtra("SelectedEvent");
        }
        if (getIntent().getSerializableExtra("SelectedTask") != null) {
            tasks = (ArrayList) getIntent().getSerializableExtra("SelectedTask");
        }
        // The order of these two calls puts events before tasks in shareItems.
        shareItems.addAll(events);
        shareItems.addAll(tasks);
        // A missing date falls back to the current time, so both header lines always have a day to
        // show.
        calendar = (Calendar) getIntent().getSerializableExtra("calender");
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // The full weekday name in the device locale.
        titleText.setText(new SimpleDateFormat("EEEE", Locale.getDefault()).format(calendar.getTime()));
        // A two-digit day, the full month name and a four-digit year, in the device locale.
        subtitleText.setText(new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(calendar.getTime()));

        // Each listener code picks the action: 3 is back, 0 and 1 are the tabs, 2 shares.
        backIcon.setOnClickListener(new EventShareClickListener(this, 3));
        imageTab.setOnClickListener(new EventShareClickListener(this, 0));
        textTab.setOnClickListener(new EventShareClickListener(this, 1));
        shareButton.setOnClickListener(new EventShareClickListener(this, 2));
        detailsCheckBox.setOnCheckedChangeListener(new EventShareCheckListener(this, 0));
        compactCheckBox.setOnCheckedChangeListener(new EventShareCheckListener(this, 1));

        // performClick runs EventShareClickListener 0 as a real tap would, so the first tab state
        // comes from the same code as a later switch. The listeners must be attached before this
        // line.
        imageTab.performClick();
    }
}
