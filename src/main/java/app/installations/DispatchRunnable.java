/*
 * Runs one of three deferred jobs picked by mode: calling b(flag) on a c_2, refreshing an
 * installation entry and reporting the result back to that c_2, or showing the soft keyboard for a
 * View. In the refresh job the flag forces a refresh, and in the keyboard job it selects the
 * window-controller path.
 */
package app.installations;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.a0_2;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.WeakHashMap;

import o0.g2_2;
import o0.o0_2;
import o0.t0_2;

import app.installations.c_2;
import app.installations.e_2;

public final class DispatchRunnable implements Runnable {
    public final boolean flag;
    /**
     * 0 and 1 select the c_2 jobs; any other value treats target as a View.
     */
    public final int mode;
    public final Object target;

    public DispatchRunnable(int id, Object target, boolean flag) {
        this.mode = id;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((c_2) target).b(flag);
                break;
            case 1: {
                c_2 installations = (c_2) target;
                boolean forceRefresh = flag;
                v5.a_2 entry;
                // The entry is read while holding both the static monitor c_2.m and the lock from
                // a0_2.a, and the finally releases that lock even if k() throws; app.a() runs
                // before either is used.
                synchronized (c_2.m) {
                    f5.h_2 app = installations.a;
                    app.a();
                    a0_2 lock = a0_2.a(app.a);
                    try {
                        entry = installations.c.k();
                    } finally {
                        if (lock != null) {
                            lock.l();
                        }
                    }
                }
                v5.c_2 registerError;
                v5.a_2 updated;
                Exception error;
                try {
                    registerError = v5.c_2.REGISTER_ERROR;
                    v5.c_2 status = entry.b;
                    // REGISTER_ERROR and UNREGISTERED entries go through j(entry). Any other
                    // status goes through c(entry), but only when forceRefresh is set or
                    // d.b(entry) returns true; otherwise the job ends with nothing reported.
                    if (status != registerError && status != v5.c_2.UNREGISTERED) {
                        if (!forceRefresh && !installations.d.b(entry)) {
                            return;
                        }
                        updated = installations.c(entry);
                    } else {
                        updated = installations.j(entry);
                    }
                } catch (e_2 e) {
                    error = e;
                    installations.k(error);
                    return;
                }
                // updated is passed to g and n before its status is checked, so even an error
                // status reaches both.
                installations.g(updated);
                installations.n(entry, updated);
                if (updated.b == v5.c_2.REGISTERED) {
                    installations.m(updated.a);
                }
                v5.c_2 newStatus = updated.b;
                // The resulting status decides the outcome: REGISTER_ERROR reports a new e_2,
                // NOT_GENERATED or ATTEMPT_MIGRATION report an IOException, and every other status
                // goes to l(updated).
                if (newStatus == registerError) {
                    error = new e_2();
                } else {
                    if (newStatus != v5.c_2.NOT_GENERATED && newStatus != v5.c_2.ATTEMPT_MIGRATION) {
                        installations.l(updated);
                        return;
                    }
                    error = new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request.");
                }
                installations.k(error);
                break;
            }
            default: {
                View view = (View) target;
                if (flag) {
                    WeakHashMap weakHashMap = t0_2.a;
                    g2_2 impl;
                    // Below API 30 the controller is built from the hosting Activity's window;
                    // from 30 on, o0_2.c supplies it.
                    if (Build.VERSION.SDK_INT < 30) {
                        // walk the context chain up to the hosting activity's window
                        Context context = view.getContext();
                        while (true) {
                            if (context instanceof ContextWrapper) {
                                if (!(context instanceof Activity)) {
                                    context = ((ContextWrapper) context).getBaseContext();
                                    continue;
                                }
                                Window window = ((Activity) context).getWindow();
                                if (window != null) {
                                    impl = new g2_2(window, view);
                                    break;
                                }
                            }
                            // Reached when the chain ends in a context that is not a
                            // ContextWrapper, or when the Activity has no window.
                            impl = null;
                            break;
                        }
                    } else {
                        impl = o0_2.c(view);
                    }
                    // When a controller was found, impl.a.v() replaces the InputMethodManager
                    // call. Without one, or when flag is false, the keyboard is requested directly
                    // with SHOW_IMPLICIT.
                    if (impl != null) {
                        impl.a.v();
                        break;
                    }
                }
                ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                break;
            }
        }
    }
}
