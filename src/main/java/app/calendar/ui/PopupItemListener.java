/*
 * Captures, at construction, the text sink, the popup window and the item position for one popup
 * entry, as a PopupItemCallback.
 */
package app.calendar.ui;

import android.widget.PopupWindow;

import app.datepicker.TextSink;

public final class PopupItemListener implements PopupItemCallback {
    public final int position;
    public final TextSink owner;
    public final PopupWindow popup;

    public PopupItemListener(TextSink owner, PopupWindow popup, int position) {
        this.position = position;
        this.owner = owner;
        this.popup = popup;
    }

}
