package app.model;

import android.net.Uri;

public final class RingtoneItem {
    public final String title;
    public final Uri uri;

    /**
     * The uri argument comes before the title.
     */
    public RingtoneItem(Uri uri, String title) {
        this.title = title;
        this.uri = uri;
    }
}
