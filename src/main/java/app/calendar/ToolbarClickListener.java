/*
 * Handles taps on the calendar toolbar for its owning CalendarFragment: opening the navigation
 * drawer, showing the more popup under the more icon, or starting EventAddActivity. For the popup,
 * it inflates layout_more and stores its three rows in the owner's fields. Each row gets a
 * PopupMenuClickListener sharing the same popup.
 */
package app.calendar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.calendar.ui.PopupDismissListener;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

public final class ToolbarClickListener implements View.OnClickListener {
    /**
     * 0 opens the drawer, 1 shows the more popup, and any other value starts adding an event.
     */
    public final int action;
    public final app.calendar.CalendarFragment owner;

    public ToolbarClickListener(app.calendar.CalendarFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        PopupWindow popupWindow;
        LayoutInflater inflater;
        DrawerLayout drawer;
        switch (this.action) {
            case 0:
                drawer = owner.drawerLayout;
                // throws IllegalArgumentException when no drawer has the start gravity
                drawer.openDrawer(GravityCompat.START);
                break;
            case 1:
                // A new popup is built on each tap, so the owner's row fields always point to the
                // latest popup's views.
                popupWindow = new PopupWindow(owner.moreIcon.getContext());
                inflater = LayoutInflater.from(owner.moreIcon.getContext());
                View popupView = inflater.inflate(R.layout.layout_more, null);
                popupWindow.setContentView(popupView);
                // Being focusable, with a background drawable set, lets the popup close on a touch
                // outside or the back key.
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setElevation(0.0F);
                owner.backToTodayLayout = popupView.findViewById(R.id.layout_back_to_today);
                owner.searchLayout = popupView.findViewById(R.id.layout_Search);
                owner.refreshLayout = popupView.findViewById(R.id.layout_Refresh);
                owner.backToTodayLayout.setOnClickListener(new PopupMenuClickListener(owner, popupWindow, 0));
                owner.refreshLayout.setOnClickListener(new PopupMenuClickListener(owner, popupWindow, 1));
                owner.searchLayout.setOnClickListener(new PopupMenuClickListener(owner, popupWindow, 2));
                // The offsets are in pixels: 230 to the left of, and 5 below, the more icon's
                // bottom-left corner.
                popupWindow.showAsDropDown(owner.moreIcon, -230, 5);
                popupWindow.setOnDismissListener(new PopupDismissListener(popupWindow, 3));
                break;
            default:
                Intent intent = new Intent(owner.requireActivity(), EventAddActivity.class);
                // Calendar is Serializable, so the fragment's construction-time calendar travels
                // as a serializable extra under "Cal".
                intent.putExtra("Cal", owner.calendar);
                owner.startActivity(intent);
        }

    }
}
