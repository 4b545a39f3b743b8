/*
 * Carries one calendar event's data between Android components as a Parcelable. The public
 * constructor fills every field from its arguments. writeToParcel and the Parcel constructor save
 * and restore the fields as a fixed sequence of ints, longs and strings. That sequence is the wire
 * format, so the two methods must stay in step.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import data.ParcelCreator;

/**
 * Parcelable record of seventeen fields, of which only reminderMinutes can be reassigned after construction.
 */
public final class CalendarEvent implements Parcelable {
    /**
     * Built from the shared ParcelCreator with argument 15, where DayIcon and TaskItem pass 14 and
     * 16.
     */
    public static final Parcelable.Creator<CalendarEvent> CREATOR = new ParcelCreator(15);
    public final int id;
    public final int originalId;
    public final long originalInstanceTime;
    public final int originalAllDay;
    public final String title;
    public final String location;
    public final String description;
    public final int color;
    public final long startTime;
    public final long endTime;
    public final String timeZone;
    public final String accountName;
    public final int dayOfMonth;
    public final int allDay;
    public String reminderMinutes;
    public final String rrule;
    public final String exdate;

    /**
     * Takes all seventeen values in declaration order; strings are stored as given, null included,
     * and writeString accepts null.
     */
    public CalendarEvent(int id, int originalId, long originalInstanceTime, int originalAllDay, String title, String location, String description, int color, long startTime, long endTime, String timeZone, String accountName, int dayOfMonth, int allDay, String reminderMinutes, String rrule, String exdate) {
        this.id = id;
        this.originalId = originalId;
        this.originalInstanceTime = originalInstanceTime;
        this.originalAllDay = originalAllDay;
        this.title = title;
        this.location = location;
        this.description = description;
        this.color = color;
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeZone = timeZone;
        this.accountName = accountName;
        this.dayOfMonth = dayOfMonth;
        this.allDay = allDay;
        this.reminderMinutes = reminderMinutes;
        this.rrule = rrule;
        this.exdate = exdate;
    }

    @Override
    public final int describeContents() {
        // Returns 0 because no field is a file descriptor, so the parcel holds no special objects.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int parcelFlags) {
        parcel.writeInt(this.id);
        parcel.writeInt(this.originalId);
        parcel.writeLong(this.originalInstanceTime);
        parcel.writeInt(this.originalAllDay);
        parcel.writeString(this.title);
        parcel.writeString(this.location);
        parcel.writeString(this.description);
        parcel.writeInt(this.color);
        parcel.writeLong(this.startTime);
        parcel.writeLong(this.endTime);
        parcel.writeString(this.timeZone);
        parcel.writeString(this.accountName);
        parcel.writeInt(this.dayOfMonth);
        parcel.writeInt(this.allDay);
        parcel.writeString(this.reminderMinutes);
        parcel.writeString(this.rrule);
        parcel.writeString(this.exdate);
    }

    /**
     * Reads back exactly the sequence that writeToParcel produced; for example, the third read is
     * a long because originalInstanceTime was written third with writeLong.
     */
    public CalendarEvent(Parcel parcel) {
        this.id = parcel.readInt();
        this.originalId = parcel.readInt();
        this.originalInstanceTime = parcel.readLong();
        this.originalAllDay = parcel.readInt();
        this.title = parcel.readString();
        this.location = parcel.readString();
        this.description = parcel.readString();
        this.color = parcel.readInt();
        this.startTime = parcel.readLong();
        this.endTime = parcel.readLong();
        this.timeZone = parcel.readString();
        this.accountName = parcel.readString();
        this.dayOfMonth = parcel.readInt();
        this.allDay = parcel.readInt();
        this.reminderMinutes = parcel.readString();
        this.rrule = parcel.readString();
        this.exdate = parcel.readString();
    }
}
