/*
 * Immutable pair of a name and a Drawable, built from a label and an icon.
 */
package app.model;

import android.graphics.drawable.Drawable;

public final class StickerItem {
    public final String name;
    public final Drawable drawable;

    public StickerItem(String label, Drawable icon) {
        this.name = label;
        this.drawable = icon;
    }
}
