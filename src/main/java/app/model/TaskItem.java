/*
 * Mutable task record that travels between components as a Parcelable. It can be built empty, from
 * eight constructor values, or from a Parcel written by writeToParcel. The write and read methods
 * share one field order, and that order is the only contract between them.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import data.ParcelCreator;

/**
 * id and isComplete are not constructor parameters, so they stay 0 and false until set directly or read
 * from a parcel.
 */
public final class TaskItem implements Parcelable {
    /**
     * The ParcelCreator argument 16 distinguishes this creator from those of the other model
     * classes.
     */
    public static final Parcelable.Creator<TaskItem> CREATOR = new ParcelCreator(16);
    public int taskId;
    public String title;
    public long startDate;
    public boolean isAllDay;
    public String description;
    public long reminder;
    public String repeat;
    public int taskDay;
    public int id;
    public boolean isComplete;

    /**
     * Leaves every field at its default of 0, false or null.
     */
    public TaskItem() {
    }

    public TaskItem(int taskId, String title, long startDate, boolean isAllDay, String description, long reminder, String repeat, int taskDay) {
        this.taskId = taskId;
        this.title = title;
        this.startDate = startDate;
        this.isAllDay = isAllDay;
        this.description = description;
        this.reminder = reminder;
        this.repeat = repeat;
        this.taskDay = taskDay;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int parcelFlags) {
        parcel.writeInt(this.id);
        parcel.writeInt(this.taskId);
        parcel.writeString(this.title);
        parcel.writeLong(this.startDate);
        parcel.writeByte(this.isAllDay ? (byte) 1 : 0);
        parcel.writeString(this.description);
        parcel.writeLong(this.reminder);
        parcel.writeString(this.repeat);
        parcel.writeInt(this.taskDay);
        parcel.writeByte(this.isComplete ? (byte) 1 : 0);
    }

    /**
     * Mirrors the order used in writeToParcel; any nonzero byte reads as true, so a byte written
     * as 1 restores isAllDay as true.
     */
    public TaskItem(Parcel parcel) {
        this.id = parcel.readInt();
        this.taskId = parcel.readInt();
        this.title = parcel.readString();
        this.startDate = parcel.readLong();
        this.isAllDay = parcel.readByte() != 0;
        this.description = parcel.readString();
        this.reminder = parcel.readLong();
        this.repeat = parcel.readString();
        this.taskDay = parcel.readInt();
        this.isComplete = parcel.readByte() != 0;
    }
}
