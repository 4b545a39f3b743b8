/*
 * Immutable holder that pairs a display label and a package name with an icon Drawable; the
 * constructor takes the label first and the icon last.
 */
package app.model;

import android.graphics.drawable.Drawable;

public final class AppEntry {
    public final Drawable icon;
    public final String label;
    public final String packageName;

    public AppEntry(String label, String packageName, Drawable icon) {
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
    }
}
