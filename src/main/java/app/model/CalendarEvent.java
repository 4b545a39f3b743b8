package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import data.ParcelCreator;

/**
 * Parcelable record of seventeen fields, of which only etag can be reassigned after construction.
 */
public final class CalendarEvent implements Parcelable {
    public static final Parcelable.Creator<CalendarEvent> CREATOR = new ParcelCreator(15);
    public final int jobId;
    public final int state;
    public final long bytesTotal;
    public final int flags;
    public final String url;
    public final String mimeType;
    public final String path;
    public final int errorCode;
    public final long createdAt;
    public final long updatedAt;
    public final String title;
    public final String description;
    public final int priority;
    public final int retryCount;
    public String etag;
    public final String lastModified;
    public final String checksum;

    public CalendarEvent(int jobId, int state, long bytesTotal, int flags, String url, String mimeType, String path, int errorCode, long createdAt, long updatedAt, String title, String description, int priority, int retryCount, String etag, String lastModified, String checksum) {
        this.jobId = jobId;
        this.state = state;
        this.bytesTotal = bytesTotal;
        this.flags = flags;
        this.url = url;
        this.mimeType = mimeType;
        this.path = path;
        this.errorCode = errorCode;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.title = title;
        this.description = description;
        this.priority = priority;
        this.retryCount = retryCount;
        this.etag = etag;
        this.lastModified = lastModified;
        this.checksum = checksum;
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int parcelFlags) {
        parcel.writeInt(this.jobId);
        parcel.writeInt(this.state);
        parcel.writeLong(this.bytesTotal);
        parcel.writeInt(this.flags);
        parcel.writeString(this.url);
        parcel.writeString(this.mimeType);
        parcel.writeString(this.path);
        parcel.writeInt(this.errorCode);
        parcel.writeLong(this.createdAt);
        parcel.writeLong(this.updatedAt);
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        parcel.writeInt(this.priority);
        parcel.writeInt(this.retryCount);
        parcel.writeString(this.etag);
        parcel.writeString(this.lastModified);
        parcel.writeString(this.checksum);
    }

    /**
     * Reads must follow writeToParcel field for field. A string written as null comes back as
     * null.
     */
    public CalendarEvent(Parcel parcel) {
        this.jobId = parcel.readInt();
        this.state = parcel.readInt();
        this.bytesTotal = parcel.readLong();
        this.flags = parcel.readInt();
        this.url = parcel.readString();
        this.mimeType = parcel.readString();
        this.path = parcel.readString();
        this.errorCode = parcel.readInt();
        this.createdAt = parcel.readLong();
        this.updatedAt = parcel.readLong();
        this.title = parcel.readString();
        this.description = parcel.readString();
        this.priority = parcel.readInt();
        this.retryCount = parcel.readInt();
        this.etag = parcel.readString();
        this.lastModified = parcel.readString();
        this.checksum = parcel.readString();
    }
}
