/*
 * Holds the ConfigUpdate passed at construction next to an initially empty map of entries.
 */
package app.cache;

import android.content.Context;

import java.util.HashMap;

import config.ConfigUpdate;

public final class ComponentCache {
    public final HashMap entries = new HashMap<>();
    public final ConfigUpdate configUpdate;

    public ComponentCache(Context context, ConfigUpdate configUpdate) {
        this.configUpdate = configUpdate;
    }
}
