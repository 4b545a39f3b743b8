/*
 * Shows the app's version name and a check-for-update button whose click handling goes to
 * GeneralClickListener with code 3.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.talnemex.calendar.planagenda.taskmanager.R;

import app.datepicker.AppInfo;

import app.ui.BaseActivity;
import app.ui.GeneralClickListener;

public class VersionActivity extends BaseActivity {
    public TextView versionText;
    public AppCompatButton checkUpdateButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        
        versionText = findViewById(R.id.txtVersion);
        checkUpdateButton = findViewById(R.id.btnCheckUpdate);

        // The name gets a "v " prefix, so a version name of 2.1 is shown as "v 2.1".
        versionText.setText("v " + AppInfo.getAppVersionName(this));
        
        checkUpdateButton.setOnClickListener(new GeneralClickListener(this, 3));
    }

}
