package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import app.compat.AlertDialog;
import app.compat.AlertDialogBuilder;
import app.compat.CompatActivity;

import app.datepicker.DateFormats;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.Objects;

import app.util.AppUtils;

import app.ui.SplashClickListener;
import app.ui.SplashCountDownTimer;

import app.dialog.DialogUtils;

import app.receiver.TimeChangeReceiver;

public class SplashActivity extends CompatActivity {

    public final SplashActivity activity = this;
    public TextView retryButton,closeButton;
    public AlertDialog networkDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(DateFormats.themes[AppUtils.getPrefInt(this, 0, "ColorsTheme")]);
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(R.attr.bgColor, value, true);
        int color = value.data;
        getWindow().setStatusBarColor(color);
        setContentView(R.layout.activity_splash);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        registerReceiver(new TimeChangeReceiver(), filter);

        new SplashCountDownTimer(this).start();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Without a connection, show the retry/close dialog
        if (!DialogUtils.isNetworkAvailable(this)) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setView(R.layout.layout_network_check);
            networkDialog = builder.create();
            networkDialog.setCancelable(true);
            networkDialog.setCanceledOnTouchOutside(false);
            if (!networkDialog.isShowing() && (!activity.isFinishing())) {
                networkDialog.show();
            }
           Objects.requireNonNull(networkDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            retryButton = networkDialog.findViewById(R.id.btnRetry);
            closeButton = networkDialog.findViewById(R.id.btnClose);
            retryButton.setOnClickListener(new SplashClickListener(this, 0));
            closeButton.setOnClickListener(new SplashClickListener(this, 1));
        }
    }
}
