/*
 * Shows the settings screen: onCreate finds each settings row, attaches a click listener to it and
 * fills the default event duration text once, while onResume rereads the time zone preference and
 * the app version each time the screen returns to the foreground. Rows are split between two
 * listener classes, each built with this activity and an integer index; the indices run 0 to 8 for
 * SettingsClickListener and 0 to 5 for SettingsLinkClickListener, with each value used once.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.datepicker.AppInfo;

import com.talnemex.calendar.planagenda.taskmanager.R;

import app.util.AppUtils;

import app.ui.BaseActivity;
import app.ui.SettingsClickListener;
import app.ui.SettingsLinkClickListener;

public class SettingActivity extends BaseActivity {

    /**
     * Kept as fields rather than locals because onResume writes the time zone and version texts
     * after onCreate has returned.
     */
    public TextView defaultTimeText, timeZoneText, versionText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ImageView backIcon = this.findViewById(R.id.ic_Back);
        LinearLayout layCalendars = this.findViewById(R.id.lay_calendars);
        LinearLayout layNotification = this.findViewById(R.id.lay_Notification);
        LinearLayout layViewOptions = this.findViewById(R.id.lay_View_Options);
        LinearLayout layDefaultDuration = this.findViewById(R.id.lay_Default_Event_time_duration);
        LinearLayout layTimeZone = this.findViewById(R.id.lay_Time_Zone);
        LinearLayout layShareApp = this.findViewById(R.id.lay_Share_App);
        LinearLayout layFeedback = this.findViewById(R.id.lay_FeedBack);
        LinearLayout layLanguage = this.findViewById(R.id.lay_language);
        LinearLayout layWidget = this.findViewById(R.id.lay_Widget);
        LinearLayout layTheme = findViewById(R.id.lay_Theme);
        LinearLayout layRateUs = findViewById(R.id.lay_rate_Us);
        LinearLayout layVersion = findViewById(R.id.lay_version);
        LinearLayout qaLayout = findViewById(R.id.lay_Q_AND_A);
        LinearLayout layPrivacyPolicyItem = findViewById(R.id.lay_privacy_policy);
        defaultTimeText = findViewById(R.id.txt_default_time);
        timeZoneText = findViewById(R.id.txt_TimeZone);
        versionText = findViewById(R.id.txt_version);

        // Read only here, so unlike the time zone text it is not refreshed when the user comes
        // back to this screen.
        defaultTimeText.setText(AppUtils.getStringPref(this,R.string.strMinute30, "Default Event Time Duration"));

        layCalendars.setOnClickListener(new SettingsClickListener(this, 0));
        layTheme.setOnClickListener(new SettingsLinkClickListener(this, 0));
        layNotification.setOnClickListener(new SettingsClickListener(this, 1));
        layViewOptions.setOnClickListener(new SettingsClickListener(this, 2));
        layDefaultDuration.setOnClickListener(new SettingsClickListener(this, 3));
        layTimeZone.setOnClickListener(new SettingsClickListener(this, 4));
        qaLayout.setOnClickListener(new SettingsLinkClickListener(this, 1));
        layShareApp.setOnClickListener(new SettingsClickListener(this, 5));
        layRateUs.setOnClickListener(new SettingsLinkClickListener(this, 2));
        layLanguage.setOnClickListener(new SettingsClickListener(this, 6));
        layWidget.setOnClickListener(new SettingsLinkClickListener(this, 3));
        layFeedback.setOnClickListener(new SettingsLinkClickListener(this, 4));
        layVersion.setOnClickListener(new SettingsLinkClickListener(this, 5));
        // The back icon shares SettingsClickListener with the rows, taking index 7, between the
        // language row's 6 and the privacy row's 8.
        backIcon.setOnClickListener(new SettingsClickListener(this, 7));
        layPrivacyPolicyItem.setOnClickListener(new SettingsClickListener(this, 8));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reread on every resume so a time zone chosen on a screen opened from here shows as soon
        // as the user returns.
        timeZoneText.setText(AppUtils.getStringPref(this, "Time zone", getString(R.string.strAutoDeviceTimeZone)));
        versionText.setText("v "+ AppInfo.getAppVersionName(this));
    }
}
