package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import data.ParcelCreator;

public final class DayIcon implements Parcelable {
    public static final Parcelable.Creator<DayIcon> CREATOR = new ParcelCreator(14);
    public int flags;
    public final long id;
    public final String name;
    public int version;

    public DayIcon(long id, String name, int version) {
        this.id = id;
        this.name = name;
        this.version = version;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int parcelFlags) {
        // Only id and name are parcelled, and the Parcel constructor reads them in this same
        // order, so the two methods must change together.
        parcel.writeLong(this.id);
        parcel.writeString(this.name);
    }

    public DayIcon(Parcel parcel) {
        this.id = parcel.readLong();
        this.name = parcel.readString();
    }
}
