/*
 * Routes a click on a list row by the action code: code 0 treats the adapter as an OptionAdapter,
 * records the language choice and updates the hosting LanguageActivity's done button, and code 1
 * passes the row position to a CalendarAccountAdapter's PositionCallback. Any other code does
 * nothing. The adapter, position and action are fixed at construction, so each bound row gets its
 * own listener.
 */
package app.calendar.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.LanguageActivity;

import java.util.Calendar;

import app.components.ColorSelectCallback;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; the adapter passed in must be of the class that branch casts
     * to, or the cast fails.
     */
    public final int action;
    public final RecyclerView.Adapter adapter;
    public final int position;

    public ActionClickListener(RecyclerView.Adapter adapter, int position, int action) {
        this.action = action;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int kind = action;
        final int selected = position;
        RecyclerView.Adapter target = adapter;
        switch (kind) {
            case 0 -> {
                final OptionAdapter optionAdapter = (OptionAdapter) target;
                ColorSelectCallback callback = (ColorSelectCallback) optionAdapter.source;
                if (callback != null) {
                    View button;
                    float alpha;
                    // A negative position means nothing is chosen, so the done button is disabled
                    // and dimmed; e.g. -1 gives alpha 0.5, while 3 gives 1.0.
                    if (selected >= 0) {
                        ((LanguageActivity) callback.delegate).doneButton.setEnabled(true);
                        button = ((LanguageActivity) callback.delegate).doneButton;
                        alpha = 1.0F;
                    } else {
                        ((LanguageActivity) callback.delegate).doneButton.setEnabled(false);
                        button = ((LanguageActivity) callback.delegate).doneButton;
                        alpha = 0.5F;
                    }
                    button.setAlpha(alpha);
                }
                if (callback != null) {
                    ((LanguageActivity) callback.delegate).selectedLanguage = selected;
                }
                // The adapter records the choice even with no callback attached, then rebinds
                // every row so the earlier selection is cleared.
                optionAdapter.selectedIndex = selected;
                optionAdapter.notifyDataSetChanged();
            }
            case 1 -> {
                final CalendarAccountAdapter accountAdapter = (CalendarAccountAdapter) target;
                PositionCallback callback = (PositionCallback) accountAdapter.callback;
                if (callback != null) {
                    callback.onPositionSelected(selected);
                }
            }
        }
    }
}
