/*
 * Shows one calendar event or one task full screen, with its dates, reminder, repeat rule and
 * actions laid over a bottom sheet. The item comes in through the constructor and is also saved as
 * a Parcelable argument, so onCreate can restore it when the fragment is rebuilt through the
 * no-argument constructor. onCreateView fills one shared set of views from either the event branch
 * or the task branch, hiding the parts the other kind uses. It then wires the sheet listener and
 * click handlers with numeric codes. onCreate and onDestroy set the activity status bar to the
 * theme's bgColor, and onStart stretches the dialog window over the screen.
 */
package app.calendar.ui2;

import utils.AdsUtils;
import app.util.StringUtils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.CalendarContract;
import android.text.TextUtils;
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

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;
import com.talnemex.calendar.planagenda.taskmanager.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.model.CalendarEvent;
import app.model.TaskItem;

import app.data.TaskInstanceDao;
import app.data.TaskDao;

import app.datepicker.AppInfo;
import app.datepicker.DateFormats;
import app.datepicker.RecurrenceRuleException;

import app.ui.CheckedChangeListener;

import app.util.AppUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public final class EventInfoFragment extends DialogFragment {

    public static final int DEFAULT_STYLE = 0;

    public int checkedOptionId = 0;

    public TextView startDateText, startTimeText, endDateText, endTimeText, eventTitle, locationText , notesText , calendarAccountText , reminderText ,repeatText;
    public RelativeLayout locationLayout, descriptionLayout, calendarLayout, timeLayout;
    public ImageView moreImage , deleteImage , editImage , pointImage , pointDate1Image , pointDate2Image;
    public View dividerLine;

    public LinearLayout taskTimeLayout;

    public TextView taskDateText , taskTimeText;

    public TaskDao taskDao;
    public TaskInstanceDao taskInstanceDao;
    public CalendarEvent event;
    public TaskItem task;

    /**
     * Resolved once in onCreate from the TaskColor resource; it tints the task checkbox and the
     * task date dot.
     */
    public int taskColor;

    public CheckBox checkBox;

    public View taskDivider;

    /**
     * Used when the fragment manager recreates the fragment; the item is then read from the
     * arguments in onCreate.
     */
    public EventInfoFragment() {
    }

    /**
     * The item is kept in a field for the first creation and also stored under "item". It must be
     * Parcelable, or the cast throws. An object of neither type sets no field but is still stored.
     */
    public EventInfoFragment(Object object) {
        if (object instanceof CalendarEvent) {
            this.event = (CalendarEvent) object;
        } else if (object instanceof TaskItem) {
            this.task = (TaskItem) object;
        }
        Bundle args = new Bundle();
        args.putParcelable("item", (Parcelable) object);
        setArguments(args);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any restored item that is not a CalendarEvent is cast to TaskItem, so a null argument
        // leaves task null and neither branch of onCreateView runs.
        if (event == null && task == null) { // recreated by the fragment manager
            Parcelable item = requireArguments().getParcelable("item");
            if (item instanceof CalendarEvent) {
                event = (CalendarEvent) item;
            } else {
                task = (TaskItem) item;
            }
        }

        TypedValue typedValue = new TypedValue();
        // The resolved bgColor goes to the host activity's status bar, which needs the context to
        // be an Activity for this cast.
        requireContext().getTheme().resolveAttribute(R.attr.bgColor, typedValue, true);
        int bgColor = typedValue.data;
        ((Activity) requireContext()).getWindow().setStatusBarColor(bgColor);
        // setStyle is called here, before the dialog is built, so the full-screen theme takes
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogTheme);
        taskColor = ContextCompat.getColor(requireContext(), R.color.TaskColor);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_event_info, container, false);

        eventTitle = view.findViewById(R.id.event_Tittle);
        startDateText = view.findViewById(R.id.tv_Day1);
        startTimeText = view.findViewById(R.id.tv_Time1);
        endDateText = view.findViewById(R.id.tv_Day2);
        endTimeText = view.findViewById(R.id.tv_Time2);
        locationText = view.findViewById(R.id.txt_location);
        notesText = view.findViewById(R.id.txt_notes);
        calendarAccountText = view.findViewById(R.id.txt_Calender_account);
        reminderText = view.findViewById(R.id.txt_Reminder);
        repeatText = view.findViewById(R.id.txt_Repeat);
        locationLayout = view.findViewById(R.id.lay_location);
        descriptionLayout = view.findViewById(R.id.lay_Description);
        calendarLayout = view.findViewById(R.id.lay_Calender);
        deleteImage = view.findViewById(R.id.ic_Delete);
        editImage = view.findViewById(R.id.ic_Edit);
        moreImage = view.findViewById(R.id.ic_more);
        ImageView closeImage = view.findViewById(R.id.ic_close);
        pointImage = view.findViewById(R.id.point);
        pointDate1Image = view.findViewById(R.id.pointDate1);
        dividerLine = view.findViewById(R.id.view_line);
        pointDate2Image = view.findViewById(R.id.pointDate2);
        timeLayout = view.findViewById(R.id.time_layout_event);

        taskTimeLayout =view.findViewById(R.id.lay_time_task);
        taskDateText = view.findViewById(R.id.tv_Day_task);
        taskTimeText = view.findViewById(R.id.tv_Time_task);
        checkBox = view.findViewById(R.id.checkBox);
        taskDivider = view.findViewById(R.id.viewLine);
        CoordinatorLayout coordinatorLayout = view.findViewById(R.id.coordinatorlayout);

        DataBase dataBase = DataBase.getInstance(requireActivity());
        taskInstanceDao = dataBase.taskInstanceDao();
        taskDao = dataBase.taskDao();



        if (event != null) {
            checkBox.setVisibility(GONE);
            pointImage.setVisibility(VISIBLE);

            // accountName must be non-null, since it is compared with equals below and shown as
            // the account text.
            String accountName = event.accountName;

            // A non-zero account colour wins; zero means none, and the event's own colour is used
            // instead. On the taken path the lookup runs twice.
            if (AppUtils.getCalendarColor(requireContext(), accountName) != 0) {
                @ColorInt int color = AppUtils.getCalendarColor(requireContext(), accountName);
                pointImage.setImageTintList(ColorStateList.valueOf(color));
                pointDate1Image.setImageTintList(ColorStateList.valueOf(color));
                pointDate2Image.setImageTintList(ColorStateList.valueOf(color));
                dividerLine.setBackgroundTintList(ColorStateList.valueOf(color));
            }else {

                @ColorInt int color = event.color;
                pointImage.setImageTintList(ColorStateList.valueOf(color));
                pointDate1Image.setImageTintList(ColorStateList.valueOf(color));
                pointDate2Image.setImageTintList(ColorStateList.valueOf(color));
                dividerLine.setBackgroundTintList(ColorStateList.valueOf(color));
            }

            // Holiday entries are read-only; birthdays can only be deleted
            if (accountName.equals("Holidays in India")) {

                editImage.setVisibility(GONE);
                deleteImage.setVisibility(GONE);
                moreImage.setVisibility(GONE);

            } else if (accountName.equals("Birthdays")) {
                editImage.setVisibility(GONE);
                deleteImage.setVisibility(VISIBLE);
                moreImage.setVisibility(GONE);

            } else {
                editImage.setVisibility(VISIBLE);
                deleteImage.setVisibility(VISIBLE);
                moreImage.setVisibility(VISIBLE);

            }




            timeLayout.setVisibility(VISIBLE);
            taskTimeLayout.setVisibility(GONE);

            eventTitle.setText(event.title);

            TimeZone timezone = AppInfo.getTimeZone(requireContext());
            // These are shared static formatters, so setting their zone here also changes it for
            // later users. That includes the task branch below, which formats without setting a
            // zone.
            DateFormat dateFormat = DateFormats.dateFormat;
            dateFormat.setTimeZone(timezone);

            DateFormat timeFormat = DateFormats.timeFormat;
            timeFormat.setTimeZone(timezone);

            // Start and end are epoch milliseconds. Date and time texts are always filled; the
            // all-day check below only hides the time views.
            startDateText.setText(dateFormat.format(new Date(event.startTime)));
            endDateText.setText(dateFormat.format(new Date(event.endTime)));

            startTimeText.setText(timeFormat.format(new Date(event.startTime)));
            endTimeText.setText(timeFormat.format(new Date(event.endTime)));



            // allDay is an int flag, and only the value 1 counts as all-day.
            if (event.allDay == 1) {
                startTimeText.setVisibility(View.GONE);
                endTimeText.setVisibility(View.GONE);
            } else {
                startTimeText.setVisibility(View.VISIBLE);
                endTimeText.setVisibility(View.VISIBLE);
            }


            String locationTxt = event.location;
            // TextUtils.isEmpty treats null and "" alike, so a missing location hides the whole
            // row rather than showing a blank.
            if (!TextUtils.isEmpty(locationTxt)) {
                locationLayout.setVisibility(View.VISIBLE);
                locationText.setText(locationTxt);
            } else {
                locationLayout.setVisibility(View.GONE);
            }

            String notes = event.description;
            if (!TextUtils.isEmpty(notes)) {
                descriptionLayout.setVisibility(View.VISIBLE);
                notesText.setText(notes);
            } else {
                descriptionLayout.setVisibility(View.GONE);
            }

            calendarAccountText.setText(accountName);

            // reminderMinutes is stored as text and must parse as a long, or Long.parseLong throws
            // NumberFormatException and the view is not built. The task branch passes true here
            // and compares with strWhenTaskStart instead.
            if (!TextUtils.isEmpty(event.reminderMinutes)) {
                long reminderMinutes = Long.parseLong(event.reminderMinutes);
                String beforeTxt = AppInfo.formatReminder(requireContext(), reminderMinutes, false);

                // Any wording other than the at-start text gets a space and the strBefore string
                // appended, so a 10-minute offset becomes its formatted text, then " ", then
                // strBefore.
                if (!beforeTxt.equals(getResources().getString(R.string.strWhenEventStart))) {
                    beforeTxt = StringUtils.newBuilder(beforeTxt,
                            " ").append(getResources().getString(R.string.strBefore)).toString();
                }
                reminderText.setText(beforeTxt);
            } else {
                reminderText.setText(getString(R.string.strNoReminder));
            }

            // Events synced from the system calendar take their repeat rule from the provider
            String eventRepeat = null;
            if (event.id > 0) {
                // Only the RRULE column of that provider row is queried. A null cursor or no row
                // leaves eventRepeat null, so strNone is shown. The cursor is closed on both
                // non-null paths.
                Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.id);
                Cursor cursor = requireContext().getContentResolver().query(eventUri,
                        new String[]{CalendarContract.Events.RRULE}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    eventRepeat = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.RRULE));
                    cursor.close();
                } else if (cursor != null) {
                    cursor.close();
                }
            } else {
                eventRepeat = event.rrule;
            }
            if (!TextUtils.isEmpty(eventRepeat) ) {

                try {
                    // A rule that fails to parse aborts view creation with a RuntimeException
                    // wrapping the RecurrenceRuleException. A rule that formats to empty text
                    // shows strNone, like a missing rule.
                    String repeatRuleText = AdsUtils.formatRecurrenceRule(requireContext(), eventRepeat);
                    if (repeatRuleText.isEmpty()) {
                        repeatText.setText(getResources().getString(R.string.strNone));
                    } else {
                        repeatText.setText(repeatRuleText);
                    }
                } catch (RecurrenceRuleException e) {
                    throw new RuntimeException(e);
                }

            } else {
                repeatText.setText(getResources().getString(R.string.strNone));
            }
        }

        // The constructor and onCreate set at most one of event and task, so at most one of the
        // two branches fills the shared views.
        if (task != null) {


            // The event-only parts are hidden: the second date dot, divider, location, calendar
            // row and colour dot. The checkbox and the task date row take their place.
            pointDate2Image.setVisibility(GONE);
            dividerLine.setVisibility(GONE);
            locationLayout.setVisibility(GONE);
            calendarLayout.setVisibility(GONE);
            pointImage.setVisibility(GONE);
            checkBox.setVisibility(VISIBLE);
            taskDivider.setVisibility(GONE);
            checkBox.setButtonTintList(ColorStateList.valueOf(taskColor));
            pointDate1Image.setImageTintList(ColorStateList.valueOf(taskColor));
            timeLayout.setVisibility(GONE);
            taskTimeLayout.setVisibility(VISIBLE);

            // The state is set before the listener is attached below, so this initial value does
            // not reach CheckedChangeListener.
            checkBox.setChecked(task.isComplete);

            eventTitle.setText(task.title);

            taskDateText.setText(DateFormats.dateFormat.format(new Date(task.startDate)));
            taskTimeText.setText(DateFormats.timeFormat.format(new Date(task.startDate)));

            checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 2));
            if (task.isAllDay) {
                taskTimeText.setVisibility(GONE);
            } else {
                taskTimeText.setVisibility(VISIBLE);
            }
            String notes = task.description;
            if (!TextUtils.isEmpty(notes)) {
                descriptionLayout.setVisibility(View.VISIBLE);
                notesText.setText(notes);
            } else {
                descriptionLayout.setVisibility(View.GONE);
            }


            // task.reminder is already numeric, so no parsing is needed, unlike the event branch.
            long reminderMinutes = task.reminder;
            String beforeTxt = AppInfo.formatReminder(requireContext(), reminderMinutes, true);

            if (!beforeTxt.equals(getResources().getString(R.string.strWhenTaskStart))) {
                beforeTxt = StringUtils.newBuilder(beforeTxt,
                        " ").append(getResources().getString(R.string.strBefore)).toString();
            }
            reminderText.setText(beforeTxt);

            // Tasks take their rule only from the stored repeat field, with no provider lookup.
            String eventRepeat = task.repeat;

            if (!TextUtils.isEmpty(eventRepeat) ) {

                try {
                    String repeatRuleText = AdsUtils.formatRecurrenceRule(requireContext(), eventRepeat);
                    if (repeatRuleText.isEmpty()) {
                        repeatText.setText(getResources().getString(R.string.strNone));
                    } else {
                        repeatText.setText(repeatRuleText);
                    }
                } catch (RecurrenceRuleException e) {
                    throw new RuntimeException(e);
                }

            } else {
                repeatText.setText(getResources().getString(R.string.strNone));
            }

        }
        LinearLayout bottomSheet = view.findViewById(R.id.bottom_sheet);
        // BottomSheetBehavior.from requires bottom_sheet to be a direct child of a
        // CoordinatorLayout that has a BottomSheetBehavior; otherwise it throws
        // IllegalArgumentException.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        Resources resources = requireContext().getResources();
        // The peek height comes from the _400sdp dimension resource, converted to whole pixels.
        int peekHeight = resources.getDimensionPixelOffset(com.intuit.sdp.R.dimen._400sdp);
        bottomSheetBehavior.setPeekHeight(peekHeight);
        SheetStateListener sheetStateListener = new SheetStateListener(this,bottomSheetBehavior);
        bottomSheetBehavior.addBottomSheetCallback(sheetStateListener);
        // Codes 0 to 4 pick each handler's action for the backdrop, close, edit, delete and more
        // views.
        coordinatorLayout.setOnClickListener(new ClickHandler(this, 0));
        closeImage.setOnClickListener(new ClickHandler(this , 1));
        editImage.setOnClickListener(new ClickHandler( this , 2));
        deleteImage.setOnClickListener(new ClickHandler(this , 3));
        moreImage.setOnClickListener(new ClickHandler(this , 4));

        return view;


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the activity status bar to the theme's bgColor as the fragment is destroyed;
        // requireContext must still return the Activity at this point.
        TypedValue typedValue = new TypedValue();
        requireContext().getTheme().resolveAttribute(R.attr.bgColor, typedValue, true);
        int bgColor = typedValue.data;
        ((Activity) requireContext()).getWindow().setStatusBarColor(bgColor);
        if (((Activity) requireContext()).getWindow().getStatusBarColor()!=bgColor)
        {
            ((Activity) requireContext()).getWindow().setStatusBarColor(bgColor);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getDialog()!=null && getDialog().getWindow()!=null)
        {
            Window window = getDialog().getWindow();
            // This runs in onStart because the dialog window exists by then. Matching both
            // dimensions with zero dim fills the screen without darkening what lies behind.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0);
        }
    }
}
