/*
 * Dismiss callback that calls dismiss on the PopupWindow it was built with. Every value of kind,
 * including values outside 0 to 6, runs that same call, so kind does not change what happens. The
 * window is fixed at construction, and one listener closes only that window.
 */
package app.calendar.ui;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final PopupWindow popupWindow;
    public final int kind;

    public PopupDismissListener(PopupWindow popupWindow, int kind) {
        this.kind = kind;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onDismiss() {
        PopupWindow popupWindow = this.popupWindow;
        switch (kind) {
            case 0:
                popupWindow.dismiss();
                break;
            case 1:
                popupWindow.dismiss();
                break;
            case 2:
                popupWindow.dismiss();
                break;
            case 3:
                popupWindow.dismiss();
                break;
            case 4:
                popupWindow.dismiss();
                break;
            case 5:
                popupWindow.dismiss();
                break;
            case 6:
                popupWindow.dismiss();
                break;
            default:
                popupWindow.dismiss();
                break;
        }
    }
}
