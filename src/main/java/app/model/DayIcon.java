package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import data.ParcelCreator;

public final class DayIcon implements Parcelable {
    public static final Parcelable.Creator<DayIcon> CREATOR = new ParcelCreator(14);
    public int id;
    public final long dayDate;
    public final String stickerName;
    public int imageResource;

    public DayIcon(long dayDate, String stickerName, int imageResource) {
        this.dayDate = dayDate;
        this.stickerName = stickerName;
        this.imageResource = imageResource;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int parcelFlags) {
        // Only dayDate and stickerName are parcelled, and the Parcel constructor reads them in this same
        // order, so the two methods must change together.
        parcel.writeLong(this.dayDate);
        parcel.writeString(this.stickerName);
    }

    public DayIcon(Parcel parcel) {
        this.dayDate = parcel.readLong();
        this.stickerName = parcel.readString();
    }
}
