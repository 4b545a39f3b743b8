/*
 * Hosts the app's four bottom tabs and routes launch intents. onCreate reads the default calendar
 * view, posts an install report to a remote API while the stored install count is "0", and makes
 * sure AddEventService runs. It then resolves the two tab colors, shows the calendar tab and
 * handles the launching intent. switchTab recolors the tab bar and swaps the fragment in the
 * container. handleIntent turns intent actions into dialogs or new activities, both for the first
 * intent and for later ones passed to onNewIntent.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Base64;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.calendar.CalendarFragment;
import app.calendar.ui2.EventInfoFragment;
import app.calendar.ui2.EventShowDialog;
import app.datepicker.DateFormats;
import androidx.core.content.ContextCompat;
import app.model.CalendarEvent;
import app.model.TaskItem;
import app.ui.BaseActivity;
import app.ui.MainTabClickListener;

import retrofit2.Callback;
import retrofit2.Response;

import com.talnemex.calendar.planagenda.taskmanager.R;
import com.talnemex.calendar.planagenda.taskmanager.SERVICE.AddEventService;

import app.network.DialogUtils;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import app.util.AppUtils;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import api.ApiClient;
import api.ApiService;

public class MainActivity extends BaseActivity implements Callback<String> {

    public static MainActivity instance;
    /**
     * Loaded in onCreate and set back to null in onDestroy, so it only holds a value while an
     * instance is alive.
     */
    public static String currentViewName ;
    /**
     * themeColor marks the selected tab and fontOutlineColor the other three. Both are resolved
     * from the current theme in onCreate before switchTab first reads them.
     */
    public int themeColor,fontOutlineColor;
    public FrameLayout containerLayout;
    public TextView calendarLabel, taskLabel, memoLabel, mineLabel;
    public ImageView calendarIcon, taskIcon, memoIcon, mineIcon;
    public boolean calendarFlag,taskFlag,memoFlag,mineFlag ;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        instance = this;
        currentViewName = AppUtils.getStringPref(MainActivity.this, R.string.strYearView,"Default Calender View");

        SharedPreferences sharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // The install count is kept as a string under DateFormats.installCountKey with "0" as the
        // default, so a missing key is treated like a stored "0".
        String installCount = sharedPrefs.getString(DateFormats.installCountKey, "0");
        if (installCount.equals("0")) {
            if (DialogUtils.isOnline(this)) {
                // The Retrofit client is built once and kept in the static ApiClient.retrofit, so
                // later launches reuse it instead of rebuilding it.
                if (ApiClient.retrofit == null) {
                    ApiClient.retrofit = new Retrofit.Builder()
                            .baseUrl(getString(R.string.api_base_url))
                            .addConverterFactory(GsonConverterFactory.create()) // Converts JSON to Java objects
                            .build();
                }
                ApiService apiService = ApiClient.retrofit.create(ApiService.class);
                String icon = "";
                try {
                    // If encoding the icon throws, the error is logged and the request is still
                    // sent with an empty icon string.
                    icon = getAppIconBase64();
                }catch (Exception e){
                    AppUtils.log("MainActivity", e.getMessage());
                }
                // The request carries the app name, the Base64 icon, the package name and
                // DateFormats.installCountDefault. It runs asynchronously and its result comes back
                // to onResponse/onFailure below. Nothing is sent when offline, and the request is
                // tried again on each launch while the stored count is still "0".
                Call<String> call = apiService.postApplicationCount(getResources().getString(R.string.app_name),icon
                        ,getPackageName(), DateFormats.installCountDefault);
                call.enqueue(this);
            }
        }

        boolean addEventNotification = AppUtils.getBooleanPref(this, "add event from notification", true);
        if (addEventNotification) {
            boolean isServiceRunning = false;
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Running services are scanned for AddEventService by class name. Integer.MAX_VALUE
            // asks for every running service, so no size limit can hide it.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (AddEventService.class.getName().equals(service.service.getClassName())) {
                    isServiceRunning = true;
                    break;
                }
            }
            if (!isServiceRunning){
                Intent serviceIntent = new Intent(MainActivity.this, AddEventService.class);
                startService(serviceIntent);
            } else {
                Calendar cal = Calendar.getInstance();
                if (AddEventService.selectedCalendar != null){
                    // The day of the year is compared. When it differs from today, the
                    // stored calendar is reset to now and showPinBar is called on the running
                    // service.
                    if (AddEventService.selectedCalendar.get(Calendar.DAY_OF_YEAR) != cal.get(Calendar.DAY_OF_YEAR) ){
                        AddEventService.selectedCalendar = Calendar.getInstance();
                        AddEventService.currentService.showPinBar(this);
                    }
                }
            }
        }

        LinearLayout calendarLayout = findViewById(R.id.ll_Calender);
        LinearLayout memoLayout = findViewById(R.id.ll_Memo);
        LinearLayout mineLayout = findViewById(R.id.ll_Mine);
        LinearLayout taskLayout = findViewById(R.id.ll_Task);

        containerLayout = findViewById(R.id.layoutParent);

        calendarIcon = findViewById(R.id.iv_Calender);
        taskIcon = findViewById(R.id.iv_Task);
        memoIcon = findViewById(R.id.iv_Memo);
        mineIcon = findViewById(R.id.iv_Mine);

        calendarLabel = findViewById(R.id.tv_Calender);
        taskLabel = findViewById(R.id.tv_Task);
        mineLabel = findViewById(R.id.tv_Mine);
        memoLabel = findViewById(R.id.tv_Memo);

        // Both colors are resolved before switchTab below reads them. Otherwise the first tab
        // would be painted with the field default 0, which is fully transparent.
        TypedValue typedTheme = new TypedValue();
        getTheme().resolveAttribute(R.attr.themeColor, typedTheme, true);
        themeColor = typedTheme.data;

        TypedValue typedOutline = new TypedValue();
        getTheme().resolveAttribute(R.attr.fontOutlineColor, typedOutline, true);
        fontOutlineColor = typedOutline.data;

        CalendarFragment fragment = new CalendarFragment();
        // The calendar tab is set up first, and only then is the launch intent handled, so the tab
        // bar and fragment exist before any dialog or activity the intent opens.
        switchTab(fragment, 0);

        handleIntent(getIntent());

        calendarLayout.setOnClickListener(new MainTabClickListener(this, 0));
        taskLayout.setOnClickListener(new MainTabClickListener(this, 1));
        memoLayout.setOnClickListener(new MainTabClickListener(this, 2));
        mineLayout.setOnClickListener(new MainTabClickListener(this, 3));
    }


    /**
     * Colors the tab at index in themeColor and the other three in fontOutlineColor: 0 is
     * calendar, 1 task, 2 memo, and any other value selects mine. It then replaces whatever
     * fragment is in the container with the given one, without adding the change to the back
     * stack.
     */
    public final void switchTab(Fragment fragment, int index) {
        switch (index) {
            case 0:
                calendarLabel.setTextColor(themeColor);
                calendarIcon.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
                taskLabel.setTextColor(fontOutlineColor);
                taskIcon.setColorFilter(fontOutlineColor, PorterDuff.Mode.SRC_IN);
                memoLabel.setTextColor(fontOutlineColor);
                memoIcon.setColorFilter(fontOutlineColor, PorterDuff.Mode.SRC_IN);
                mineLabel.setTextColor(fontOutlineColor);
                mineIcon.setColorFilter(fontOutlineColor, PorterDuff.Mode.SRC_IN);
                break;

            case 1:
                calendarLabel.setTextColor(fontOutlineColor);
                calendarIcon.setColorFilter(fontOutlineColor, PorterDuff.Mode.SRC_IN);
                taskLabel.setTextColor(themeColor);
                taskIcon.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
                memoLabel.setTextColor(fontOutlineColor);
                memoIcon.setColorFilter(fontOutlineColor, PorterDuff.Mode.SRC_IN);
                mineLabel.setTextColor(fontOutlineColor);
                mineIcon.setColorFilter(fontOutlineColor, PorterDuff.Mode.SRC_IN);
                break;

            case 2:
                calendarLabel.setTextColor(fontOutlineColor);
                calendarIcon.setColorFilter(fontOutlineColor, PorterDuff.Mode.SRC_IN);
                taskLabel.setTextColor(fontOutlineColor);
                taskIcon.setColorFilter(fontOutlineColor, PorterDuff.Mode.SRC_IN);
                memoLabel.setTextColor(themeColor);
                memoIcon.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
                mineLabel.setTextColor(fontOutlineColor);
                mineIcon.setColorFilter(fontOutlineColor, PorterDuff.Mode.SRC_IN);
                break;

            default:
                calendarLabel.setTextColor(fontOutlineColor);
                calendarIcon.setColorFilter(fontOutlineColor, PorterDuff.Mode.SRC_IN);
                taskLabel.setTextColor(fontOutlineColor);
                taskIcon.setColorFilter(fontOutlineColor, PorterDuff.Mode.SRC_IN);
                memoLabel.setTextColor(fontOutlineColor);
                memoIcon.setColorFilter(fontOutlineColor, PorterDuff.Mode.SRC_IN);
                mineLabel.setTextColor(themeColor);
                mineIcon.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
                break;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The container must have a real view id. An id of 0 is refused with an exception before
        // anything is queued.
        int containerId = containerLayout.getId();
        if (containerId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }

        // replace swaps the fragment shown in the container
        transaction.replace(containerId, fragment);

        // commit() does not allow state loss, so calling switchTab after the
        // activity's state has been saved throws IllegalStateException. The transaction itself
        // runs asynchronously on the main thread.
        transaction.commit();
    }


    /**
     * Returns the launcher icon as Base64 text of a JPEG at quality 60. A BitmapDrawable's own
     * bitmap is used directly. Any other drawable is drawn onto a new ARGB_8888 bitmap of its
     * intrinsic size, with 1 used for a side that reports no size, so a drawable with no intrinsic
     * size becomes a 1 by 1 image. JPEG has no alpha channel, so the icon's transparency is not
     * kept.
     */
    public final String getAppIconBase64() {
    Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.app_logo);
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null");
        }

        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks, so the returned string spans several
        // lines.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Each known action is tested separately, and an intent carries one action, so at most one
     * branch runs. Unknown actions and a null intent do nothing.
     */
    public final void handleIntent(Intent intent) {
        if (intent != null) {
            if ("OPEN_SPECIFIC_EVENT".equals(intent.getAction())) {
                // Handle the intent for openSpecificEvent
                Parcelable event = intent.getParcelableExtra("OPEN_SPECIFIC_EVENT_OBJECT");
                if (event != null) {
                    if (event instanceof CalendarEvent) {
                        CalendarEvent calendarEvent = (CalendarEvent) event;
                        EventInfoFragment eventInfoFragment = new EventInfoFragment(calendarEvent);
                        eventInfoFragment.show(getSupportFragmentManager(), "Event_Info_DialogFragment");
                    }
                    if (event instanceof TaskItem) {
                        TaskItem taskItem = (TaskItem) event;
                        EventInfoFragment eventInfoFragment = new EventInfoFragment(taskItem);
                        eventInfoFragment.show(getSupportFragmentManager(), "Event_Info_DialogFragment");
                    }
                }
            }
            if ("SELECTED_DATE_CALENDAR".equals(intent.getAction())) {
                Calendar selectedDate = (Calendar) intent.getSerializableExtra("SELECTED_DATE_CALENDAR");
                if (selectedDate != null) {
                    EventShowDialog eventShowDialog = new EventShowDialog(selectedDate);
                    eventShowDialog.show(getSupportFragmentManager(), "Event_Show_DialogFragment");
                }
            }
            if ("CREATE_EVENT".equals(intent.getAction())) {
                Intent eventEditIntent = new Intent(MainActivity.this,  EventAddActivity.class);
                // The new event starts from the current time, passed as the "Cal" extra.
                eventEditIntent.putExtra("Cal", Calendar.getInstance());
                startActivity(eventEditIntent);
            }

            if ("CREATE_MEMO".equals((intent.getAction()))) {
                startActivity(new Intent(MainActivity.this, MemoAddActivity.class));
            }

            if ("OPEN_SETTING".equals(intent.getAction())) {
                startActivity(new Intent(MainActivity.this,  SettingActivity.class));
            }
         }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the intent that first created the
        // activity.
        setIntent(intent); // Update the existing intent with the new intent
        handleIntent(intent); // Handle the new intent
    }

    @Override
    public final void onBackPressed() {
        // Back finishes this activity and every activity below it in the task with the same
        // affinity, rather than returning to an earlier screen.
        finishAffinity();
    }

    /**
     * A delivered install report is remembered by storing the sent count under the install-count
     * key, so the report is not sent again.
     */
    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString(DateFormats.installCountKey, DateFormats.installCountDefault).apply();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        AppUtils.log("MainActivity", String.valueOf(t.getMessage()));
    }

    @Override
    public final void onDestroy() {
        currentViewName = null;
        if (instance == this) instance = null;
        super.onDestroy();
    }
}
