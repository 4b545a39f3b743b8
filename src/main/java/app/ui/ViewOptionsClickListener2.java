package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.ViewOptionsActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

import app.util.AppUtils;

public final class ViewOptionsClickListener2 implements View.OnClickListener {
    public final int mode;
    public final ViewOptionsActivity activity;
    public final RadioGroup group;
    public final Dialog dialog;

    public ViewOptionsClickListener2(ViewOptionsActivity activity, RadioGroup group, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.group = group;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:  // Week start dialog
                if (group.getCheckedRadioButtonId() > 0) {
                    RadioButton selectedRadioButton = group.findViewById(group.getCheckedRadioButtonId());
                    String startText = selectedRadioButton.getText().toString();
                    int selectedLanguage = 0;
                    if (startText.equalsIgnoreCase(activity.getString(R.string.strSystemDefault))) {
                        selectedLanguage = R.string.strSystemDefault;
                    } else if (startText.equalsIgnoreCase(activity.getString(R.string.strMonday))) {
                        selectedLanguage = R.string.strMonday;
                    } else if (startText.equalsIgnoreCase(activity.getString(R.string.strSunday))) {
                        selectedLanguage = R.string.strSunday;
                    } else if (startText.equalsIgnoreCase(activity.getString(R.string.strSaturday))) {
                        selectedLanguage = R.string.strSaturday;
                    }
                    AppUtils.saveOption(activity, selectedLanguage, "week start on");
                    activity.weekStartText.setText(AppUtils.getStringPref(activity, R.string.strSystemDefault, "week start on"));
                }
                dialog.dismiss();
                break;

            case 1: // Calendar view dialog
                if (group.getCheckedRadioButtonId() > 0) {
                    RadioButton selectedRadioButton = group.findViewById(group.getCheckedRadioButtonId());
                    String startText = selectedRadioButton.getText().toString();
                    int selectedLanguage = 0;
                    if (startText.equalsIgnoreCase(activity.getString(R.string.strYearView))) {
                        selectedLanguage = R.string.strYearView;
                    } else if (startText.equalsIgnoreCase(activity.getString(R.string.strMonthView))) {
                        selectedLanguage = R.string.strMonthView;
                    } else if (startText.equalsIgnoreCase(activity.getString(R.string.strWeekView))) {
                        selectedLanguage = R.string.strWeekView;
                    } else if (startText.equalsIgnoreCase(activity.getString(R.string.str3DayView))) {
                        selectedLanguage = R.string.str3DayView;
                    } else if (startText.equalsIgnoreCase(activity.getString(R.string.strDayView))) {
                        selectedLanguage = R.string.strDayView;
                    } else if (startText.equalsIgnoreCase(activity.getString(R.string.strAgenda))) {
                        selectedLanguage = R.string.strAgenda;
                    }
                    AppUtils.saveOption(activity, selectedLanguage, "Default Calender View");
                    activity.defaultViewText.setText(AppUtils.getStringPref(activity, R.string.strYearView, "Default Calender View"));
                }
                dialog.dismiss();
                break;
            default: // Sort order dialog
                if (group.getCheckedRadioButtonId() > 0) {
                    RadioButton selectedRadioButton = group.findViewById(group.getCheckedRadioButtonId());
                    String startText = selectedRadioButton.getText().toString();
                    int selectedLanguage = 0;
                    if (startText.equalsIgnoreCase(activity.getString(R.string.strDueDateAndTime))) {
                        selectedLanguage = R.string.strDueDateAndTime;
                    } else if (startText.equalsIgnoreCase(activity.getString(R.string.strTaskCreateTop))) {
                        selectedLanguage = R.string.strTaskCreateTop;
                    } else if (startText.equalsIgnoreCase(activity.getString(R.string.strTaskCreateBottom))) {
                        selectedLanguage = R.string.strTaskCreateBottom;
                    } else if (startText.equalsIgnoreCase(activity.getString(R.string.strAlphabetical))) {
                        selectedLanguage = R.string.strAlphabetical;
                    }
                    AppUtils.saveOption(activity, selectedLanguage, "Default sort Order Task");
                    activity.defaultSortText.setText(AppUtils.getStringPref(activity, R.string.strDueDateAndTime, "Default sort Order Task"));
                }
                dialog.dismiss();
                break;
        }
    }
}
