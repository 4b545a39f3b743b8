package app.calendar;

import android.view.View;

public final class HideSyncRunnable implements Runnable {
    public final int position;
    public final app.calendar.CalendarFragment owner;

    public HideSyncRunnable(app.calendar.CalendarFragment owner, int position) {
        this.position = position;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.position) {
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
