/*
 * Unchecked exception with an optional detail message passed to RuntimeException.
 */
package com.google.android.gms.internal.stats;

public final class zzi extends RuntimeException {
    public zzi(String details) {
        super(details);
    }

    public zzi() {
    }
}
