package app.ui;

import android.view.View;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MemoSearchActivity;

/**
 * Mode 0 leaves the search screen. Any other mode clears the query and keeps the screen open.
 */
public final class MemoSearchClickListener implements View.OnClickListener {
    public final int mode;
    public final MemoSearchActivity activity;

    public MemoSearchClickListener(MemoSearchActivity activity, int id) {
        this.mode = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int select = this.mode;
        MemoSearchActivity activity = this.activity;
        switch (select) {
            case 0: {
                int current = MemoSearchActivity.currentMode;
                activity.onBackPressed();
                break;
            }
            default:
                activity.searchInput.setText("");
                break;
        }
    }
}
