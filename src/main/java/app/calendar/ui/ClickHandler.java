/*
 * Click listener whose four Object fields are cast to different types depending on kind, so a
 * caller must pass objects matching the branch it picks, or the click throws ClassCastException.
 * Kind 0 shows the given image, stores 0 under the key in the ColorPrefs preferences, and clears
 * the selection of an OptionAdapter. Every other kind deletes the Uri through a ContentResolver.
 * After a delete it closes both the dialog and the EventInfoFragment only when a row was removed,
 * and otherwise shows a failure toast.
 */
package app.calendar.ui;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.calendar.ui2.EventInfoFragment;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Typed as Object so one class can serve both branches; each branch casts the fields to its
     * own types.
     */
    public final Object owner;
    public final Object resource;
    public final Comparable key;
    public final Object payload;
    public final int kind;

    public ClickHandler(Object owner, Object resource, Comparable key, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.resource = resource;
        this.key = key;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        // kind 0 resets a custom calendar color, any other kind deletes an event
        switch (kind) {

            case 0: {
                CalendarAccountAdapter owner = ((CalendarAccountAdapter) this.owner);
                ImageView resource = ((ImageView) this.resource);
                String key = ((String) this.key);
                OptionAdapter payload = ((OptionAdapter) this.payload);

                resource.setVisibility(View.VISIBLE);

                Context context = owner.context;
                SharedPreferences prefs = context.getSharedPreferences("ColorPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(key, 0);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();

                // -1 matches no row position, so after the refresh no color row shows its
                // selection marks.
                payload.selectedIndex = -1;
                payload.notifyDataSetChanged();
            }
            break;


            default: {
                EventInfoFragment owner = ((EventInfoFragment) this.owner);
                ContentResolver resource = ((ContentResolver) this.resource);
                Uri key = ((Uri) this.key);
                Dialog payload = ((Dialog) this.payload);

                // delete returns the number of rows removed; 0 means nothing matched the Uri.
                int deleted = resource.delete(key, null, null);
                if (deleted > 0) {
                    payload.dismiss();
                    owner.dismiss();
                } else {
                    Toast.makeText(owner.requireActivity(), "Failed to delete the event", Toast.LENGTH_SHORT).show();
                }
            }
            break;


        }

    }
}
