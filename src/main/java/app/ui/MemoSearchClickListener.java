/*
 * Click handler for MemoSearchActivity: mode 0 goes back, and any other mode clears searchInput.
 */
package app.ui;

import android.view.View;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MemoSearchActivity;

public final class MemoSearchClickListener implements View.OnClickListener {
    public final int mode;
    public final MemoSearchActivity activity;

    public MemoSearchClickListener(MemoSearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MemoSearchActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                activity.onBackPressed();
                break;
            }
            // Clearing goes through setText, so any text-change listener on searchInput fires as
            // usual.
            default:
                activity.searchInput.setText("");
                break;
        }
    }
}
