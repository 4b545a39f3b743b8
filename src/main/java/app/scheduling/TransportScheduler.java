/*
 * Bundles the executor, backend registry, store, serializer and event storage that
 * ScheduleEventRunnable reads from a scheduler; the class only stores them.
 */
package app.scheduling;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import q3.q_2;

import r3.g_2;

import app.scheduling.c_2;

import v3.l_2;

import w3.d_2;

public final class TransportScheduler implements c_2 {
    /**
     * The logger is named after q_2's class rather than this one, so warnings logged here appear
     * under that name.
     */
    public static final Logger logger = Logger.getLogger(q_2.class.getName());
    public final g_2 backendRegistry;
    public final Executor executor;
    public final x3.c_2 eventStorage;
    public final d_2 eventSerializer;
    public final l_2 store;

    public TransportScheduler(Executor executor, g_2 backendRegistry, l_2 store, d_2 eventSerializer, x3.c_2 eventStorage) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.store = store;
        this.eventSerializer = eventSerializer;
        this.eventStorage = eventStorage;
    }
}
