package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import data.ParcelCreator;

/**
 * id and dirty are not constructor parameters, so they stay 0 and false until set directly or read
 * from a parcel.
 */
public final class TaskItem implements Parcelable {
    public static final Parcelable.Creator<TaskItem> CREATOR = new ParcelCreator(16);
    public int status;
    public String token;
    public long lastSync;
    public boolean enabled;
    public String account;
    public long revision;
    public String key;
    public int attempts;
    public int id;
    public boolean dirty;

    public TaskItem(int status, String token, long lastSync, boolean enabled, String account, long revision, String key, int attempts) {
        this.status = status;
        this.token = token;
        this.lastSync = lastSync;
        this.enabled = enabled;
        this.account = account;
        this.revision = revision;
        this.key = key;
        this.attempts = attempts;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int parcelFlags) {
        // id is written first even though the constructor never sets it; the Parcel constructor
        // expects it first.
        parcel.writeInt(this.id);
        parcel.writeInt(this.status);
        parcel.writeString(this.token);
        parcel.writeLong(this.lastSync);
        // Booleans travel as a single byte of 1 or 0, and the reader treats any nonzero byte as
        // true.
        parcel.writeByte(this.enabled ? (byte) 1 : 0);
        parcel.writeString(this.account);
        parcel.writeLong(this.revision);
        parcel.writeString(this.key);
        parcel.writeInt(this.attempts);
        parcel.writeByte(this.dirty ? (byte) 1 : 0);
    }

    public TaskItem(Parcel parcel) {
        this.id = parcel.readInt();
        this.status = parcel.readInt();
        this.token = parcel.readString();
        this.lastSync = parcel.readLong();
        this.enabled = parcel.readByte() != 0;
        this.account = parcel.readString();
        this.revision = parcel.readLong();
        this.key = parcel.readString();
        this.attempts = parcel.readInt();
        this.dirty = parcel.readByte() != 0;
    }
}
