/*
 * Runs the launch screen: it applies the saved color theme, tints the status bar from that theme,
 * registers a receiver for time, time zone and date changes, and starts SplashCountDownTimer. Each
 * time the activity resumes without a connection, it replaces any earlier network dialog with a
 * new one whose retry and close buttons go to SplashClickListener, and onDestroy cancels the
 * timer.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.datepicker.DateFormats;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.Objects;

import app.util.AppUtils;

import app.ui.SplashClickListener;
import app.ui.SplashCountDownTimer;

import app.network.DialogUtils;

import app.receiver.TimeChangeReceiver;

public class SplashActivity extends AppCompatActivity {

    /**
     * Self-reference used to check whether the activity is finishing before the dialog is shown.
     */
    public final SplashActivity activity = this;
    public TextView retryButton,closeButton;
    public AlertDialog networkDialog;
    public SplashCountDownTimer countDownTimer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored ColorsTheme value is used as an index into themeStyles, and the theme has to
        // be set before setContentView so the layout inflates with it.
        setTheme(DateFormats.themeStyles[AppUtils.getInt(this, 0, "ColorsTheme")]);
        TypedValue value = new TypedValue();
        // Resolved after setTheme so bgColor comes from the chosen theme; passing true follows
        // references and leaves the final color in data.
        getTheme().resolveAttribute(R.attr.bgColor, value, true);
        int color = value.data;
        getWindow().setStatusBarColor(color);
        setContentView(R.layout.activity_splash);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        // Registered on the application context, so it keeps working after the splash screen closes
        getApplicationContext().registerReceiver(new TimeChangeReceiver(), filter);

        countDownTimer = new SplashCountDownTimer(this);
        countDownTimer.start();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Without a connection, show the retry/close dialog
        if (!DialogUtils.isOnline(this)) {
            if (networkDialog != null) networkDialog.dismiss(); // the one an earlier resume showed
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(R.layout.layout_network_check);
            networkDialog = builder.create();
            networkDialog.setCancelable(true);
            networkDialog.setCanceledOnTouchOutside(false);
            // Skips showing a dialog over an activity that is already closing.
            if (!networkDialog.isShowing() && (!activity.isFinishing())) {
                networkDialog.show();
            }
           Objects.requireNonNull(networkDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Looked up on the dialog, not the activity, because the buttons belong to the
            // inflated network check layout.
            retryButton = networkDialog.findViewById(R.id.btnRetry);
            closeButton = networkDialog.findViewById(R.id.btnClose);
            retryButton.setOnClickListener(new SplashClickListener(this, 0));
            closeButton.setOnClickListener(new SplashClickListener(this, 1));
        }
    }

    @Override
    public final void onDestroy() {
        // A splash closed from the offline dialog must not go on to the next screen
        countDownTimer.cancel();
        super.onDestroy();
    }
}
