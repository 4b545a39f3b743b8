/*
 * Hosts the calendar screen: a toolbar, a navigation drawer, and a frameLayout container holding
 * one of the year, month, week, 3-day, day or agenda fragments. onCreateView picks the starting
 * fragment from a stored default-view preference and MainActivity.currentViewName, then wires the
 * toolbar buttons. showView switches views from drawer picks and records the choice in the static
 * MainActivity.currentViewName, which currentView reads to rebuild the same kind of view. Every
 * swap goes through replaceFragment on the activity's fragment manager. onResume rebuilds the
 * drawer menu from the calendar provider, grouping calendars by account.
 */
package app.calendar;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.ui.ViewSwitchCallback;
import app.calendar.ui.MultiTypeAdapter;
import app.compat.ClickDispatcher;
import app.data.ItemMoveListener;
import app.model.CalendarInfo;
import app.model.CalendarItem;
import app.datepicker.DateFormats;
import app.util.AppUtils;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MainActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.ThemeActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.WidgetActivity;
import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.SyncProgressView;
import com.talnemex.calendar.planagenda.taskmanager.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.LocalDate;

public class CalendarFragment extends Fragment implements ItemMoveListener, ViewSwitchCallback {
    /**
     * Set to the latest instance in onCreateView, and stays null until a view has been created.
     */
    public static app.calendar.CalendarFragment instance;
    /**
     * Captured once at construction. Month views opened without a target month use its year and
     * month, and the add-event button passes it along.
     */
    public final Calendar calendar;
    /**
     * Anchor day for every week, 3-day and day view built here.
     */
    public final LocalDate today;
    public DrawerLayout drawerLayout;
    public RecyclerView navRecyclerView;
    public MultiTypeAdapter navAdapter;
    public TextView titleText;
    public ImageView menuIcon;
    public ImageView moreIcon;
    public ImageView addIcon;
    public ImageView settingIcon;
    public LinearLayout backToTodayLayout;
    public LinearLayout searchLayout;
    public LinearLayout refreshLayout;
    public WeekViewFragment timeGridFragment;
    public YearFragment yearFragment;
    public MonthFragment monthFragment;
    public AgendaFragment agendaFragment;
    public SyncProgressView syncProgressView;

    public CalendarFragment() {
        this.calendar = Calendar.getInstance();
        this.today = LocalDate.now();
    }

    /**
     * Reached through ItemMoveListener; onCreateView and currentView set this fragment as the year
     * fragment's scrollListener. month is a zero-based Calendar.MONTH value (0 for January), and
     * the title uses the "MMM yyyy" pattern in the default locale.
     */
    @Override
    public final void onItemMoved(int year, int month) {
        MainActivity.currentViewName = getContext().getString(R.string.strMonth);
        Calendar calVar = Calendar.getInstance();
        calVar.set(Calendar.YEAR, year);
        calVar.set(Calendar.MONTH, month);
        SimpleDateFormat format = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
        String monthYear = format.format(calVar.getTime());
        titleText.setText(monthYear);
        // Also stores the new month fragment in monthFragment before swapping it in.
        monthFragment = MonthFragment.newInstance(year, month);
        replaceFragment(monthFragment);

    }

    // this method is responsible for  managing  all views  fragment
    public final void showView(String viewName) {
        Fragment fragment;
        // Names are matched exactly against the localized resource strings. Each view branch
        // records the name in MainActivity.currentViewName so currentView can rebuild the same
        // view later.
        if (viewName.equals(this.getString(R.string.strYear))) {
            MainActivity.currentViewName = getContext().getString(R.string.strYear);
            // Reuses the year fragment made in onCreateView (or replaced by currentView) rather
            // than creating a new one.
            fragment = this.yearFragment;
            this.replaceFragment(fragment);
        } else if (viewName.equals(this.getString(R.string.strMonth))) {
            MainActivity.currentViewName = getContext().getString(R.string.strMonth);
            // Opens at the month held by calendar, not at a month the user scrolled to.
            fragment = this.monthFragment = MonthFragment.newInstance(this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH));
            this.replaceFragment(fragment);
        } else if (viewName.equals(this.getString(R.string.strWeek))) {
            MainActivity.currentViewName = getContext().getString(R.string.strWeek);
            // The first argument is the number of days shown: 7 here, and 3 and 1 in the next two
            // branches, all starting from today.
            fragment = this.timeGridFragment = WeekViewFragment.newInstance(7, this.today);
            this.replaceFragment(fragment);
        } else if (viewName.equals(this.getString(R.string.str3day))) {
            MainActivity.currentViewName = getContext().getString(R.string.str3day);
            fragment = this.timeGridFragment = WeekViewFragment.newInstance(3, this.today);
            this.replaceFragment(fragment);
        } else if (viewName.equals(this.getString(R.string.strDay))) {
            MainActivity.currentViewName = getContext().getString(R.string.strDay);
            fragment = this.timeGridFragment = WeekViewFragment.newInstance(1, this.today);
            this.replaceFragment(fragment);
        } else if (viewName.equals(this.getString(R.string.strAgenda))) {
            MainActivity.currentViewName = getContext().getString(R.string.strAgenda);
            this.agendaFragment = new AgendaFragment();
            app.calendar.AgendaFragment agenda = this.agendaFragment;
            // Of the view branches, only agenda sets the toolbar title here.
            this.titleText.setText(this.getString(R.string.strAgenda));
            this.replaceFragment(agenda);
        } else {
            Intent intent;

            // Widget and theme open activities and leave currentViewName unchanged.
            if (viewName.equals(this.getString(R.string.strWidget))) {
                intent = new Intent(this.requireActivity(), WidgetActivity.class);
                this.startActivity(intent);
            } else if (viewName.equals(this.getString(R.string.strTheme))) {
                intent = new Intent(this.requireActivity(), ThemeActivity.class);
                this.startActivity(intent);
            } else {
                // An unknown name returns before closeDrawers, so the drawer stays open.
                return;
            }
        }
        this.drawerLayout.closeDrawers();
    }

    // return currently showing view fragment on calendarView
    public final Fragment currentView() {

        // Matching ignores case. Unlike showView, the day, 3-day, week and month branches return
        // fresh fragments without storing them in timeGridFragment or monthFragment.
        if (MainActivity.currentViewName.equalsIgnoreCase(this.requireActivity().getString(R.string.strDay))) {
            return WeekViewFragment.newInstance(1, this.today);
        } else if (MainActivity.currentViewName.equalsIgnoreCase(this.requireActivity().getString(R.string.str3day))) {
            return WeekViewFragment.newInstance(3, this.today);
        } else if (MainActivity.currentViewName.equalsIgnoreCase(this.requireActivity().getString(R.string.strWeek))) {
            return WeekViewFragment.newInstance(7, this.today);
        } else if (MainActivity.currentViewName.equalsIgnoreCase(this.requireActivity().getString(R.string.strMonth))) {
            return MonthFragment.newInstance(this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH));
        } else if (MainActivity.currentViewName.equalsIgnoreCase(this.getString(R.string.strAgenda))) {
            this.titleText.setText(this.getString(R.string.strAgenda));
            this.agendaFragment = new AgendaFragment();
            return this.agendaFragment;
        }
        // Any name not matched above, the year view included, falls back to a new YearFragment. It
        // replaces the field and gets this fragment as its scroll listener.
        this.yearFragment = new YearFragment();
        this.yearFragment.scrollListener = this;
        return this.yearFragment;
    }

    //replace old fragment with new fragment
    public final void replaceFragment(Fragment fragment) {
        // Uses the activity's fragment manager, so frameLayout is looked up in the activity's view
        // tree. PopupMenuClickListener finds the shown view through the same manager.
        FragmentManager fragmentManager = this.requireActivity().getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.frameLayout, fragment, null);
        // commit schedules the swap rather than running it at once. It throws
        // IllegalStateException if called after the activity has saved its state.
        transaction.commit();
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calender, container, false);
        this.titleText = view.findViewById(R.id.toolbarTitle);
        this.menuIcon = view.findViewById(R.id.iv_Menu);
        this.moreIcon = view.findViewById(R.id.iv_More);
        this.addIcon = view.findViewById(R.id.iv_add);
        this.drawerLayout = view.findViewById(R.id.drawerLayout);
        this.syncProgressView = view.findViewById(R.id.syncProgressView);
        this.navRecyclerView = view.findViewById(R.id.rv_nav_menu);
        this.settingIcon = view.findViewById(R.id.iv_Setting);
        instance = this;
        // Built up front so showView's year branch always has an instance to reuse.
        this.yearFragment = new YearFragment();
        this.yearFragment.scrollListener = this;
        SimpleDateFormat dateFormat = DateFormats.dateFormat;
        Fragment fragment;
        // The stored default view is compared with each view name in turn. In each branch, if
        // currentViewName equals the stored value (ignoring case), the default's fragment is
        // shown; otherwise currentView restores the last view. A stored value matching none of the
        // six names places no fragment here.
        if (AppUtils.getStringPref(this.requireContext(), R.string.strYearView, "Default Calender View").equals(this.getString(R.string.strYearView))) {
            // Only the year branch sets the title, formatting calendar with
            // DateFormats.dateFormat.
            this.titleText.setText(DateFormats.dateFormat.format(this.calendar.getTime()));
            if (MainActivity.currentViewName.equalsIgnoreCase(AppUtils.getStringPref(this.requireContext(), R.string.strYearView, "Default Calender View"))) {
                fragment = this.yearFragment;
            } else {
                fragment = this.currentView();
            }
            this.replaceFragment(fragment);
        } else if (AppUtils.getStringPref(this.requireContext(), R.string.strYearView, "Default Calender View").equals(this.getString(R.string.strMonthView))) {
            // The month, week, 3-day and day branches build their fragment into the field before
            // deciding. The field is therefore filled even when currentView supplies a different
            // fragment.
            this.monthFragment = MonthFragment.newInstance(this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH));
            if (MainActivity.currentViewName.equalsIgnoreCase(AppUtils.getStringPref(this.requireContext(), R.string.strYearView, "Default Calender View"))) {
                fragment = this.monthFragment;
            } else {
                fragment = this.currentView();
            }
            this.replaceFragment(fragment);
        } else if (AppUtils.getStringPref(this.requireContext(), R.string.strYearView, "Default Calender View").equals(this.getString(R.string.strWeekView))) {
            this.timeGridFragment = WeekViewFragment.newInstance(7, this.today);
            if (MainActivity.currentViewName.equalsIgnoreCase(AppUtils.getStringPref(this.requireContext(), R.string.strYearView, "Default Calender View"))) {
                fragment = this.timeGridFragment;
            } else {
                fragment = this.currentView();
            }
            this.replaceFragment(fragment);
        } else if (AppUtils.getStringPref(this.requireContext(), R.string.strYearView, "Default Calender View").equals(this.getString(R.string.str3DayView))) {
            this.timeGridFragment = WeekViewFragment.newInstance(3, this.today);
            if (MainActivity.currentViewName.equalsIgnoreCase(AppUtils.getStringPref(this.requireContext(), R.string.strYearView, "Default Calender View"))) {
                fragment = this.timeGridFragment;
            } else {
                fragment = this.currentView();
            }
            this.replaceFragment(fragment);
        } else if (AppUtils.getStringPref(this.requireContext(), R.string.strYearView, "Default Calender View").equals(this.getString(R.string.strDayView))) {
            this.timeGridFragment = WeekViewFragment.newInstance(1, this.today);
            if (MainActivity.currentViewName.equalsIgnoreCase(AppUtils.getStringPref(this.requireContext(), R.string.strYearView, "Default Calender View"))) {
                fragment = this.timeGridFragment;
            } else {
                fragment = this.currentView();
            }
            this.replaceFragment(fragment);
        } else if (AppUtils.getStringPref(this.requireContext(), R.string.strYearView, "Default Calender View").equals(this.getString(R.string.strAgenda))) {
            this.agendaFragment = new AgendaFragment();
            if (MainActivity.currentViewName.equalsIgnoreCase(AppUtils.getStringPref(this.requireContext(), R.string.strYearView, "Default Calender View"))) {
                app.calendar.AgendaFragment agenda = this.agendaFragment;
                this.titleText.setText(this.getString(R.string.strAgenda));
                fragment = agenda;
            } else {
                fragment = this.currentView();
            }
            this.replaceFragment(fragment);
        }


        // Action codes: 0 opens the drawer, 1 shows the more popup, and 2 (any other value) starts
        // the add-event screen.
        this.menuIcon.setOnClickListener(new app.calendar.ToolbarClickListener(this, 0));
        this.moreIcon.setOnClickListener(new app.calendar.ToolbarClickListener(this, 1));
        this.addIcon.setOnClickListener(new app.calendar.ToolbarClickListener(this, 2));
        this.settingIcon.setOnClickListener(new ClickDispatcher(this, 10));
        return view;
    }


    @Override
    public final void onResume() {
        super.onResume();
        FragmentActivity activity = requireActivity();
        navAdapter = new MultiTypeAdapter(activity, this);
        navRecyclerView.setAdapter(navAdapter);
        navRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        ArrayList<Object> menuItems = new ArrayList<>();
        Context ctx = requireActivity();
        ArrayList<Map<String, List<CalendarInfo>>> calendarInfoList = new ArrayList<>();
        // These names match CalendarContract.Calendars._ID, ACCOUNT_NAME, CALENDAR_DISPLAY_NAME
        // and CALENDAR_COLOR, so getColumnIndex below finds each of them.
        String[] projection = {"_id", "account_name", "calendar_displayName", "calendar_color"};
        Cursor calCursor = ctx.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, projection, null, null, null);

        if (calCursor != null) {
            while (calCursor.moveToNext()) {
                long calendarId = calCursor.getLong(calCursor.getColumnIndex("_id"));
                String accountName = calCursor.getString(calCursor.getColumnIndex("account_name"));
                String displayName = calCursor.getString(calCursor.getColumnIndex("calendar_displayName"));
                int providerColor = calCursor.getInt(calCursor.getColumnIndex("calendar_color"));
                // Accounts switched off in preferences are left out of the menu entirely. The
                // preference is keyed by account name and defaults to shown.
                boolean isAccountShown = AppUtils.getBooleanPref(ctx, accountName, true);
                int calendarColor;
                // Color precedence is a nonzero color saved for the display name, then the
                // provider color, then R.color.EventColor. With a saved 0 and a provider 0, the
                // resource color is used.
                if (AppUtils.getCalendarColor(ctx, displayName) != 0) {
                    calendarColor = AppUtils.getCalendarColor(ctx, displayName);
                } else {
                    calendarColor = providerColor;
                }

                if (calendarColor == 0) {
                    calendarColor = ContextCompat.getColor(ctx, R.color.EventColor);
                }

                // calendarInfoList holds one single-entry map per account. For calendars A1, B1,
                // A2 in accounts A and B, the list goes [A], then [A, B], then [B, A] with A
                // holding A1 and A2.
                if (isAccountShown) {
                    HashMap<String, List<CalendarInfo>> calendarInfo = new HashMap<>();
                    Iterator<Map<String, List<CalendarInfo>>> iterator = calendarInfoList.iterator();
                    Map.Entry<String, List<CalendarInfo>> calEntry = null;
                    // an account already listed gets the calendar appended and moves to the end
                    while (iterator.hasNext()) {
                        Map<String, List<CalendarInfo>> entry = iterator.next();
                        if (!entry.containsKey(accountName)) {
                            continue;
                        }
                        calEntry = entry.entrySet().iterator().next();
                        String key = calEntry.getKey();
                        List<CalendarInfo> infoList = calEntry.getValue();

                        infoList.add(new CalendarInfo(calendarId, displayName, calendarColor));
                        calendarInfoList.remove(entry);
                        calendarInfo.put(key, infoList);
                        calendarInfoList.add(calendarInfo);
                        break;
                    }

                    // calEntry stays null only when no listed map has this account, so a new group
                    // is started.
                    if (calEntry == null) {
                        ArrayList<CalendarInfo> calInfoList = new ArrayList<>();
                        calInfoList.add(new CalendarInfo(calendarId, displayName, calendarColor));
                        calendarInfo.put(accountName, calInfoList);
                        calendarInfoList.add(calendarInfo);
                    }
                }
            }

            calCursor.close();
        }

        // Fixed entries come first: six view headers, then one group per shown account, then
        // Tasks, Widget and Theme at the end.
        CalendarItem headerAgenda = new CalendarItem(R.drawable.ic_agenda_menu, getString(R.string.strAgenda), true, 0, 0);
        CalendarItem headerDay = new CalendarItem(R.drawable.ic_day_menu, getString(R.string.strDay), true, 0, 0);
        CalendarItem header3Day = new CalendarItem(R.drawable.ic_3day_menu, getString(R.string.str3day), true, 0, 0);
        CalendarItem headerWeek = new CalendarItem(R.drawable.ic_week_menu, getString(R.string.strWeek), true, 0, 0);
        CalendarItem headerMonth = new CalendarItem(R.drawable.ic_month_menu, getString(R.string.strMonth), true, 0, 0);
        CalendarItem headerYear = new CalendarItem(R.drawable.ic_year_menu, getString(R.string.strYear), true, 0, 0);
        CalendarItem headerWidget = new CalendarItem(R.drawable.ic_widget_menu, getString(R.string.strWidget), true, 0, 0);
        CalendarItem headerTheme = new CalendarItem(R.drawable.ic_theme_menu, getString(R.string.strTheme), true, 0, 0);


        SimpleDateFormat simpleUtil = DateFormats.dateFormat;
        int taskGroupColor = ContextCompat.getColor(requireContext(), R.color.TaskColor);
        CalendarItem header = new CalendarItem(R.drawable.ic_task_menu, "Tasks", false, 0, taskGroupColor);
        // Read twice. If a value is stored under "Tasks", both reads return it; otherwise both
        // fall back to true. header.checked therefore equals the stored value or true.
        boolean isSelectedShow = AppUtils.getBooleanPref(requireContext(), "Tasks", true);
        header.checked = AppUtils.getBooleanPref(requireActivity(), "Tasks", isSelectedShow);

        menuItems.add(headerAgenda);
        menuItems.add(headerDay);
        menuItems.add(header3Day);
        menuItems.add(headerWeek);
        menuItems.add(headerMonth);
        menuItems.add(headerYear);


        for (int i = 0; i < calendarInfoList.size(); i++) {
            // Getting the first item key (group name) from the map
            Map<String, List<CalendarInfo>> map = calendarInfoList.get(i);
            // Each map was built with exactly one entry, so its first entry is the account and its
            // calendars.
            Map.Entry<String, List<CalendarInfo>> entry = map.entrySet().iterator().next();
            String groupName = entry.getKey();
            List<CalendarInfo> childItems = entry.getValue();

            // Creating the parent item (group header)
            CalendarItem parentItem = new CalendarItem(0, groupName, (false), 0, 0);

            // Default checked state for the parent depends on children states
            boolean isAnyGroupSelected = true;
            // Process child items
            for (int j = 0; j < childItems.size(); j++) {
                // Fetch the child item
                CalendarInfo child = childItems.get(j);

                // Check if the child is visible in the device calendar
                Context context = requireActivity();
                String[] selectionArgs = new String[]{String.valueOf(child.id)};
                // Makes one provider query per calendar to read its current VISIBLE flag.
                Cursor cursor = context.getContentResolver().query(
                        CalendarContract.Calendars.CONTENT_URI,
                        new String[]{CalendarContract.Calendars.VISIBLE},
                        CalendarContract.Calendars._ID + " = ?",
                        selectionArgs,
                        null
                );

                boolean isVisible = false;
                // A null cursor, or one with no row, leaves the calendar unchecked.
                if (cursor != null && cursor.moveToFirst()) {
                    // Retrieve visible column index by name
                    int visibleIndex = cursor.getColumnIndex(CalendarContract.Calendars.VISIBLE);
                    isVisible = cursor.getInt(visibleIndex) == 1; // 1 = visible
                    cursor.close();
                }

                if (j == 0) {
                    // The group header takes the first calendar's color.
                    parentItem.color = child.color;
                }
                // Create a child item
                CalendarItem childItem = new CalendarItem(0, child.name, false, (int) child.id, child.color);
                childItem.checked = isVisible;


                // Update the parent's check state based on children visibility
                if (!isVisible) {
                    isAnyGroupSelected = false; // If any child is not visible, parent should not be checked
                }

                parentItem.subItems.add(childItem);

            }

            // Set the parent's checked state based on its children's states

            parentItem.checked = isAnyGroupSelected;

            // A group is checked only when every calendar in it is visible. Every group has at
            // least one calendar, since it is created with one.
            menuItems.add(parentItem);
        }


        menuItems.add(header);
        menuItems.add(headerWidget);
        menuItems.add(headerTheme);

        // navAdapter was set at the start of this method, so the null check passes here. The items
        // are replaced wholesale and the whole list is redrawn.
        MultiTypeAdapter navAdapter = this.navAdapter;
        if (navAdapter != null) {
            navAdapter.items = menuItems;
            navAdapter.notifyDataSetChanged();
        }

        // Signals a change on the events URI, which wakes content observers registered for it,
        // such as the one AgendaFragment registers with descendants enabled.
        this.requireActivity().getContentResolver().notifyChange(CalendarContract.Events.CONTENT_URI, null);
    }
}
