/*
 * Handles the three rows of the toolbar's more popup: back to today, refresh and search. Back to
 * today and refresh look up whichever view fragment currently fills frameLayout and act on it by
 * type. Search opens SearchActivity.
 */
package app.calendar;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.SearchActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;
import com.talnemex.calendar.planagenda.taskmanager.weekview.WeekView;

import java.util.Calendar;

public final class PopupMenuClickListener implements View.OnClickListener {
    /**
     * 0 is back to today, 1 is refresh, and any other value opens search.
     */
    public final int action;
    public final app.calendar.CalendarFragment owner;
    public final PopupWindow popupWindow;

    public PopupMenuClickListener(app.calendar.CalendarFragment owner, PopupWindow popupWindow, int action) {
        this.action = action;
        this.owner = owner;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Looks in the same container that CalendarFragment.replaceFragment fills, through
                // the activity's fragment manager. An agenda fragment or an empty container
                // matches no branch, yet the popup is still dismissed.
                Fragment currentFragment = owner.requireActivity().getSupportFragmentManager().findFragmentById(R.id.frameLayout);
                if (currentFragment instanceof YearFragment) {
                    ((YearFragment) currentFragment).scrollToCurrentYear();
                } else if (currentFragment instanceof MonthFragment) {
                    // Sets the month fragment's year and month to the current ones, then calls
                    // scrollToMonth.
                    Calendar currentCalendar = Calendar.getInstance();
                    ((MonthFragment) currentFragment).year = currentCalendar.get(Calendar.YEAR);
                    ((MonthFragment) currentFragment).month = currentCalendar.get(Calendar.MONTH);
                    ((MonthFragment) currentFragment).scrollToMonth();
                } else if (currentFragment instanceof WeekViewFragment) {
                    ((WeekViewFragment) currentFragment).configureWeekView(((WeekViewFragment) currentFragment).dayCount);
                }
                popupWindow.dismiss();
                break;
            case 1:
                Fragment fragment = owner.requireActivity().getSupportFragmentManager().findFragmentById(R.id.frameLayout);
                Runnable hideRunnable;
                View progressView;
                // Each refresh shows the progress view and posts a HideSyncRunnable on it, after
                // 2000 ms for year and month and 3000 ms for week and agenda. With no matching
                // fragment, nothing happens and the popup stays open.
                if (fragment instanceof YearFragment) {
                    owner.syncProgressView.setVisibility(View.VISIBLE);
                    popupWindow.dismiss();
                    progressView = owner.syncProgressView;
                    hideRunnable = new HideSyncRunnable(owner, 0);
                    progressView.postDelayed(hideRunnable, 2000L);
                } else if (fragment instanceof MonthFragment) {
                    owner.syncProgressView.setVisibility(View.VISIBLE);
                    ((MonthFragment) fragment).monthAdapter.notifyDataSetChanged();
                    popupWindow.dismiss();
                    progressView = owner.syncProgressView;
                    hideRunnable = new HideSyncRunnable(owner, 1);
                    progressView.postDelayed(hideRunnable, 2000L);
                } else if (fragment instanceof WeekViewFragment) {
                    owner.syncProgressView.setVisibility(View.VISIBLE);
                    WeekView weekView = ((WeekViewFragment) fragment).weekView;
                    // forceRefresh is set before invalidate, so the redraw that invalidate
                    // requests sees it.
                    weekView.forceRefresh = true;
                    weekView.invalidate();
                    popupWindow.dismiss();
                    progressView = owner.syncProgressView;
                    hideRunnable = new HideSyncRunnable(owner, 2);
                    progressView.postDelayed(hideRunnable, 3000L);
                } else if (fragment instanceof AgendaFragment) {
                    // For agenda, loadEvents builds a new groupedItems map, which is then handed
                    // to the adapter.
                    owner.syncProgressView.setVisibility(View.VISIBLE);
                    ((AgendaFragment) fragment).loadEvents();
                    ((AgendaFragment) fragment).adapter.setItems(((AgendaFragment) fragment).groupedItems);
                    popupWindow.dismiss();
                    progressView = owner.syncProgressView;
                    hideRunnable = new HideSyncRunnable(owner, 3);
                    progressView.postDelayed(hideRunnable, 3000L);
                }
                break;
            default:
                Intent intent = new Intent(owner.getContext(), SearchActivity.class);
                owner.startActivity(intent);
                popupWindow.dismiss();
        }

    }
}
