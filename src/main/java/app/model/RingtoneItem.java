/*
 * Immutable pair of a display name and a Uri; the constructor takes the Uri first.
 */
package app.model;

import android.net.Uri;

public final class RingtoneItem {
    public final String name;
    public final Uri uri;

    public RingtoneItem(Uri uri, String name) {
        this.name = name;
        this.uri = uri;
    }
}
