/*
 * Reads a string resource in the context's current language.
 */
package app.res;

import android.content.Context;

public abstract class ResourceHelper {
    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
