/*
 * Notification settings: reminder sound, event and task reminder times, daily notification sound
 * and time (NotificationClickListener 0..4), and the pinned "add event" notification switch.
 * The row labels are read back from the preferences in onResume.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.talnemex.calendar.planagenda.taskmanager.R;
import com.talnemex.calendar.planagenda.taskmanager.SERVICE.AddEventService;

import app.datepicker.EventDialogs;
import app.ui.BaseActivity;
import app.ui.NotificationClickListener;
import app.util.AppUtils;

/**
 * Shows the stored notification settings and owns the add-event switch; the other rows hand off to
 * NotificationClickListener.
 */
public class NotificationActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Static, so its value is shared across instances.
     */
    public static int currentMode = 0;
    /**
     * Created with the activity and kept for its whole lifetime.
     */
    public final EventDialogs reminderPicker = new EventDialogs();
    public ImageView backIcon;
    public TextView defaultRingtoneText, eventReminderText, taskReminderText, dailyRingtoneText, dailyTimeText;
    public SwitchCompat addEventSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        backIcon = findViewById(R.id.ic_Back);
        LinearLayout layDefaultRingtone = findViewById(R.id.lay_Default_Ringtone);
        LinearLayout layEventReminder = findViewById(R.id.lay_Event_Reminder);
        LinearLayout layTaskReminder = findViewById(R.id.lay_Task_Reminder);
        LinearLayout layDailyRingtone = findViewById(R.id.lay_Daily_Ringtone);
        LinearLayout layDailyTime = findViewById(R.id.lay_Daily_Notification_Time);
        defaultRingtoneText = findViewById(R.id.txt_Default_Ringtone);
        eventReminderText = findViewById(R.id.txt_Event_Reminder);
        taskReminderText = findViewById(R.id.txt_Task_Reminder);
        dailyRingtoneText = findViewById(R.id.txt_Daily_Ringtone);
        dailyTimeText = findViewById(R.id.txt_Daily_Time);
        addEventSwitch = findViewById(R.id.switchAddEventNotification);

        // Defaults to on when nothing is stored. setChecked runs before the listener is attached,
        // so this does not write the preference or stop the service.
        addEventSwitch.setChecked(AppUtils.getBooleanPref(this, "add event from notification", true));

        backIcon.setOnClickListener(this);
        layDefaultRingtone.setOnClickListener(new NotificationClickListener(this, 0));
        layEventReminder.setOnClickListener(new NotificationClickListener(this, 1));
        layTaskReminder.setOnClickListener(new NotificationClickListener(this, 2));
        layDailyRingtone.setOnClickListener(new NotificationClickListener(this, 3));
        layDailyTime.setOnClickListener(new NotificationClickListener(this, 4));
        // Attached last, so only user toggles reach onCheckedChanged.
        addEventSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onResume() {
        // The labels are refreshed on every resume, not only once in onCreate, so a sound or time
        // chosen on another screen shows on return.
        super.onResume();
        // Each label falls back to a default text when nothing is stored yet.
        defaultRingtoneText.setText(AppUtils.getStringPref(this, "DefaultRingtoneName", getString(R.string.strDefaultRingtone)));
        dailyRingtoneText.setText(AppUtils.getStringPref(this, "DailyRingtoneName", getString(R.string.strDefaultRingtone)));
        // This overload takes a string resource id as its first argument and a literal as its
        // second, unlike the string keys above.
        eventReminderText.setText(AppUtils.getStringPref(this, R.string.strWhenEventStart, "Event Reminder Time"));
        taskReminderText.setText(AppUtils.getStringPref(this, R.string.strWhenTaskStart, "Task Reminder Time"));
        dailyTimeText.setText(AppUtils.getStringPref(this, "Daily notification time", getString(R.string.StrAuto)));
    }

    @Override
    public void onClick(View view) {
        // Only the back icon registers this listener, so any click here means back.
        onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saves the new state on every toggle. Turning it off also stops AddEventService; turning
        // it on starts nothing here.
        AppUtils.saveBoolean(this, "add event from notification", isChecked);
        if (!isChecked) {
            stopService(new Intent(this, AddEventService.class));
        }
    }
}
