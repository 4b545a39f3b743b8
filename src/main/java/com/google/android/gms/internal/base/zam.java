/*
 * Subclass of f_2 whose only behaviour is passing 10 to the parent constructor.
 */
package com.google.android.gms.internal.base;

import r.f_2;

public final class zam extends f_2 {
    public zam() {
        super(10);
    }
}
