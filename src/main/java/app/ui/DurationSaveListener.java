/*
 * Reads the checked id from the radio group and saves that button's displayed label. If nothing is
 * checked, nothing is saved and the dialog simply closes. Because the label is stored as shown,
 * the saved value is in the language in use at save time.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.util.AppUtils;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.SettingActivity;

/**
 * Save button of the "default event time duration" dialog: stores the checked radio's label and
 * shows it on the settings row.
 */
public final class DurationSaveListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final RadioGroup radioGroup;
    public final Dialog dialog;
    public final int mode;

    public DurationSaveListener(SettingActivity activity, RadioGroup radioGroup, Dialog dialog, int mode) {
        this.activity = activity;
        this.radioGroup = radioGroup;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        int checkedId = this.radioGroup.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns View.NO_ID (-1) when no button is checked. This guard
        // keeps findViewById from being asked for that id.
        if (checkedId != View.NO_ID) {
            RadioButton radioButton = this.radioGroup.findViewById(checkedId);
            String label = radioButton.getText().toString();
            AppUtils.saveString(this.activity, label, "Default Event Time Duration");
            this.activity.defaultTimeText.setText(label);
        }
        // Runs in both cases, so Save always closes the dialog.
        this.dialog.dismiss();
    }
}
