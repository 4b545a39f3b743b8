/*
 * Shows the saved view preferences: week start, default calendar view, default task sort order and
 * whether completed tasks are hidden. Taps on each row go to ViewOptionsClickListener with that
 * row's own code. Values are read through AppUtils with literal keys that contain spaces, so any
 * other code using these settings must repeat exactly the same key text.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.talnemex.calendar.planagenda.taskmanager.R;

import app.util.AppUtils;

import app.ui.BaseActivity;
import app.ui.ViewOptionsClickListener;
import app.ui.PreferenceToggleListener;

public class ViewOptionsActivity extends BaseActivity{

    public LinearLayout weekStartRow,defaultViewRow,defaultSortRow;
    public TextView weekStartText,defaultViewText,defaultSortText;
    public ImageView backIcon;
    public SwitchCompat hideCompletedSwitch;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_options);

        weekStartRow = findViewById(R.id.lay_WeekStart);
        defaultViewRow = findViewById(R.id.lay_Default_Calender_View);
        defaultSortRow = findViewById(R.id.lay_Default_Short_Order);
        weekStartText = findViewById(R.id.txt_WeekDay_name);
        defaultViewText = findViewById(R.id.txt_View_Name);
        defaultSortText = findViewById(R.id.txt_Task_order);
        backIcon = findViewById(R.id.ic_Back);
        hideCompletedSwitch = findViewById(R.id.switchOnOffHideTask);

        weekStartText.setText(AppUtils.getStringPref(this, R.string.strSystemDefault, "week start on"));
        defaultViewText.setText(AppUtils.getStringPref(this, R.string.strYearView, "Default Calender View"));
        defaultSortText.setText(AppUtils.getStringPref(this, R.string.strDueDateAndTime, "Default sort Order Task"));
        // The default passed for this key is true.
        hideCompletedSwitch.setChecked(AppUtils.getBooleanPref(this, "hide complete Task", true));

        // The codes 0, 1 and 2 are the only thing that tells the three rows apart, because all
        // three share the same listener class.
        weekStartRow.setOnClickListener(new ViewOptionsClickListener(this, 0));
        defaultViewRow.setOnClickListener(new ViewOptionsClickListener(this, 1));
        defaultSortRow.setOnClickListener(new ViewOptionsClickListener(this, 2));
        backIcon.setOnClickListener(v->{
        onBackPressed();
        });

        // The listener is attached only after setChecked, so restoring the saved state does not
        // fire it. Attaching it earlier would run its handler once while the screen opens.
        hideCompletedSwitch.setOnCheckedChangeListener(new PreferenceToggleListener(this, 0));

    }



}
