package app.components;

import app.calendar.StatsFragment;
import app.calendar.WeekViewFragment;
import app.activity.PopupActionListener;
import app.data.EventDao;
import app.datepicker.AppInfo;
import app.datepicker.DateDialogListener;
import app.datepicker.DateFormats;
import app.datepicker.TextSink;
import app.listener.MonthChangeListener;
import app.model.TaskItem;
import app.util.AppUtils;

import android.content.ClipData;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsetsController;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.d1_2;
import androidx.appcompat.widget.l2_2;
import androidx.appcompat.widget.t_2;
import androidx.fragment.app.c0_2;
import androidx.fragment.app.q0_2;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.viewpager2.widget.ViewPager2;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.TaskAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.CustomRecyclerView;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;

import e2.l_2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import k.g0_2;
import k.g_2;
import k.h_2;
import k.i_2;
import k.m_2;
import k.o_2;
import k.q_2;
import k.z_2;

import o0.t0_2;
import o0.y_2;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.joda.time.LocalDate;

import p0.j_2;
import p0.r_2;

/**
 * One class carries many unrelated behaviours: kind picks the behaviour and delegate holds the
 * object it works on. Each method casts delegate to the type its behaviour expects, so calling a
 * method meant for another kind throws ClassCastException.
 */
public class ColorSelectCallback
        implements l2_2, z_2, d1_2, m_2, g0.m_2, l0.c_2,
        q1.c_2, r_2, WebMessageListenerBoundaryInterface, DateDialogListener, TextSink, s3.b_2, g4.a_2 {

    public static volatile ColorSelectCallback instance;

    // Object the current behaviour works on; its type depends on kind.
    public Object delegate;
    // Selects which of the merged behaviours this instance performs.
    public int kind;

    /**
     * The integer part is year * 12 + zero-based month, the same month index that loadMonthDates
     * and loadMonthTasks decode. For example, 16 March 2024 gives 2024 * 12 + 2 = 24290, plus 15 /
     * 30 = 0.5, so 24290.5.
     */
    public static double getFractionalMonth(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // [0.00~0.99] representing days of a month, approximately.
        double fractionalDay = (day - 1) / (double) 30;

        return (year * 12 + month) + fractionalDay;
    }

    public boolean onExtrasCommand(int virtualViewId,int action,Bundle arguments){
        return false;
    }
    /**
     * The mask keeps the 32 bits as an unsigned value, so a stored -1 reads back as 4294967295.
     * The read uses the buffer's byte order and advances its position by 4.
     */
    public final long readUnsignedInt() {
        return ((ByteBuffer) delegate).getInt() & 4294967295L;
    }


    public final void setScrollOffset(float scrollOffset) {
        ((CustomRecyclerView) delegate).scaleFactor = scrollOffset;
    }
    /**
     * The cast to Buffer makes the call bind to Buffer.position(int), which is present on every
     * runtime. A negative result or one past the limit throws IllegalArgumentException.
     */
    public final void skipBytes(int amount) {
        ByteBuffer byteBuffer = (ByteBuffer) delegate;
        ((Buffer) byteBuffer).position(byteBuffer.position() + amount);
    }
    public ColorSelectCallback(Object obj, int kind) {
        this.kind = kind;
        this.delegate = obj;
    }
    /**
     * The picked time becomes startTime only here. DateFormats.timeFormat is shared, so the time
     * zone set on it stays in effect for every later user of that formatter.
     */
    @Override
    public final void onTimeConfirmed() {
        TaskAddActivity taskAddActivity = (TaskAddActivity) this.delegate;
        taskAddActivity.startTime = taskAddActivity.selectedTime;
        TimeZone userTimeZone = AppInfo.getUserTimeZone(taskAddActivity);
        DateFormat timeFormat = DateFormats.timeFormat;
        timeFormat.setTimeZone(userTimeZone);
        ((TaskAddActivity) this.delegate).timeText.setText(timeFormat.format(new Date(((TaskAddActivity) this.delegate).startTime)));
        ((TaskAddActivity) this.delegate).timeDialog.dismiss();
    }

    /**
     * Cancelling leaves startTime as it was, while selectedTime keeps whatever onTimeChanged last
     * stored.
     */
    @Override
    public final void onTimeCancelled() {
        ((TaskAddActivity) this.delegate).timeDialog.dismiss();
    }



    /**
     * A g0_2 menu has its k() menu told c(false) before the presenter's t callback, if one is set,
     * receives the event.
     */
    @Override
    public final void c(o_2 menu, boolean allMenusAreClosing) {
        if (menu instanceof g0_2) {
            menu.k().c(false);
        }
        z_2 callback = ((androidx.appcompat.widget.o_2) this.delegate).t;
        if (callback != null) {
            callback.c(menu, allMenusAreClosing);
        }
    }

    /**
     * The client is null when no provider matched the uri in the Context/Uri constructor, so only
     * a real client is released.
     */
    @Override
    public final void close() {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.delegate;
        if (contentProviderClient != null) {
            contentProviderClient.release();
        }
    }

    /**
     * Kind 17 moves the pager one page past the view's current item, and only when G is set. It
     * still returns true when G is not set.
     */
    @Override
    public final boolean d(View view) {
        switch (this.kind) {
            case 17:
                ViewPager2 viewPager2 = ((l_2) this.delegate).e;
                int currentItem = ((ViewPager2) view).getCurrentItem() + 1;
                if (viewPager2.G) {
                    viewPager2.b(currentItem);
                }
                return true;
        }
        // On a dismiss the view slides one full width and becomes invisible. It moves left for
        // direction 0 in right-to-left layout or direction 1 in left-to-right layout, and right
        // otherwise. A width of 300 gives an offset of -300 or +300.
        boolean dismissed = ((SwipeDismissBehavior) this.delegate).v(view);
        if (dismissed) {
            WeakHashMap weakHashMap = t0_2.a;
            boolean isRtl = view.getLayoutDirection() == 1;
            int swipeDirection = ((SwipeDismissBehavior) this.delegate).s;
            boolean slideLeft = (swipeDirection == 0 && isRtl) || (swipeDirection == 1 && !isRtl);
            int width = view.getWidth();
            view.offsetLeftAndRight(slideLeft ? -width : width);
            view.setAlpha(0.0f);
            SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.delegate;
            swipeDismissBehavior.getClass();
        }
        return dismissed;
    }

    /**
     * setTimeZone comes after the set calls. Because of this, the date fields computed in the
     * default zone are recombined with the new hour and minute in the user's zone. The result goes
     * only to selectedTime, and onTimeConfirmed commits it.
     */
    @Override
    public final void onTimeChanged(int hourOfDay, int minute) {
        TimeZone userTimeZone = AppInfo.getUserTimeZone((TaskAddActivity) this.delegate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(((TaskAddActivity) this.delegate).startTime);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.setTimeZone(userTimeZone);
        ((TaskAddActivity) this.delegate).selectedTime = calendar.getTime().getTime();
    }

    @Override
    public final void f() {
        c5.d_2.d.f();
    }

    /**
     * The presenter's own r menu is refused without touching N. Any other menu must be a g0_2, or
     * the cast throws.
     */
    @Override
    public final boolean g(o_2 menu) {
        androidx.appcompat.widget.o_2 presenter = (androidx.appcompat.widget.o_2) this.delegate;
        if (menu == presenter.r) {
            return false;
        }
        presenter.N = ((g0_2) menu).A.a;
        z_2 callback = presenter.t;
        if (callback != null) {
            return callback.g(menu);
        }
        return false;
    }

    /**
     * These two features must match what onPostMessage handles: string payloads (type 0) and
     * array-buffer payloads (type 1).
     */
    @Override
    public final String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public final boolean h(o_2 menu, MenuItem menuItem) {
        ((Toolbar) this.delegate).getClass();
        return false;
    }

    /**
     * The call is forwarded before the receiver's result code is set, so the forwarded handler
     * sees the code first.
     */
    @Override
    public final void i(int resultCode, Object obj) {
        c5.d_2.d.i(resultCode, obj);
        ((ProfileInstallReceiver) this.delegate).setResultCode(resultCode);
    }

    /**
     * Listeners are told only when there is no menu presenter or its l() is false. Iterating the
     * CopyOnWriteArrayList walks a snapshot, so listeners added or removed meanwhile do not
     * disturb the loop.
     */
    @Override
    public final void j(o_2 menu) {
        Toolbar toolbar = (Toolbar) this.delegate;
        androidx.appcompat.widget.o_2 menuPresenter = toolbar.i.I;
        if (!(menuPresenter != null && menuPresenter.l())) {
            Iterator it = ((CopyOnWriteArrayList) toolbar.V.b).iterator();
            while (it.hasNext()) {
                ((q0_2) it.next()).a.t(menu);
            }
        }
        ((Toolbar) this.delegate).getClass();
    }

    /**
     * All pending work on v is cleared first, since a null token removes every callback. A g_2
     * task for the next entry, or null after the last one, is then posted 200 ms later. The task
     * uses menu as its token so that m can cancel just that one. A menu missing from x posts
     * nothing.
     */
    @Override
    public final void k(o_2 menu, q_2 item) {
        i_2 popup = (i_2) this.delegate;
        popup.v.removeCallbacksAndMessages(null);
        int size = popup.x.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            } else if (menu == ((h_2) popup.x.get(index)).b) {
                break;
            } else {
                index++;
            }
        }
        if (index == -1) {
            return;
        }
        int nextIndex = index + 1;
        g_2 task = new g_2(this, nextIndex < popup.x.size() ? (h_2) popup.x.get(nextIndex) : null, item, menu, 0);
        popup.v.postAtTime(task, menu, SystemClock.uptimeMillis() + 200);
    }

    /**
     * This returns null both when there is no client and when the provider call fails, so callers
     * must handle a null cursor.
     */
    @Override
    public final Cursor l(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.delegate;
        if (contentProviderClient == null) {
            return null;
        }
        try {
            return contentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    @Override
    public final void m(o_2 menu, MenuItem menuItem) {
        ((i_2) this.delegate).v.removeCallbacksAndMessages(menu);
    }



    @Override
    public void n(int value) {
    }

    @Override
    public void o(int value) {
    }

    /**
     * Ports are wrapped even when no message is built. When payload types are supported, only type
     * 0 (string) and type 1 (array buffer) produce a message. Any other type builds none, and the
     * delegate is not called.
     */
    @Override
    public final void onPostMessage(WebView webView, InvocationHandler messageHandler, Uri uri, boolean isMainFrame, InvocationHandler replyProxyHandler) {

        WebMessageBoundaryInterface webMessageBoundaryInterfaceCastToSuppLibClass = (WebMessageBoundaryInterface) b8.b_2.a(WebMessageBoundaryInterface.class, messageHandler);
        InvocationHandler[] ports = webMessageBoundaryInterfaceCastToSuppLibClass.getPorts();
        PopupActionListener[] popupActionListenerArr = new PopupActionListener[ports.length];
        for (int index = 0; index < popupActionListenerArr.length; index++) {
            popupActionListenerArr[index] = new PopupActionListener(ports[index]);
        }
        f2.c_2 message = null;
        if (g2.m_2.a.b()) {
            WebMessagePayloadBoundaryInterface payload = (WebMessagePayloadBoundaryInterface) b8.b_2.a(WebMessagePayloadBoundaryInterface.class, webMessageBoundaryInterfaceCastToSuppLibClass.getMessagePayload());
            int type = payload.getType();
            if (type == 0) {
                message = new f2.c_2(payload.getAsString());
            } else if (type == 1) {
                message = new f2.c_2(payload.getAsArrayBuffer());
            }
        } else {
            message = new f2.c_2(webMessageBoundaryInterfaceCastToSuppLibClass.getData());
        }
        if (message != null) {
            JsReplyProxyBoundaryInterface replyProxy = (JsReplyProxyBoundaryInterface) b8.b_2.a(JsReplyProxyBoundaryInterface.class, replyProxyHandler);
            g2.h_2 peer = (g2.h_2) replyProxy.getOrCreatePeer(new g2.g_2(replyProxy));
            ((f2.d_2) this.delegate).onPostMessage(webView, message, uri, isMainFrame, peer);
        }
    }


    public p0.h_2 getSpanAtIndex(int index) {
        return null;
    }

    public p0.h_2 getSpanAt(int selectionStart) {
        return null;
    }

    @Override
    public final int p(Object obj) {
        return ((f0.g_2) obj).b;
    }

    @Override
    public final boolean q(Object obj) {
        return ((f0.g_2) obj).c;
    }

    @Override
    public void r(int position, float offset) {
    }

    /**
     * A new builder is used on each call, so every result is independent. Each n3.c_2 priority
     * gets its own config: HIGHEST has q 1000, DEFAULT has q 30000, and VERY_LOW has q and r both
     * 86400000.
     */
    @Override
    public final Object get() {
        y3.a_2 clock = (y3.a_2) ((d6.a_2) this.delegate).get();
        androidx.appcompat.widget.a0_2 configBuilder = new androidx.appcompat.widget.a0_2(20, (Object) null);
        n3.c_2 defaultPriority = n3.c_2.DEFAULT;
        f.c_2 defaultConfig = new f.c_2(11);
        Set defaultFlags = Collections.emptySet();
        if (defaultFlags == null) {
            throw new NullPointerException("Null flags");
        }
        defaultConfig.s = defaultFlags;
        defaultConfig.q = 30000L;
        defaultConfig.r = 86400000L;
        v3.c_2 defaultValue = defaultConfig.f();
        ((Map) configBuilder.r).put(defaultPriority, defaultValue);
        n3.c_2 highestPriority = n3.c_2.HIGHEST;
        f.c_2 highestConfig = new f.c_2(11);
        Set highestFlags = Collections.emptySet();
        if (highestFlags == null) {
            throw new NullPointerException("Null flags");
        }
        highestConfig.s = highestFlags;
        highestConfig.q = 1000L;
        highestConfig.r = 86400000L;
        v3.c_2 highestValue = highestConfig.f();
        ((Map) configBuilder.r).put(highestPriority, highestValue);
        n3.c_2 veryLowPriority = n3.c_2.VERY_LOW;
        f.c_2 veryLowConfig = new f.c_2(11);
        Set emptyFlags = Collections.emptySet();
        if (emptyFlags == null) {
            throw new NullPointerException("Null flags");
        }
        veryLowConfig.s = emptyFlags;
        veryLowConfig.q = 86400000L;
        veryLowConfig.r = 86400000L;
        v3.e_2[] idleFlags = {v3.e_2.DEVICE_IDLE};
        Set veryLowFlags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(idleFlags)));
        if (veryLowFlags == null) {
            throw new NullPointerException("Null flags");
        }
        // This replaces the empty set assigned above, so VERY_LOW alone carries the DEVICE_IDLE
        // flag.
        veryLowConfig.s = veryLowFlags;
        v3.c_2 veryLowValue = veryLowConfig.f();
        ((Map) configBuilder.r).put(veryLowPriority, veryLowValue);
        configBuilder.q = clock;
        if (configBuilder.q == null) {
            throw new NullPointerException("missing required property: clock");
        }
        // Every n3.c_2 constant needs an entry. Adding a constant without a put above makes this
        // throw IllegalStateException.
        if (((Map) configBuilder.r).keySet().size() < n3.c_2.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        // The filled map is handed to the result and the builder gets a fresh one, so later puts
        // on the builder cannot change the returned object.
        Map map = (Map) configBuilder.r;
        configBuilder.r = new HashMap<>();
        return new v3.b_2((y3.a_2) configBuilder.q, map);
    }

    /**
     * The label and an empty chart are set before entries for that period load. requireContext
     * throws IllegalStateException when the fragment is detached, which stops the load.
     */
    @Override
    public final void setText(String sharedText) {
        ((StatsFragment) delegate).timeText.setText(sharedText);
        ((StatsFragment) delegate).chart.clear();
        ((StatsFragment) delegate).requireContext();
        ArrayList entries = ((StatsFragment) delegate).loadPeriodEntries(sharedText);
        ((StatsFragment) delegate).showPieChart(entries);
    }


    /**
     * All signature byte arrays go into one list, wrapped as a single-element list, so they form
     * one certificate set in source order. k may throw NameNotFoundException.
     */
    public final t_2 buildFontRequest(ProviderInfo providerInfo, PackageManager packageManager) throws PackageManager.NameNotFoundException {
        String authority = providerInfo.authority;
        String packageName = providerInfo.packageName;
        Signature[] signatures = ((v4.e_2) this.delegate).k(packageManager, packageName);
        ArrayList arrayList = new ArrayList();
        for (Signature signature : signatures) {
            arrayList.add(signature.toByteArray());
        }
        return new t_2(authority, packageName, "emojicompat-emoji-font", Collections.singletonList(arrayList));
    }

    /**
     * The returned set is a read-only live view of the same set. The lock covers only its
     * creation, not later reads.
     */
    public final Set getUnmodifiableSet() {
        synchronized (((Set) delegate)) {
            return Collections.unmodifiableSet((Set) delegate);
        }
    }





    /**
     * The delegate stays null when no provider serves the uri. close and l both check for that.
     */
    public ColorSelectCallback(Context context, Uri uri) {
        kind = 8;
        delegate = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    public ColorSelectCallback(MaterialButtonToggleGroup delegate) {
        this(delegate, 29);
    }
    public ColorSelectCallback(w7.s_2 value) {
        this.kind = 6;
        this.delegate = value;
    }
    public ColorSelectCallback(WindowInsetsController windowInsetsController) {
        this.kind = 10;
        this.delegate = new y_2(windowInsetsController);
    }
    public ColorSelectCallback(View view) {
        this.kind = 10;
        // Before API 30 the View-based o0.x_2 is used instead of y_2.
        this.delegate = Build.VERSION.SDK_INT >= 30 ? new y_2(view) : new o0.x_2(view);
    }


    public ColorSelectCallback(ClipData clipData, int source) {
        this.kind = 9;
        this.delegate = Build.VERSION.SDK_INT >= 31 ? new o0.c_2(clipData, source) : new o0.e_2(clipData, source);
    }

    /**
     * Type 11 builds j_2 on API 26+ and p0.i_2 below it. Type 20 builds a main-looper Handler.
     * Type 26 leaves delegate null. Every other type gets an empty HashSet, which
     * getUnmodifiableSet expects.
     */
    public ColorSelectCallback(int type) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        this.kind = type;
        if (type == 11) {
            this.delegate = Build.VERSION.SDK_INT >= 26 ? new j_2(this) : new p0.i_2(this);
            return;
        }
        if (type != 20) {
            if (type != 26) {
                this.delegate = new HashSet();
                return;
            }
            return;
        }
        Looper mainLooper = Looper.getMainLooper();
        Handler handler = null;
        if (Build.VERSION.SDK_INT >= 28) {
            handler = l.d_2.b(mainLooper);
        } else {
            try {
                // Below API 28 the three-argument constructor is reached reflectively with TRUE as
                // its flag. If it cannot be reached, the plain Handler at the end is used instead.
                handler = (Handler) Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(mainLooper, null, Boolean.TRUE);
            } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
            } catch (InvocationTargetException e) {
                // Failures thrown by the constructor itself are rethrown unwrapped when they are a
                // RuntimeException or an Error.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw ((RuntimeException) cause);
                }
                if (cause instanceof Error) {
                    throw ((Error) cause);
                }
                throw new RuntimeException(cause);
            }
        }
        if (handler == null) {
            handler = new Handler(mainLooper);
        }
        this.delegate = handler;
    }


    public ColorSelectCallback(ByteBuffer byteBuffer) {
        this.kind = 15;
        this.delegate = byteBuffer;
        // This changes the caller's buffer too. readUnsignedInt depends on this big-endian order.
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }


    public final void resetRecyclerScroll() {
        CustomRecyclerView recyclerView = (CustomRecyclerView) this.delegate;
        int scrollState = CustomRecyclerView.scrollState;
        recyclerView.getClass();
    }

    public ColorSelectCallback() {
        kind = 14;
        delegate = Build.VERSION.SDK_INT >= 28 ? new androidx.emoji2.text.e_2() : new androidx.emoji2.text.d_2();
    }

    /**
     * The index is year * 12 + zero-based month. For example, 24290 gives 2024 and 24290 % 12 + 1
     * = 3, so the range is 1 to 31 March.
     */
    public final ArrayList loadMonthDates(int monthIndex) {
        MonthChangeListener listener = (MonthChangeListener) delegate;
        int year = monthIndex / 12;
        int month = (monthIndex % 12) + 1;
        c0_2 fragment = (WeekViewFragment) listener;
        LocalDate firstDay = new LocalDate(year, month, 1);
        int lastDayOfMonth = firstDay.dayOfMonth().getMaximumValue();
        LocalDate lastDay = new LocalDate(year, month, lastDayOfMonth);
        return AppUtils.loadEvents(fragment.requireActivity(), firstDay, lastDay, true);
    }

    /**
     * The parameter is a month index like loadMonthDates', not a year. The range runs from the
     * start of the first day to 1 ms before the next month starts, in the default zone, and
     * BETWEEN includes both ends.
     */
    public final ArrayList loadMonthTasks(int newYear) {
        MonthChangeListener listener = (MonthChangeListener) delegate;
        int year = newYear / 12;
        int month = (newYear % 12) + 1;
        WeekViewFragment fragment = (WeekViewFragment) listener;
        LocalDate firstDay = new LocalDate(year, month, 1);
        int lastDayOfMonth = firstDay.dayOfMonth().getMaximumValue();
        LocalDate lastDay = new LocalDate(year, month, lastDayOfMonth);
        ArrayList list = new ArrayList<>();
        long startMillis = firstDay.toDateTimeAtStartOfDay().getMillis();
        long endMillis = lastDay.plusDays(1).toDateTimeAtStartOfDay().minusMillis(1).getMillis();
        SimpleDateFormat dateFormat = DateFormats.dateFormat;
        // With the "Tasks" preference off, the empty list is returned.
        if (AppUtils.getBooleanPref(fragment.requireContext(), "Tasks", true)) {
            boolean hideComplete = AppUtils.getBooleanPref(fragment.requireContext(), "hide complete Task", true);
            EventDao eventDao = fragment.eventDao;
            if (hideComplete) {
                // Each column read below must exist in this result, or getColumnIndexOrThrow
                // throws IllegalArgumentException. "Tittle" must match the column name as stored.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM TaskInstance WHERE StartDate BETWEEN ? AND ? AND isComplete = 0 ORDER BY StartDate ASC",
                        2);
                query.bindLong(1, startMillis);
                query.bindLong(2, endMillis);
                RoomDatabase database = (RoomDatabase) eventDao.database;
                database.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int taskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "TaskID");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Tittle");
                    int startDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "StartDate");
                    int allDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isAllDay");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Description");
                    int reminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Reminder");
                    int repeatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Repeat");
                    int taskDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "TaskDay");
                    int completeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isComplete");
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        TaskItem item = new TaskItem();
                        item.id = cursor.getInt(idIndex);
                        item.taskId = cursor.getInt(taskIdIndex);
                        item.title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        item.startDate = cursor.getLong(startDateIndex);
                        item.isAllDay = cursor.getInt(allDayIndex) != 0;
                        item.description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        item.reminder = cursor.getLong(reminderIndex);
                        item.repeat = cursor.isNull(repeatIndex) ? null : cursor.getString(repeatIndex);
                        item.taskDay = cursor.getInt(taskDayIndex);
                        item.isComplete = cursor.getInt(completeIndex) != 0;
                        list.add(item);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
            } else {
                list = eventDao.getInstancesBetween(startMillis, endMillis);
            }
        }
        return list;
    }
}
