/*
 * Serves as one shared callback object for several unrelated interfaces, and the kind number fixed
 * at construction chooses which branch each method runs. The apply method holds the event store's
 * database steps: reading one long from a cursor, testing or advancing a cursor, joining blob rows
 * into one array, and loading transport contexts. For that last step, kind 12 runs the query and
 * hands the cursor to a new instance of kind 16, which maps the rows. The create method builds
 * registrar components from a container, and then chains remote config tasks. A kind means
 * something different in each method, so kind 9 throws a timeout in apply but builds a set
 * provider in create.
 */
package app.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import androidx.appcompat.widget.q3_2;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import app.components.ColorSelectCallback;
import app.components.ComponentSetProvider;
import app.components.ProviderConfig;
import app.components.StringPair;

import builder.ContextBuilder;

import calendar.CalendarSettingsManager;

import component.ComponentContainer;
import component.ComponentRegistrarProvider;
import component.ResultAction;
import component.ServiceLocator;

import config.ConfigUpdate;
import config.ResultHandler;

import db.DbTimeoutException;

import executor.PopupDismissListener;

import popup.PopupItemCallback;

import priority.PriorityMapper;

import scheduler.Logger;
import scheduler.RepeatGroupChangeListener;
import scheduler.SchedulerCallback;

import store.DatabaseFunction;
import store.EventStore;

import transport.ContextBuilders;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

public final class ComponentDispatcher
    implements  ComponentRegistrarProvider, PopupItemCallback, SchedulerCallback, DatabaseFunction, 
                CalendarSettingsManager, ProviderConfig, ServiceLocator, ResultHandler, OnFailureListener, 
                RepeatGroupChangeListener, SuccessContinuation
{

    // selects which of the shared callback behaviours this instance performs
    public final int kind;

    public ComponentDispatcher(int i)
    {
        kind = i;
    }

    @Override
    public List collectComponents(ComponentRegistrar componentregistrar)
    {
        return componentregistrar.getComponents();
    }

    /**
     * The result's type depends on kind (Long, Boolean, byte[] or a list of contexts), so callers
     * cast it to what their branch returns. Kinds with no case here, such as 0 through 8, fall
     * through to the crash report sender and must then be given a CrashlyticsReport.
     */
    @Override
    public Object apply(Object paramObject)
    {
        switch(kind) {
            // Kinds 9 and 11 never return: they wrap the incoming throwable as the cause of a
            // DbTimeoutException that names the step that timed out.
            case 9: {
                Throwable openError = (Throwable)paramObject;
                Logger localLogger6 = EventStore.logger;
                throw new DbTimeoutException("Timed out while trying to open db.", openError);
            }
            case 11: {
                Throwable lockError = (Throwable)paramObject;
                Logger localLogger7 = EventStore.logger;
                throw new DbTimeoutException("Timed out while trying to acquire the lock.", lockError);
            }
            // Reads only the first column of the first row; an empty cursor gives null, where kind
            // 10 gives 0 for the same case.
            case 17:
                Cursor localCursor = (Cursor)paramObject;
                Logger localLogger = EventStore.logger;
                return localCursor.moveToNext() ? Long.valueOf(localCursor.getLong(0)) : null;
            // The join with distinct rows lists only contexts that have at least one stored event;
            // the column order id, backend name, priority, extras is what kind 16 reads by index.
            case 12:
                SQLiteDatabase localSQLiteDatabase = (SQLiteDatabase)paramObject;
                Logger localLogger4 = EventStore.logger;
                return (List) EventStore.mapCursor(localSQLiteDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new ComponentDispatcher(16));
            case 10:
                Cursor cursor2 = (Cursor)paramObject;
                Logger localLogger2 = EventStore.logger;
                return cursor2.moveToNext() ? Long.valueOf(cursor2.getLong(0)) : 0l;
            case 13:
                Cursor localCursor1 = (Cursor)paramObject;
                Logger localLogger1 = EventStore.logger;
                return localCursor1.getCount() > 0;
            // Advances the cursor as a side effect, so repeated calls walk the rows.
            case 14:
                return ((Cursor)paramObject).moveToNext();
            // Two passes: the first collects each row's blob and sums the lengths so the result is
            // sized once, and the second copies the blobs end to end. Rows of 3 and 2 bytes give 5
            // bytes, with the second chunk starting at offset 3; no rows give an empty array.
            case 15:
                Cursor localCursor2 = (Cursor)paramObject;
                Logger localLogger3 = EventStore.logger;
                ArrayList<Object> blobs = new ArrayList();
                int count = 0;
                while(localCursor2.moveToNext()){
                    byte[] localByte = localCursor2.getBlob(0);
                    blobs.add(localByte);
                    count += localByte.length;
                }
                byte[] result = new byte[count];
                int offset = 0;
                for (int i = 0; i < blobs.size(); ++i) {
                    byte[] chunk = (byte[])blobs.get(i);
                    System.arraycopy(chunk, 0, result, offset, chunk.length);
                    offset += chunk.length;
                }
                return result;
            // Builds one context per row and never reads column 0, the id. Extras are stored as
            // Base64 text and decoded with flag 0, the default alphabet; a null column stays null.
            case 16:
                Cursor contextCursor = (Cursor) paramObject;
                Logger localLogger5 = EventStore.logger;
                ArrayList contexts = new ArrayList<>();
                while (contextCursor.moveToNext()) {
                    ContextBuilder builder = ContextBuilders.create();
                    builder.setBackendName(contextCursor.getString(1));
                    builder.setPriority(PriorityMapper.fromValue(contextCursor.getInt(2)));
                    String str = contextCursor.getString(3);
                    builder.extra = str == null ? null : Base64.decode(str, 0);
                    Object ctx = builder.buildBackend();
                    contexts.add(ctx);
                }
                return (Object)contexts;
        }
        return DataTransportCrashlyticsReportSender.a((CrashlyticsReport)paramObject);
    }

    @Override
    public void onConfigUpdate(ConfigUpdate r)
    {
    }

    @Override
    public void onError(Exception enumerabletoobservable)
    {
    }

    /**
     * Each kind maps to one component factory, and kinds 15 and above all reach the default
     * branch. Every branch that reads the container casts it to q3_2, so a container of another
     * class fails with ClassCastException, which the catch passes on unchanged.
     */
    @Override
    public Object create( ComponentContainer componentcontainer)
    {
        try {
            int i = kind;
            switch (i) {
            case 0:
                return AbtRegistrar.a((q3_2)componentcontainer);
            case 1:
                return ExecutorsRegistrar.a.get();
            case 2:
                return ExecutorsRegistrar.c.get();
            case 3:
                return ExecutorsRegistrar.b.get();
            case 4:
                ResultAction r0 = ExecutorsRegistrar.a;
                return PopupDismissListener.INSTANCE;
            case 5:
                return TransportRegistrar.b((q3_2)componentcontainer);
            case 6:
                return TransportRegistrar.c((q3_2)componentcontainer);
            case 7:
                return TransportRegistrar.a((q3_2)componentcontainer);
            case 8:
                return FirebaseInstallationsRegistrar.a((q3_2)componentcontainer);
            // Fetches the StringPair set from the container, makes sure the shared
            // ColorSelectCallback exists, then wraps both in a provider.
            case 9:
            {
                ColorSelectCallback callback = null;
                Set set = ((q3_2) componentcontainer).i(StringPair.class);
                callback = ColorSelectCallback.instance;
                // The first read skips the lock once the instance exists. The second read, under
                // the class lock, stops two threads that both saw null from each creating an
                // instance.
                if (callback == null) {
                    Class lock = ColorSelectCallback.class;
                    synchronized (lock) {
                        callback = ColorSelectCallback.instance;
                        if (callback == null) {
                            callback = ColorSelectCallback.instance = new ColorSelectCallback(0);
                        }
                    }
                }

                return new ComponentSetProvider(set, callback);
            }
            case 10:
                return FirebaseSessionsRegistrar.d((q3_2)componentcontainer);
            case 11:
                return FirebaseSessionsRegistrar.a((q3_2)componentcontainer);
            case 12:
                return FirebaseSessionsRegistrar.e((q3_2)componentcontainer);
            case 13:
                return FirebaseSessionsRegistrar.b((q3_2)componentcontainer);
            case 14:
                return FirebaseSessionsRegistrar.c((q3_2)componentcontainer);
            default:
                return FirebaseSessionsRegistrar.f((q3_2)componentcontainer);
            }
        } catch (Throwable thrown) {
            // Written as a throw statement so the compiler treats this path as ending; the helper
            // never actually returns.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onFailure( Exception exception)
    {
        FirebaseCrashlytics.a(exception);
    }

    /**
     * Kind 27 expects a ConfigContainer and every other kind expects a FetchResponse, so the
     * object passed in must match the kind or the cast fails.
     */
    @Override
    public Task then( Object obj)
    {
        int i = kind;
        switch (i) {
        case 27:
            return FirebaseRemoteConfig.e((ConfigContainer)obj);
        case 28:
            return FirebaseRemoteConfig.a((ConfigFetchHandler.FetchResponse)obj);
        default:
            return FirebaseRemoteConfig.c((ConfigFetchHandler.FetchResponse)obj);
        }
    }

    // passes any throwable on unchanged, checked or not
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased at runtime, so nothing is checked and the original throwable
        // object is thrown as it is.
        throw (T) thrown;
    }
}
