/*
 * Handles a pick in the reminder list dialog by comparing the checked radio button's label with
 * the localized "Customize" string. On a match it opens a second dialog for a custom count and
 * unit, and that dialog's Done button is given to DialogActionListener together with the same
 * callback. Any other label is passed straight to the callback. In both cases the list dialog is
 * then dismissed.
 */
package app.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.ui.BaseActivity;
import app.ui.DialogActionListener;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.Objects;

public final class ReminderChoiceListener implements RadioGroup.OnCheckedChangeListener {

    public final Context context;
    public final Dialog dialog;
    public final StringCallback listener;
    public final EventDialogs settings;

    public ReminderChoiceListener(EventDialogs settings, Dialog dialog, BaseActivity context, StringCallback listener) {
        this.settings = settings;
        this.dialog = dialog;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        StringCallback listener = this.listener;
        settings.getClass();
        Dialog dialog = this.dialog;
        RadioButton radioButton = dialog.findViewById(checkedId);
        // The match is made on displayed text, so the radio's label must equal
        // R.string.strCustomize in the current language. Any other label goes to the callback
        // instead.
        if (radioButton.getText().toString().equals(this.context.getString(R.string.strCustomize))) {
            Dialog customDialog = new Dialog(this.context, R.style.WideDialog);
            Window window = customDialog.getWindow();
            // Throws NullPointerException if the new dialog has no window, before any of its views
            // are set up.
            Objects.requireNonNull(window);
            window.setBackgroundDrawableResource(R.drawable.dialog_bg);
            customDialog.setContentView(R.layout.dialog_reminder_custom);
            TextView doneText = customDialog.findViewById(R.id.txtDone);
            EditText countEdit = customDialog.findViewById(R.id.edCount);
            RadioGroup unitGroup = customDialog.findViewById(R.id.radioGroup);
            // The count field starts at "1".
            countEdit.setText(String.valueOf(1));
            // The callback, which may be null, is handed on unchanged, so a custom reminder ends
            // in the same callback as a preset one.
            doneText.setOnClickListener(new DialogActionListener(customDialog, unitGroup, countEdit, this.context, listener));
            customDialog.show();
        } else if (listener != null) {
            listener.accept(radioButton.getText().toString());
        }
        // Runs after either branch, so the custom dialog is shown first and the list dialog closes
        // behind it.
        dialog.dismiss();
    }
}
