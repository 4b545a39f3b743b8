/*
 * Shows five home-screen widget previews, and a tap asks the launcher to pin the matching
 * provider, Widget_1 to Widget_5 by list position. On Android 8.0 and later, a launcher that
 * supports pinning shows the system add-widget prompt, and if the widget is placed the system
 * broadcasts to WidgetPinnedReceiver. Otherwise a dialog pages through four instruction images
 * with dot indicators. instructionShown and instructionDialog are shared state: they keep that
 * dialog from stacking and let back close it first.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.talnemex.calendar.planagenda.taskmanager.R;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_1.Widget_1;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_2.Widget_2;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_3.Widget_3;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_4.Widget_4;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_5.Widget_5;

import java.util.ArrayList;

import app.ui.BaseActivity;
import app.ui.WidgetClickListener;
import app.ui.WidgetPageListener;

import app.calendar.ui.PositionCallback;
import app.calendar.ui.MultiTypeAdapter;
import app.calendar.ui.CalendarAccountAdapter;

public class WidgetActivity extends BaseActivity implements PositionCallback {

    public RecyclerView widgetList;
    public ImageView backIcon;
    public final ArrayList<Drawable> widgetDrawables = new ArrayList<>();
    public Dialog instructionDialog;
    /**
     * Set before the dialog is built and cleared by its dismiss listener, so repeated taps cannot
     * open a second copy.
     */
    public Boolean instructionShown=false;
    /**
     * Resource IDs of the instruction pages, in the order the steps are shown.
     */
    public final ArrayList<Integer> stepDrawables = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget);

        backIcon = findViewById(R.id.ic_Back);
        widgetList = findViewById(R.id.rvWidget);

        backIcon.setOnClickListener(v -> onBackPressed());

        // Add instruction step images
        stepDrawables.add(R.drawable.step1);
        stepDrawables.add(R.drawable.step2);
        stepDrawables.add(R.drawable.step3);
        stepDrawables.add(R.drawable.step4);


        // The list ends with exactly five entries in order, so adapter position n lines up with
        // case n in onPositionSelected.
        widgetDrawables.clear();
        widgetDrawables.add(ContextCompat.getDrawable(this, R.drawable.widget_1));
        widgetDrawables.add(ContextCompat.getDrawable(this, R.drawable.widget_2));
        widgetDrawables.add(ContextCompat.getDrawable(this, R.drawable.widget_3));
        widgetDrawables.add(ContextCompat.getDrawable(this, R.drawable.widget_4));
        widgetDrawables.add(ContextCompat.getDrawable(this, R.drawable.widget_5));

        CalendarAccountAdapter adapter = new CalendarAccountAdapter(this, widgetDrawables, this::onPositionSelected);
        widgetList.setAdapter(adapter);
    }

    /**
     * Does nothing below API 26, where pin requests do not exist. A position outside 0 to 4
     * throws, so the preview list and this switch must keep the same length and order.
     */
    @Override
    public void onPositionSelected(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppWidgetManager appWidgetManager = getSystemService(AppWidgetManager.class);
            ComponentName widgetProvider;

            switch (position) {
                case 0:
                    widgetProvider = new ComponentName(this, Widget_1.class);
                    break;
                case 1:
                    widgetProvider = new ComponentName(this, Widget_2.class);
                    break;
                case 2:
                    widgetProvider = new ComponentName(this, Widget_3.class);
                    break;
                case 3:
                    widgetProvider = new ComponentName(this, Widget_4.class);
                    break;
                case 4:
                    widgetProvider = new ComponentName(this, Widget_5.class);
                    break;
                default:
                    throw new IllegalArgumentException("Invalid widget position: " + position);
            }

            if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                // Using position as the request code gives each widget its own PendingIntent, and
                // FLAG_UPDATE_CURRENT replaces an earlier one with that code. An explicit
                // mutability flag is required when targeting Android 12 or later.
                Intent pinnedWidgetCallbackIntent = new Intent(this, WidgetPinnedReceiver.class);
                PendingIntent successCallback = PendingIntent.getBroadcast(
                        this, position, pinnedWidgetCallbackIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );

                // null passes no extras to the new widget. The call only raises the system prompt,
                // and successCallback is sent only if the user actually places the widget.
                appWidgetManager.requestPinAppWidget(widgetProvider, null, successCallback);
            } else {
                if (!instructionShown) {
                    instructionShown = true;
                    instructionDialog = new Dialog(this, R.style.CustomDialogTheme);
                    instructionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    instructionDialog.setContentView(R.layout.widget_intruction_layout);
                    instructionDialog.setCancelable(true);

                    ViewPager2 viewPager = instructionDialog.findViewById(R.id.WidgetViewPager);
                    LinearLayout indicatorLayout = instructionDialog.findViewById(R.id.indicatorLayout);
                    AppCompatButton nextButton = instructionDialog.findViewById(R.id.btnNext);
                    // The adapter gets the step IDs and type code 4, and its getItemCount decides
                    // how many indicator dots are created, one per page.
                    MultiTypeAdapter stepsAdapter = new MultiTypeAdapter(this, stepDrawables, 4);
                    viewPager.setAdapter(stepsAdapter);

                    for (int i = 0; i < stepsAdapter.getItemCount(); i++) {
                        ImageView indicator = new ImageView(this);
                        indicator.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.viewpager_indicator));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        // setMargins takes raw pixels, so the gaps between dots look smaller on
                        // denser screens.
                        params.setMargins(8, 0, 8, 0);
                        indicator.setLayoutParams(params);

                        indicatorLayout.addView(indicator);
                    }

                    viewPager.registerOnPageChangeCallback(new WidgetPageListener(this, indicatorLayout, nextButton));

                    nextButton.setOnClickListener(new WidgetClickListener(this, viewPager, stepsAdapter, 2));

                    instructionDialog.show();
                    // Sizing is done after show(), and the current attributes are copied first so
                    // that only width and height change: full width, with height fitted to the
                    // content.
                    Window window = instructionDialog.getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        layoutParams.copyFrom(window.getAttributes());
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(layoutParams);
                    }
                    // This runs on every dismissal, including back and outside taps, so a later
                    // tap can open the dialog again.
                    instructionDialog.setOnDismissListener(dialog->{
                        instructionShown=false;
                    });
                }
            }

        }
    }

    /**
     * Static, so the system can create it without an activity instance. It receives the
     * pin-success broadcast and only shows a toast.
     */
    public static class WidgetPinnedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Toast.makeText(context, "Widget added successfully!", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * An open instruction dialog is closed first and the activity stays. Only when no dialog is
     * showing does back go to the normal behavior.
     */
    @Override
    public void onBackPressed() {
        if (instructionDialog != null && instructionDialog.isShowing()) {
            instructionDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
