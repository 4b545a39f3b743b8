/*
 * The stored value is the StrAuto text in the language active at tap time, not a fixed token, so
 * it differs between languages.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import app.util.AppUtils;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.NotificationActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

/**
 * "Auto" button of the daily notification time dialog: stores "Auto" as the time and shows it.
 */
public final class AutoTimeClickListener implements View.OnClickListener {
    public final int kind;
    public final NotificationActivity activity;
    public final Dialog dialog;

    public AutoTimeClickListener(int kind, NotificationActivity activity, Dialog dialog) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String auto = this.activity.getString(R.string.StrAuto);
        // The preference is written before the row text changes.
        AppUtils.saveString(this.activity, auto, "Daily notification time");
        this.activity.dailyTimeText.setText(auto);
        // The dialog closes only after both the preference and the visible text are updated.
        this.dialog.dismiss();
    }
}
