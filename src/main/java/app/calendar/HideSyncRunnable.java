/*
 * Hides the owning CalendarFragment's sync progress view when run; the refresh action posts it
 * with a delay after showing that view.
 */
package app.calendar;

import android.view.View;

public final class HideSyncRunnable implements Runnable {
    public final int source;
    public final app.calendar.CalendarFragment owner;

    public HideSyncRunnable(app.calendar.CalendarFragment owner, int source) {
        this.source = source;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Every source value, including the default, does the same thing, so source does not
        // change the outcome.
        switch (this.source) {
            case 0:
                this.owner.syncProgressView.setVisibility(View.GONE);
                break;
            case 1:
                this.owner.syncProgressView.setVisibility(View.GONE);
                break;
            case 2:
                this.owner.syncProgressView.setVisibility(View.GONE);
                break;
            default:
                this.owner.syncProgressView.setVisibility(View.GONE);
        }

    }
}
