/*
 * Asks for the calendar permissions (and, from TIRAMISU on, notifications). Once AppInfo reports
 * all of them held it opens MainActivity. After a refusal it shows a link to the app's system
 * settings page (GeneralClickListener 1).
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.talnemex.calendar.planagenda.taskmanager.R;

import app.datepicker.AppInfo;
import app.ui.BaseActivity;
import app.ui.GeneralClickListener;

/**
 * Stays open only while permissions are missing, and checks again on each resume and after each
 * request.
 */
public class PermissionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Marks this screen's request so onRequestPermissionsResult can ignore results for other
     * codes.
     */
    public static final int PERMISSION_REQUEST_CODE = 100;
    public AppCompatButton allowButton;
    public TextView settingsText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        allowButton = findViewById(R.id.btnAllow);
        settingsText = findViewById(R.id.txtOpenSettings);
        // Hidden until a request comes back without all permissions.
        settingsText.setVisibility(View.GONE);

        allowButton.setOnClickListener(this);
        settingsText.setOnClickListener(new GeneralClickListener(this, 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, which also covers coming back from the system settings page
        // with permissions granted there.
        if (AppInfo.hasAllPermissions(this)) {
            openMain();
        }
    }

    @Override
    public void onClick(View view) {
        String[] permissions;
        // POST_NOTIFICATIONS exists only from API 33 (TIRAMISU), so older versions ask for the two
        // calendar permissions only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.POST_NOTIFICATIONS};
        } else {
            permissions = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        }
        requestPermissions(permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // Decides through AppInfo rather than grantResults, so the outcome uses the same check as
        // onResume.
        if (AppInfo.hasAllPermissions(this)) {
            openMain();
        } else {
            settingsText.setVisibility(View.VISIBLE);
        }
    }

    public void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing keeps this screen off the back stack once MainActivity opens.
        finish();
    }
}
