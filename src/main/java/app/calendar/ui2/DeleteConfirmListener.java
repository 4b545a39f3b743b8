/*
 * Handles the confirm button of the repeating-event delete dialog built by ClickHandler. The
 * choice is made by comparing the radio id stored in the sheet with the "this event only" button.
 * A match adds the occurrence's UTC start stamp to the event's EXDATE list; any other choice
 * deletes every row whose ORIGINAL_ID points at the series, then the series row itself. On success
 * it shows a toast and closes both the dialog and the sheet.
 */
package app.calendar.ui2;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class DeleteConfirmListener implements View.OnClickListener {

    public final EventInfoFragment sheet;
    /**
     * The "this event only" radio button; only its id is read, to match against
     * sheet.checkedOptionId.
     */
    public final RadioButton option;
    /**
     * Comma-separated EXDATE value as read from the provider before the dialog opened; may be null
     * or empty.
     */
    public final String exdates;
    public final int eventId;
    public final Dialog dialog;

    public DeleteConfirmListener(EventInfoFragment sheet, RadioButton option,
        String exdates, int eventId, Dialog dialog) {
        this.sheet = sheet;
        this.option = option;
        this.exdates = exdates;
        this.eventId = eventId;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Uses the selection recorded in the sheet rather than option.isChecked().
        if (sheet.checkedOptionId == option.getId()) {
            // Only this occurrence: add its start time to the event's exdate list
            ContentValues values = new ContentValues();
            // The RRULE is written back together with EXDATE, taken from the sheet's event object
            // rather than the queried row.
            values.put(CalendarContract.Events.RRULE, sheet.event.rrule);

            // The stamp uses the UTC basic form yyyyMMdd'T'HHmmss'Z' with the zone forced to UTC,
            // so the device's local offset cannot shift it.
            SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyyMMdd'T'HHmmss'Z'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            String updatedExdates = sdf.format(new Date(sheet.event.startTime));

            // With no existing exclusions the new stamp is written alone. Otherwise it is merged:
            // existing "A,B" plus new C becomes "A,B,C", and if C is already listed the list is
            // written back unchanged.
            if (this.exdates != null && !this.exdates.isEmpty()) {
                String[] existingDates = this.exdates.split(",");
                List<String> dateList = new ArrayList<>(Arrays.asList(
                    existingDates));
                if (!dateList.contains(updatedExdates)) {
                    dateList.add(updatedExdates);
                }

                StringBuilder stringBuilder = new StringBuilder();
                // Rejoins with commas only between items, so no trailing comma is produced.
                for (Iterator<String> iterator = dateList.iterator(); iterator.hasNext(); ) {
                    String date = iterator.next();
                    stringBuilder.append(date);
                    if (iterator.hasNext()) {
                        stringBuilder.append(",");
                    }
                }
                updatedExdates = stringBuilder.toString();
            }
            values.put(CalendarContract.Events.EXDATE, updatedExdates);
            int rowsUpdated = sheet.requireContext().getContentResolver()
                .update(
                    ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,
                        eventId), values,
                    null,
                    null);
            // Success is judged by the provider reporting at least one updated row; on failure the
            // dialog stays open.
            if (rowsUpdated > 0) {
                Toast.makeText(sheet.requireActivity(), "Delete Success", Toast.LENGTH_SHORT)
                    .show();
                dialog.dismiss();
                sheet.dismiss();
            } else {
                Toast.makeText(sheet.requireActivity(), "Delete Failed", Toast.LENGTH_SHORT)
                    .show();
            }
        } else {
            // All occurrences: delete the child events, then the original event
            int originalId =
                (sheet.event.originalId > 0) ? sheet.event.originalId :
                sheet.event.id;
            Uri calendarUri = CalendarContract.Events.CONTENT_URI;
            String[] projection =
                {CalendarContract.Events._ID, CalendarContract.Events.RRULE,
                    CalendarContract.Events.EXDATE};
            // Exception rows point at the series through ORIGINAL_ID. An event with originalId 42
            // therefore resolves to series 42, while a master row with no positive originalId uses
            // its own id.
            String selection = CalendarContract.Events.ORIGINAL_ID + " = ?";
            String[] selectionArgs = {String.valueOf(originalId)};
            Cursor cursor = sheet.requireActivity().getContentResolver()
                .query(calendarUri, projection, selection, selectionArgs,
                    null);
            if (cursor != null) {
                try {
                    // Each child is deleted by its own id URI, one provider call per row.
                    while (cursor.moveToNext()) {
                        long childId =
                            cursor.getLong(
                                cursor.getColumnIndex(CalendarContract.Events._ID));
                        Uri eventUri = ContentUris.withAppendedId(
                            CalendarContract.Events.CONTENT_URI, childId);
                        sheet.requireActivity().getContentResolver()
                            .delete(eventUri, null,
                                null);
                    }
                } finally {
                    // The series row is deleted in the finally block, after the cursor closes,
                    // even if a child delete throws. This only happens when the query returned a
                    // cursor.
                    cursor.close();
                    Uri uri = ContentUris.withAppendedId(
                        CalendarContract.Events.CONTENT_URI, originalId);
                    int rowAffected = sheet.requireActivity()
                        .getContentResolver()
                        .delete(uri, null,
                            null);
                    // Only success gives feedback here; with no row deleted there is no toast and
                    // the dialog stays open.
                    if (rowAffected > 0) {
                        Toast.makeText(sheet.requireActivity(), "Delete Success", Toast.LENGTH_SHORT)
                            .show();
                        dialog.dismiss();
                        sheet.dismiss();
                    }
                }
            }
        }
    }
}
