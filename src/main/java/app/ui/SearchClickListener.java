/*
 * One listener type serves two toolbar buttons of SearchActivity. The mode given at construction
 * decides whether a click runs the activity's back handling or empties its search field.
 */
package app.ui;

import android.view.View;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.SearchActivity;

/**
 * Search screen toolbar: 0 goes back, other codes clear the search field.
 */
public final class SearchClickListener implements View.OnClickListener {
    public final SearchActivity activity;
    public final int mode;

    public SearchClickListener(SearchActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.onBackPressed();
                return;
            default:
                this.activity.searchEdit.setText("");
        }
    }
}
