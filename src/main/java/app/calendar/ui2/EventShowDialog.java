/*
 * Shows one chosen day as a full-screen dialog, with that day's calendar events in one list, tasks
 * in a second list, and a bottom sheet. The constructor copies the chosen time into the fragment's
 * own Calendar, which every later step reads. onCreateView binds the views, fills the sticker
 * list, opens the DAOs, wires the adapters and numbered click listeners, loads the day's events
 * through refreshEventList, and then starts two watchers: a LiveData query over the day's
 * millisecond range and a content observer on the calendar provider's events. onDestroyView
 * unregisters the content observer. onCreate and onDestroy both set the host Activity's status bar
 * to the theme's bgColor.
 */
package app.calendar.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import app.calendar.CalendarContentObserver;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;
import com.talnemex.calendar.planagenda.taskmanager.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.model.Sticker;
import app.data.TaskInstanceDao;
import app.data.DayStickerDao;
import app.datepicker.DateFormats;
import app.compat.ClickDispatcher;
import app.calendar.ui.EventListAdapter;
import app.calendar.ui.TaskListAdapter;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * EventShowDialog — full-screen dialog listing the calendar events and tasks of
 * one selected day, together with a bottom sheet.
 */
public final class EventShowDialog extends DialogFragment {

    // ── UI references ─────────────────────────────────────────────────────────
    public  RecyclerView     eventList;
    public  RecyclerView     taskList;
    public  RelativeLayout   actionToolBar;
    public  RelativeLayout   toolBar;
    public  TextView         taskText;
    public  TextView         shareText;
    /**
     * Static, so every instance shares this one field, and each onCreateView overwrites it with
     * the checkbox from the newest view; onDestroyView lets go of it.
     */
    public  static CheckBox  allSelectCheckBox;

    // ── Adapters ──────────────────────────────────────────────────────────────
    public  EventListAdapter   eventAdapter;
    public  TaskListAdapter       taskAdapter;

    // ── DAOs ──────────────────────────────────────────────────────────────────
    public  TaskInstanceDao     taskInstanceDao;
    /**
     * Filled from database.dayStickerDao() in onCreateView, so it stays null until the first
     * view is created.
     */
    public  DayStickerDao stickerDao;

    // ── State ─────────────────────────────────────────────────────────────────
    public        List            tasks        = new ArrayList();
    /**
     * Final, so its time is only changed with setTimeInMillis and never by reassignment; every
     * date range and label in this class is derived from it.
     */
    public  final Calendar        calendar     = Calendar.getInstance();
    public        boolean         showAllEvents = false;
    public        boolean         showAllTasks  = false;

    /** Content observer; recreated on every {@link #onCreateView}. */
    public CalendarContentObserver eventObserver;

    /** Sticker list. */
    public  final ArrayList stickers     = new ArrayList();
    /**
     * Starts at 0, which is the position of the "clear sticker" entry that onCreateView always
     * adds first.
     */
    public        int       stickerIndex = 0;

    // ── Construction ──────────────────────────────────────────────────────────

    public EventShowDialog() {
    }

    public EventShowDialog(Calendar cal) {
        // Only the millisecond instant is copied, so later changes to the caller's Calendar do not
        // reach this fragment; the copy keeps the default time zone that Calendar.getInstance()
        // gave it. The arguments keep it for a fragment recreated by the fragment manager.
        calendar.setTimeInMillis(cal.getTimeInMillis());
        Bundle args = new Bundle();
        args.putLong("time", cal.getTimeInMillis());
        setArguments(args);
    }

    // ── Dialog lifecycle ──────────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) { // recreated by the fragment manager
            calendar.setTimeInMillis(requireArguments().getLong("time"));
        }
        TypedValue typedValue = new TypedValue();
        // Passing true makes resolveAttribute follow references, so typedValue.data holds the
        // final color int and not a resource id.
        requireContext().getTheme().resolveAttribute(R.attr.bgColor, typedValue, true);
        int color = typedValue.data;
        // The cast assumes the fragment's context is the hosting Activity; any other context type
        // throws ClassCastException here.
        Window window = ((Activity) requireContext()).getWindow();
        window.setStatusBarColor(color);
        // setStyle only affects a dialog that has not been built yet, so it has to run in
        // onCreate, before the dialog is created; the normal style is paired with the
        // full-screen theme.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.dialog_fragment_event_show, container, false);

        // ── Bind views ────────────────────────────────────────────────────────
        eventList          = view.findViewById(R.id.rvEvent);
        taskList           = view.findViewById(R.id.rvTask);
        taskText           = view.findViewById(R.id.txtTask);
        allSelectCheckBox  = view.findViewById(R.id.All_Select_CheckBox);
        actionToolBar      = view.findViewById(R.id.ActionToolBar);
        toolBar            = view.findViewById(R.id.toolBar);
        shareText          = view.findViewById(R.id.txtShare);
        CoordinatorLayout coordinatorLayout = view.findViewById(R.id.coordinatorlayout);

        // ── Stickers list ─────────────────────────────────────────────────────
        stickers.clear();
        stickers.add(new Sticker("clear sticker",            R.drawable.icon_sticker_clear));
        stickers.add(new Sticker("sticker_birthday",         R.drawable.sticker_birthday));
        stickers.add(new Sticker("sticker_gift",             R.drawable.sticker_gift));
        stickers.add(new Sticker("sticker_diamond_ring",     R.drawable.sticker_diamond_ring));
        stickers.add(new Sticker("sticker_fireworks",        R.drawable.sticker_fireworks));
        stickers.add(new Sticker("sticker_dinner",           R.drawable.sticker_dinner));
        stickers.add(new Sticker("sticker_bouquet",          R.drawable.sticker_bouquet));
        stickers.add(new Sticker("sticker_trophy",           R.drawable.sticker_trophy));
        stickers.add(new Sticker("sticker_briefcase",        R.drawable.sticker_briefcase));
        stickers.add(new Sticker("sticker_meeting",          R.drawable.sticker_meeting));
        stickers.add(new Sticker("sticker_computer",         R.drawable.sticker_computer));
        stickers.add(new Sticker("sticker_company",          R.drawable.sticker_company));
        stickers.add(new Sticker("sticker_notes",            R.drawable.sticker_notes));
        stickers.add(new Sticker("sticker_day_note",         R.drawable.sticker_day_note));
        stickers.add(new Sticker("sticker_paper",            R.drawable.sticker_paper));
        stickers.add(new Sticker("sticker_school",           R.drawable.sticker_school));
        stickers.add(new Sticker("sticker_bachelor_cap",     R.drawable.sticker_bachelor_cap));
        stickers.add(new Sticker("sticker_aeroplane",        R.drawable.sticker_aeroplane));
        stickers.add(new Sticker("sticker_phone",            R.drawable.sticker_phone));
        stickers.add(new Sticker("sticker_holiday",          R.drawable.sticker_holiday));
        stickers.add(new Sticker("sticker_love",             R.drawable.sticker_love));
        stickers.add(new Sticker("sticker_kiss",             R.drawable.sticker_kiss));
        stickers.add(new Sticker("sticker_baby",             R.drawable.sticker_baby));
        stickers.add(new Sticker("sticker_dog",              R.drawable.sticker_dog));
        stickers.add(new Sticker("sticker_cat",              R.drawable.sticker_cat));
        stickers.add(new Sticker("sticker_shopping",         R.drawable.sticker_shopping));
        stickers.add(new Sticker("sticker_laundry",          R.drawable.sticker_laundry));
        stickers.add(new Sticker("sticker_housework",        R.drawable.sticker_housework));
        stickers.add(new Sticker("sticker_house",            R.drawable.sticker_house));
        stickers.add(new Sticker("sticker_car",              R.drawable.sticker_car));
        stickers.add(new Sticker("sticker_menstrual_period", R.drawable.sticker_menstrual_period));
        stickers.add(new Sticker("sticker_smile",            R.drawable.sticker_smile));
        stickers.add(new Sticker("sticker_cry",              R.drawable.sticker_cry));
        stickers.add(new Sticker("sticker_hospital",         R.drawable.sticker_hospital));
        stickers.add(new Sticker("sticker_stethoscope",      R.drawable.sticker_stethoscope));
        stickers.add(new Sticker("sticker_tooth",            R.drawable.sticker_tooth));
        stickers.add(new Sticker("sticker_pill",             R.drawable.sticker_pill));
        stickers.add(new Sticker("sticker_dumbbel",          R.drawable.sticker_dumbbel));
        stickers.add(new Sticker("sticker_rugby_football",   R.drawable.sticker_rugby_football));
        stickers.add(new Sticker("sticker_baseball",         R.drawable.sticker_baseball));
        stickers.add(new Sticker("sticker_golf",             R.drawable.sticker_golf));
        stickers.add(new Sticker("sticker_tennis",           R.drawable.sticker_tennis));
        stickers.add(new Sticker("sticker_football",         R.drawable.sticker_football));
        stickers.add(new Sticker("sticker_table_tennis",     R.drawable.sticker_table_tennis));
        stickers.add(new Sticker("sticker_basketball",       R.drawable.sticker_basketball));
        stickers.add(new Sticker("sticker_run",              R.drawable.sticker_run));
        stickers.add(new Sticker("sticker_swimming",         R.drawable.sticker_swimming));
        stickers.add(new Sticker("sticker_skiing",           R.drawable.sticker_skiing));
        stickers.add(new Sticker("sticker_tick",             R.drawable.sticker_tick));
        stickers.add(new Sticker("sticker_error",            R.drawable.sticker_error));
        stickers.add(new Sticker("sticker_mark",             R.drawable.sticker_mark));
        stickers.add(new Sticker("sticker_star",             R.drawable.sticker_star));
        stickers.add(new Sticker("sticker_percentage",       R.drawable.sticker_percentage));
        stickers.add(new Sticker("sticker_off",              R.drawable.sticker_off));
        stickers.add(new Sticker("sticker_flag",             R.drawable.sticker_flag));
        stickers.add(new Sticker("sticker_barn",             R.drawable.sticker_barn));
        stickers.add(new Sticker("sticker_house",            R.drawable.sticker_house));
        stickers.add(new Sticker("sticker_medicine_box",     R.drawable.sticker_medicine_box));
        stickers.add(new Sticker("sticker_manicure",         R.drawable.sticker_manicure));
        stickers.add(new Sticker("sticker_handandcoin",      R.drawable.sticker_handandcoin));
        stickers.add(new Sticker("sticker_courthouse",       R.drawable.sticker_courthouse));
        stickers.add(new Sticker("sticker_carousel",         R.drawable.sticker_carousel));
        stickers.add(new Sticker("sticker_church",           R.drawable.sticker_church));
        stickers.add(new Sticker("sticker_coffee",           R.drawable.sticker_coffee));
        stickers.add(new Sticker("sticker_train",            R.drawable.sticker_train));
        stickers.add(new Sticker("sticker_mark",             R.drawable.sticker_mark));
        stickers.add(new Sticker("sticker_injector",         R.drawable.sticker_injector));
        stickers.add(new Sticker("sticker_billing",          R.drawable.sticker_billing));
        stickers.add(new Sticker("sticker_creditcard",       R.drawable.sticker_creditcard));
        stickers.add(new Sticker("sticker_coins",            R.drawable.sticker_coins));
        stickers.add(new Sticker("sticker_piggybank",        R.drawable.sticker_piggybank));
        stickers.add(new Sticker("sticker_facialspa",        R.drawable.sticker_facialspa));
        stickers.add(new Sticker("sticker_hen",              R.drawable.sticker_hen));
        stickers.add(new Sticker("sticker_horse",            R.drawable.sticker_horse));
        stickers.add(new Sticker("sticker_ambulance",        R.drawable.sticker_ambulance));
        stickers.add(new Sticker("sticker_gasstation",       R.drawable.sticker_gasstation));
        stickers.add(new Sticker("sticker_scissors",         R.drawable.sticker_scissors));
        stickers.add(new Sticker("sticker_suitcase",         R.drawable.sticker_suitcase));
        stickers.add(new Sticker("sticker_tub",              R.drawable.sticker_tub));
        stickers.add(new Sticker("sticker_turkey",           R.drawable.sticker_turkey));
        stickers.add(new Sticker("sticker_pumpkin",          R.drawable.sticker_pumpkin));
        stickers.add(new Sticker("sticker_pen",              R.drawable.sticker_pen));

        // ── DAOs ──────────────────────────────────────────────────────────────
        DataBase database = DataBase.getInstance(getContext());
        // DataBase.getInstance hands back the database object, and both DAOs are read from it on
        // every view creation.
        taskInstanceDao = database.taskInstanceDao();
        stickerDao  = database.dayStickerDao();

        // ── Bind toolbar and action views ─────────────────────────────────────
        ImageView closeIcon = view.findViewById(R.id.ic_close);
        TextView  txtTime   = view.findViewById(R.id.toolbar_text);
        View      shareBtn  = view.findViewById(R.id.ic_Share);
        View      addBtn    = view.findViewById(R.id.ic_add);
        View      backBtn   = view.findViewById(R.id.ic_Back);
        View      stickerBtn = view.findViewById(R.id.ic_sticker);

        // ── Adapters ──────────────────────────────────────────────────────────
        eventAdapter = new EventListAdapter(requireContext(),
                true,
                new AllSelectedTracker(this, 0));
        eventAdapter.itemListener = this;

        taskAdapter = new TaskListAdapter(requireContext(),
                true,
                new AllSelectedTracker(this, 1));
        taskAdapter.callbacks = this;

        // The adapters must be set before refreshEventList runs further down, because that method
        // writes into eventAdapter.
        eventList.setAdapter(eventAdapter);
        taskList.setAdapter(taskAdapter);

        // One ActionClickListener class handles all toolbar actions and branches on its integer
        // code; the codes 0 to 6 below each pick one action.
        shareText.setOnClickListener(new ActionClickListener(this, 0));

        // ── Bottom sheet ──────────────────────────────────────────────────────
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(
                (LinearLayout) view.findViewById(R.id.bottom_sheet));
        // The value passed is 400sdp turned into whole pixels with getDimensionPixelOffset, which
        // drops any fractional part.
        bottomSheetBehavior.setPeekHeight(
                requireContext().getResources().getDimensionPixelOffset(
                        com.intuit.sdp.R.dimen._400sdp));

        // ── Click listeners ───────────────────────────────────────────────────
        closeIcon.setOnClickListener(new ActionClickListener(this, 1));
        // The toolbar title is the selected day's instant formatted with the shared
        // DateFormats.dateFormat.
        txtTime.setText(DateFormats.dateFormat.format(calendar.getTimeInMillis()));
        addBtn.setOnClickListener(new ActionClickListener(this, 2));
        shareBtn.setOnClickListener(new ActionClickListener(this, 3));
        backBtn.setOnClickListener(new ActionClickListener(this, 4));
        coordinatorLayout.setOnClickListener(new ActionClickListener(this, 5));

        // Register the bottom sheet state listener only once
        BottomSheetStateListener stateListener =
                new BottomSheetStateListener(this, bottomSheetBehavior, closeIcon);
        // The behavior adds the state listener only when it does not already hold it.
        bottomSheetBehavior.addBottomSheetCallback(stateListener);

        allSelectCheckBox.setOnClickListener(new ActionClickListener(this, 6));
        // The sticker button goes through ClickDispatcher with code 9 and not through
        // ActionClickListener.
        stickerBtn.setOnClickListener(new ClickDispatcher(this, 9));

        // ── Load the selected day's events ────────────────────────────────────
        refreshEventList();

        // ── Observe the selected day's range ──────────────────────────────────
        Calendar cal = Calendar.getInstance();
        // Day bounds are computed on a separate Calendar so that the field calendar keeps its time
        // of day. For example, a selected time of 15:30 gives start at 00:00:00.000 and end at
        // 23:59:59.999 of the same day. Calendar.add(DATE, 1) goes to the next midnight, so days
        // of 23 or 25 hours still give exact bounds.
        cal.setTimeInMillis(calendar.getTimeInMillis());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long start = cal.getTimeInMillis();
        cal.add(Calendar.DATE, 1);
        long end = cal.getTimeInMillis() - 1L;

        // Bound to the view lifecycle owner, so the observer is removed when this view is
        // destroyed, and a recreated view gets a fresh observer instead of a second one on a dead
        // view.
        taskInstanceDao.observeBetween(start, end).observe(getViewLifecycleOwner(), new LiveDataObserver(this, 0));

        // ── Register content observer for calendar changes ─────────────────────
        eventObserver = new CalendarContentObserver(this, new Handler(), 2);
        // notifyForDescendants is true, so changes to any URI under Events.CONTENT_URI are
        // reported as well. The observer is registered here and unregistered in onDestroyView, so
        // the two calls stay paired for each view.
        if (getContext() != null) {
            getContext().getContentResolver().registerContentObserver(
                    CalendarContract.Events.CONTENT_URI, true, eventObserver);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Sets the same bgColor attribute that onCreate applied, using the same resolution steps;
        // requireContext throws if the fragment is no longer attached.
        super.onDestroy();
        TypedValue typedValue = new TypedValue();
        requireContext().getTheme().resolveAttribute(R.attr.bgColor, typedValue, true);
        int bgColor = typedValue.data;
        Window window = ((Activity) requireContext()).getWindow();
        window.setStatusBarColor(bgColor);
        if (((Activity) requireContext()).getWindow().getStatusBarColor() != bgColor) {
            ((Activity) requireContext()).getWindow().setStatusBarColor(bgColor);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null checks skip unregistering when there is no context or when onCreateView never
        // created an observer.
        if (getContext() != null && eventObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(eventObserver);
        }
        allSelectCheckBox = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists only once the dialog is built, so the size is set in onStart
        // and not in onCreate.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // Both width and height match the parent, and a dim
            // amount of 0 leaves the content behind the dialog undimmed.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.0f);
        }
    }

    /**
     * Loads the events of the selected date into the event adapter and shows
     * the event list, or hides the list when there are none.
     */
    public void refreshEventList() {
        // Observers can call this after the fragment has detached; with no context there is
        // nothing to query, so the method returns with the views unchanged.
        if (getContext() == null) {
            return;
        }
        // LocalDate is taken from the instant in the default time zone. Passing it as both range
        // ends limits the query to that single day.
        LocalDate date = new LocalDate(calendar.getTimeInMillis());
        ArrayList fetched =
                AppUtils.getEventsBetween(
                        getContext(), date, date, false);

        // When the result is empty, or the adapter is still null, only the list is hidden.
        // In that case the adapter keeps its earlier events, so a day that had two
        // events and now has none hides the list without clearing the adapter's data.
        if (eventAdapter != null && !fetched.isEmpty()) {
            eventAdapter.events = fetched;
            eventAdapter.notifyDataSetChanged();
            eventList.setVisibility(View.VISIBLE);
        } else {
            eventList.setVisibility(View.GONE);
        }
    }
}
