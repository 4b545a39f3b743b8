package app.model;

import android.graphics.drawable.Drawable;

public final class StickerItem {
    public final String label;
    public final Drawable icon;

    /**
     * Immutable pairing of a display label with its icon.
     */
    public StickerItem(String label, Drawable icon) {
        this.label = label;
        this.icon = icon;
    }
}
