/*
 * Runs one of two deferred jobs chosen by mode: mode 0 schedules an event through a
 * TransportScheduler, and any other mode forwards the four stored objects to the static
 * UserMetadata.a. The fields are typed Object and cast per mode, so what each one holds depends on
 * the mode.
 */
package app.scheduling;

import com.google.firebase.crashlytics.internal.metadata.UserMetadata;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import n3.g_2;

import o3.d_2;

import q3.h_2;
import q3.i_2;

import w3.k_2;

public final class ScheduleEventRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object input;
    public final Object callback;
    public final Object payload;

    /**
     * id comes last in the argument list but is stored as mode.
     */
    public ScheduleEventRunnable(Object target, Object input, Object callback, Object payload, int id) {
        this.mode = id;
        this.target = target;
        this.input = input;
        this.callback = callback;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                TransportScheduler scheduler = (TransportScheduler) this.target;
                i_2 transportContext = (i_2) this.input;
                g_2 scheduleCallback = (g_2) this.callback;
                h_2 event = (h_2) this.payload;
                Logger logger = TransportScheduler.logger;
                try {
                    // The backend is looked up by transportContext.a. The callback receives null
                    // once the persist task has been handed to storage, or it receives the
                    // exception when the lookup misses or any step throws.
                    r3.h_2 backend = scheduler.backendRegistry.a(transportContext.a);
                    if (backend == null) {
                        String message = String.format("Transport backend '%s' is not registered", transportContext.a);
                        logger.warning(message);
                        scheduleCallback.c(new IllegalArgumentException(message));
                    } else {
                        // The event the backend returns, not the original, goes into the persist
                        // task.
                        h_2 decorated = ((d_2) backend).a(event);
                        x3.c_2 storage = scheduler.eventStorage;
                        z1.h_2 persistTask = new z1.h_2(scheduler, transportContext, decorated, 1);
                        ((k_2) storage).B(persistTask);
                        scheduleCallback.c(null);
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    scheduleCallback.c(e);
                }
                break;
            }
            default:
                UserMetadata.a((UserMetadata) this.target, (String) this.input, (Map) this.callback, (List) this.payload);
                break;
        }
    }
}
