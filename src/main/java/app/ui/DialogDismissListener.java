package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the app's dialogs: every code just dismisses the dialog.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int code;

    public DialogDismissListener(Dialog dialog, int code) {
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
