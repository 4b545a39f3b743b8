/*
 * Opens the choice dialogs of the view options screen. Types 0, 1 and 2 each build a dialog, for
 * week start, default calendar view or task sort order. Each dialog pre-checks the radio button
 * whose label equals the stored preference, wires its save button to a ViewOptionSaveListener, and
 * wires its cancel button to a DialogDismissListener. Any other type goes back. Saving happens in
 * ViewOptionSaveListener, which receives the radio group, the dialog and the same option index.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.ViewOptionsActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

import app.util.AppUtils;

import java.util.Objects;

public final class ViewOptionsClickListener implements View.OnClickListener
{
    public final int type;
    public final ViewOptionsActivity activity;

    public ViewOptionsClickListener(ViewOptionsActivity activity, int type)
    {
        this.type = type;
        this.activity = activity;
    }


    // 0-2 open a choice dialog for a view option, anything else goes back
    public final void onClick(View view)
    {
        // Shared loop counter; only one case runs per click, so each loop starts from zero.
        int i=0;
        ViewOptionsActivity viewOptionsActivity = this.activity;
        switch (this.type)
        {
            case 0:
                Dialog dialog = new Dialog(viewOptionsActivity, R.style.WideDialog);
                Window window = dialog.getWindow();
                // The dialog window must exist before its background is set; `requireNonNull`
                // fails at once with NullPointerException if it does not.
                Objects.requireNonNull(window);
                window.setBackgroundDrawableResource(R.drawable.dialog_bg);
                dialog.setContentView(R.layout.dialog_week_starts_on);
                RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
                TextView weekStartSave = dialog.findViewById(R.id.actionSave);
                TextView weekStartCancel = dialog.findViewById(R.id.actionCancel);
                // Checks each button whose text equals the string `getStringPref` returns for
                // "week start on", with the `strSystemDefault` resource passed along, and unchecks
                // the rest. If no label matches, no button is checked.
                while (i < radioGroup.getChildCount()) {
                    RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                    radioButton.setChecked(radioButton.getText().equals(AppUtils.getStringPref(viewOptionsActivity, R.string.strSystemDefault, "week start on")));
                    i++;
                }
                // Index 0 tells the save listener which option this dialog edits; it must match
                // the layout shown.
                weekStartSave.setOnClickListener(new ViewOptionSaveListener(viewOptionsActivity, radioGroup, dialog,0));
                weekStartCancel.setOnClickListener(new DialogDismissListener(dialog, 8));
                dialog.show();
                return;
            case 1:
                Dialog dialog2 = new Dialog(viewOptionsActivity, R.style.WideDialog);
                Window window2 = dialog2.getWindow();
                Objects.requireNonNull(window2);
                window2.setBackgroundDrawableResource(R.drawable.dialog_bg);
                dialog2.setContentView(R.layout.dialog_default_calender_view);
                RadioGroup radioGroup2 = dialog2.findViewById(R.id.radioGroup);
                TextView defaultViewSave = dialog2.findViewById(R.id.actionSave);
                TextView defaultViewCancel = dialog2.findViewById(R.id.actionCancel);
                while (i < radioGroup2.getChildCount()) {
                    RadioButton radioButton2 = (RadioButton) radioGroup2.getChildAt(i);
                    // Same pre-check, against the "Default Calender View" key with `strYearView`
                    // passed along.
                    radioButton2.setChecked(radioButton2.getText().equals(AppUtils.getStringPref(viewOptionsActivity, R.string.strYearView, "Default Calender View")));
                    i++;
                }
                // Index 1 marks this dialog as the default calendar view option for the save
                // listener.
                defaultViewSave.setOnClickListener(new ViewOptionSaveListener(viewOptionsActivity, radioGroup2, dialog2, 1));
                defaultViewCancel.setOnClickListener(new DialogDismissListener(dialog2, 9));
                dialog2.show();
                return;
            case 2:
                Dialog dialog3 = new Dialog(viewOptionsActivity, R.style.WideDialog);
                Window window3 = dialog3.getWindow();
                Objects.requireNonNull(window3);
                window3.setBackgroundDrawableResource(R.drawable.dialog_bg);
                dialog3.setContentView(R.layout.dialog_default_shorting_order_task);
                RadioGroup radioGroup3 = dialog3.findViewById(R.id.radioGroup);
                TextView sortOrderSave = dialog3.findViewById(R.id.actionSave);
                TextView sortOrderCancel = dialog3.findViewById(R.id.actionCancel);
                while (i < radioGroup3.getChildCount()) {
                    RadioButton radioButton3 = (RadioButton) radioGroup3.getChildAt(i);
                    // Same pre-check, against the "Default sort Order Task" key with
                    // `strDueDateAndTime` passed along.
                    radioButton3.setChecked(radioButton3.getText().equals(AppUtils.getStringPref(viewOptionsActivity, R.string.strDueDateAndTime, "Default sort Order Task")));
                    i++;
                }
                // Index 2 marks this dialog as the task sort order option for the save listener.
                sortOrderSave.setOnClickListener(new ViewOptionSaveListener(viewOptionsActivity, radioGroup3, dialog3, 2));
                sortOrderCancel.setOnClickListener(new DialogDismissListener(dialog3, 7));
                dialog3.show();
                return;
            default:
                // Every type other than 0, 1 and 2 acts as the back button.
                viewOptionsActivity.onBackPressed();
                return;
        }
    }
}
