/*
 * Rebuilds one of three app.model parcelables from a Parcel and creates typed arrays of it, with
 * the kind fixed at construction choosing the class for both methods.
 */
package data;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.CalendarEvent;
import app.model.DayIcon;
import app.model.TaskItem;

/**
 * The Parcelable.Creator shared by the app.model classes; kind 14 makes DayIcon, 15 CalendarEvent
 * and 16 TaskItem.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Only 14 and 15 are matched; any other kind, not just 16, yields a TaskItem, and newArray
        // below follows the same rule.
        switch (this.kind) {
            case 14:
                return new DayIcon(parcel);
            case 15:
                return new CalendarEvent(parcel);
            default:
                return new TaskItem(parcel);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 14:
                return new DayIcon[size];
            case 15:
                return new CalendarEvent[size];
            default:
                return new TaskItem[size];
        }
    }
}
