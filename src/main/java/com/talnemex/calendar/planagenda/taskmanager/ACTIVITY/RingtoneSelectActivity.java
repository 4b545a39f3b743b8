/*
 * Lists the device's notification sounds (RingtoneAdapter). Started with the action
 * "SELECT DEFAULT RINGTONE" for the reminder sound, otherwise ("SELECT DAILY RINGTONE") for the
 * daily notification sound; the row click (app.ui.ChoiceRowClickListener 2) stores the choice.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.ArrayList;

import app.calendar.ui.RingtoneAdapter;
import app.model.RingtoneItem;
import app.ui.BaseActivity;

/**
 * Builds the sound list once in onCreate and hands the choice off to the adapter's row clicks.
 */
public class RingtoneSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * True only for that exact action string; any other or missing action selects the daily sound.
     */
    public boolean isDefault;
    public ImageView backIcon;
    public TextView titleText;
    public RecyclerView ringtoneList;
    public RingtoneAdapter adapter;
    public final ArrayList<RingtoneItem> ringtones = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_select);
        backIcon = findViewById(R.id.ic_Back);
        titleText = findViewById(R.id.txtTitle);
        ringtoneList = findViewById(R.id.rvRingtone);
        isDefault = "SELECT DEFAULT RINGTONE".equals(getIntent().getAction());
        // The title follows the same flag as the adapter, so the heading and the setting it writes
        // stay matched.
        titleText.setText(isDefault ? R.string.strDefaultRingtone : R.string.strDailyRingtone);

        // The system default notification sound is always row 0, ahead of every sound from the
        // device list.
        ringtones.add(new RingtoneItem(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), getString(R.string.strDefaultRingtone)));
        RingtoneManager manager = new RingtoneManager(this);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
        // getRingtoneUri takes the cursor position, so it is called inside the loop while the
        // cursor sits on that row.
        Cursor cursor = manager.getCursor();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Uri uri = manager.getRingtoneUri(cursor.getPosition());
                ringtones.add(new RingtoneItem(uri, cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX)));
            }
        }

        adapter = new RingtoneAdapter(this, isDefault);
        // The items are set after construction and before setAdapter, so the first layout already
        // sees the full list.
        adapter.items = ringtones;
        ringtoneList.setAdapter(adapter);
        backIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onBackPressed();
    }
}
