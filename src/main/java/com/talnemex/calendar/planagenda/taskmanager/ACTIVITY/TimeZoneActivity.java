/*
 * Builds a list of every time zone ID the runtime provides, each paired with its short
 * standard-time name, plus a first entry for the device's current zone. The full list stays in
 * timeZones, and the adapter shows filteredTimeZones, which starts as a complete copy of it.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

import app.model.TimeZoneItem;

import java.util.ArrayList;
import java.util.TimeZone;

import app.ui.BaseActivity;
import app.ui.SearchTextWatcher;

import app.calendar.ui.MultiTypeAdapter;

public class TimeZoneActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public EditText searchBox;
    public ImageView backIcon;
    public MultiTypeAdapter timeZoneAdapter;
    public ArrayList<TimeZoneItem> timeZones = new ArrayList<>();
    /**
     * The adapter's items field is set to this same list object, so changing its contents and then
     * notifying the adapter updates the screen without reassigning items.
     */
    public final ArrayList<TimeZoneItem> filteredTimeZones=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_zone);
        
        
        recyclerView=findViewById(R.id.rv_Time_Zone);
        searchBox=findViewById(R.id.edittext_search);



        backIcon=findViewById(R.id.ic_Back);

        String[] zoneIds =TimeZone.getAvailableIDs();
        timeZones=new ArrayList<>();

        for (String id : zoneIds) {
            TimeZone tz = TimeZone.getTimeZone(id);
            // false asks for the standard-time name, so every entry gets the short form in the
            // default locale.
            String gmt = tz.getDisplayName(false, TimeZone.SHORT);
            timeZones.add(new TimeZoneItem(id, gmt));
        }

        TimeZone defaultTz = TimeZone.getDefault();
        String defaultTzGMT = defaultTz.getDisplayName(false, TimeZone.SHORT);
        TimeZoneItem itemDefaultTz =new TimeZoneItem(getString(R.string.strAutoDeviceTimeZone), defaultTzGMT);
        // The automatic entry at index 0 carries a translated label where the other entries hold a
        // zone ID, so code that reads an item's ID must expect that label at position 0.
        timeZones.add(0,itemDefaultTz);
        filteredTimeZones.addAll(timeZones);
        backIcon.setOnClickListener(v-> onBackPressed());

        timeZoneAdapter=new MultiTypeAdapter(this);
        recyclerView.setAdapter(timeZoneAdapter);
        timeZoneAdapter.items = filteredTimeZones;
        timeZoneAdapter.notifyDataSetChanged();
        searchBox.addTextChangedListener(new SearchTextWatcher(this, 3));
    }

}
