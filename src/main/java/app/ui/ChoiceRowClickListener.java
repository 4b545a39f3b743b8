/*
 * Each row gets its own instance holding its position, a kind code and the adapter. onClick casts
 * the adapter according to kind, so the kind and the adapter's type must agree, or a
 * ClassCastException is thrown.
 */
package app.ui;

import android.view.View;

import app.calendar.ui.PopupOptionAdapter;
import app.calendar.ui.PopupItemListener;
import app.calendar.ui.RingtoneAdapter;
import app.model.RingtoneItem;
import app.util.AppUtils;

/**
 * Row click of the small choice lists: kind 1 hands a popup row's text to the popup's TextSink and
 * closes the popup; other kinds save the tapped ringtone as the default (or daily) ringtone.
 */
public final class ChoiceRowClickListener implements View.OnClickListener {
    public final int position;
    public final int kind;
    /**
     * Typed as Object so one class serves both lists. Kind 1 needs a PopupOptionAdapter, and any
     * other kind needs a RingtoneAdapter.
     */
    public final Object adapter;

    public ChoiceRowClickListener(int position, int kind, Object adapter) {
        this.position = position;
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1: {
                PopupOptionAdapter popupOptionAdapter = (PopupOptionAdapter) this.adapter;
                // The popup's listener is cast to PopupItemListener, so a popup built with another
                // listener type fails here.
                PopupItemListener listener = (PopupItemListener) popupOptionAdapter.listener;
                popupOptionAdapter.selectedPosition = this.position;
                listener.owner.setText(popupOptionAdapter.options.get(this.position));
                listener.popup.dismiss();
                return;
            }
            default: {
                RingtoneAdapter ringtoneAdapter = (RingtoneAdapter) this.adapter;
                RingtoneItem item = ringtoneAdapter.items.get(this.position);
                // For example, when isDefault is true this writes "DefaultRingtoneName" and
                // "DefaultRingtoneUri", and when it is false it writes "DailyRingtoneName" and
                // "DailyRingtoneUri".
                String prefix = ringtoneAdapter.isDefault ? "DefaultRingtone" : "DailyRingtone";
                AppUtils.saveString(ringtoneAdapter.context, item.name, prefix + "Name");
                AppUtils.saveString(ringtoneAdapter.context, item.uri.toString(), prefix + "Uri");
                // All rows are redrawn once both keys have been written.
                ringtoneAdapter.notifyDataSetChanged();
            }
        }
    }
}
