/*
 * Runnable meant to be posted so that, when it runs, it asks the input method manager to show the
 * soft keyboard for the stored field.
 */
package app.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Posted after a text dialog opens: shows the soft keyboard for its field.
 */
public final class KeyboardRunnable implements Runnable {
    public final int kind;
    public final Context context;
    public final EditText editText;

    public KeyboardRunnable(int kind, Context context, EditText editText) {
        this.kind = kind;
        this.context = context;
        this.editText = editText;
    }

    @Override
    public final void run() {
        InputMethodManager manager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then the run does nothing.
        if (manager != null) {
            manager.showSoftInput(this.editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
