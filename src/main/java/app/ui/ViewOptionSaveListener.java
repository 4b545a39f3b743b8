/*
 * Maps the text of the checked radio button back to one string resource id from a fixed list,
 * comparing it without regard to case against each resource's text. It saves that resource's text
 * under the dialog's key through saveOption and reads the preference back into the matching
 * settings row. The three branches have the same shape; only the resource list, the key and the
 * fallback text differ.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.ViewOptionsActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

import app.util.AppUtils;

/**
 * Save button of the view options choice dialogs: stores the string id of the checked option and
 * shows it on the settings row (mode 0 week start, 1 default calendar view, other modes task sort).
 */
public final class ViewOptionSaveListener implements View.OnClickListener {
    /**
     * Picks the branch and preference key that onClick uses; any value other than 0 and 1 falls to
     * the sort order branch.
     */
    public final int mode;
    public final ViewOptionsActivity activity;
    public final RadioGroup group;
    public final Dialog dialog;

    public ViewOptionSaveListener(ViewOptionsActivity activity, RadioGroup group, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.group = group;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:  // Week start dialog
                // getCheckedRadioButtonId returns -1 when nothing is checked, so a click with no
                // choice only dismisses the dialog.
                if (group.getCheckedRadioButtonId() > 0) {
                    // The button is looked up by id so that its visible label can be read, and the
                    // mapping below works from that label.
                    RadioButton selectedRadioButton = group.findViewById(group.getCheckedRadioButtonId());
                    String startText = selectedRadioButton.getText().toString();
                    int selectedOption = 0;
                    // Case is ignored, so a button text that differs from a resource's text only
                    // in letter case still picks that resource.
                    if (startText.equalsIgnoreCase(activity.getString(R.string.strSystemDefault))) {
                        selectedOption = R.string.strSystemDefault;
                    } else if (startText.equalsIgnoreCase(activity.getString(R.string.strMonday))) {
                        selectedOption = R.string.strMonday;
                    } else if (startText.equalsIgnoreCase(activity.getString(R.string.strSunday))) {
                        selectedOption = R.string.strSunday;
                    } else if (startText.equalsIgnoreCase(activity.getString(R.string.strSaturday))) {
                        selectedOption = R.string.strSaturday;
                    }
                    // The stored value is the resource text, not the id, so the saved setting is
                    // in the locale that was active when it was saved.
                    AppUtils.saveOption(activity, selectedOption, "week start on");
                    // Reading the preference back, rather than using startText, shows what was
                    // stored; strSystemDefault is only the fallback when nothing is stored.
                    activity.weekStartText.setText(AppUtils.getStringPref(activity, R.string.strSystemDefault, "week start on"));
                }
                // The dismissal sits outside the check, so Save closes this dialog whether or not
                // an option is checked.
                dialog.dismiss();
                break;

            // Same steps as the week start branch, with six view labels; strYearView is the
            // fallback shown.
            case 1: // Calendar view dialog
                if (group.getCheckedRadioButtonId() > 0) {
                    RadioButton selectedRadioButton = group.findViewById(group.getCheckedRadioButtonId());
                    String startText = selectedRadioButton.getText().toString();
                    int selectedOption = 0;
                    if (startText.equalsIgnoreCase(activity.getString(R.string.strYearView))) {
                        selectedOption = R.string.strYearView;
                    } else if (startText.equalsIgnoreCase(activity.getString(R.string.strMonthView))) {
                        selectedOption = R.string.strMonthView;
                    } else if (startText.equalsIgnoreCase(activity.getString(R.string.strWeekView))) {
                        selectedOption = R.string.strWeekView;
                    } else if (startText.equalsIgnoreCase(activity.getString(R.string.str3DayView))) {
                        selectedOption = R.string.str3DayView;
                    } else if (startText.equalsIgnoreCase(activity.getString(R.string.strDayView))) {
                        selectedOption = R.string.strDayView;
                    } else if (startText.equalsIgnoreCase(activity.getString(R.string.strAgenda))) {
                        selectedOption = R.string.strAgenda;
                    }
                    AppUtils.saveOption(activity, selectedOption, "Default Calender View");
                    activity.defaultViewText.setText(AppUtils.getStringPref(activity, R.string.strYearView, "Default Calender View"));
                }
                dialog.dismiss();
                break;
            // Same steps with four sort labels; strDueDateAndTime is the fallback shown.
            default: // Sort order dialog
                if (group.getCheckedRadioButtonId() > 0) {
                    RadioButton selectedRadioButton = group.findViewById(group.getCheckedRadioButtonId());
                    String startText = selectedRadioButton.getText().toString();
                    int selectedOption = 0;
                    if (startText.equalsIgnoreCase(activity.getString(R.string.strDueDateAndTime))) {
                        selectedOption = R.string.strDueDateAndTime;
                    } else if (startText.equalsIgnoreCase(activity.getString(R.string.strTaskCreateTop))) {
                        selectedOption = R.string.strTaskCreateTop;
                    } else if (startText.equalsIgnoreCase(activity.getString(R.string.strTaskCreateBottom))) {
                        selectedOption = R.string.strTaskCreateBottom;
                    } else if (startText.equalsIgnoreCase(activity.getString(R.string.strAlphabetical))) {
                        selectedOption = R.string.strAlphabetical;
                    }
                    AppUtils.saveOption(activity, selectedOption, "Default sort Order Task");
                    activity.defaultSortText.setText(AppUtils.getStringPref(activity, R.string.strDueDateAndTime, "Default sort Order Task"));
                }
                dialog.dismiss();
                break;
        }
    }
}
