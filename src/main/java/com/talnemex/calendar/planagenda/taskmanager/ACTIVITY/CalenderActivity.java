/*
 * Calendar accounts screen: the device calendars grouped by account (CalendarAccountAdapter mode
 * 1). Each account row has a switch that shows or hides the account and all its calendars.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.ArrayList;

import app.calendar.ui.CalendarAccountAdapter;
import app.model.CalendarItem;
import app.ui.BaseActivity;

/**
 * Builds its account list once, in onCreate, straight from the calendar provider; nothing here
 * reloads it later.
 */
public class CalenderActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backIcon;
    public RecyclerView accountList;
    public CalendarAccountAdapter adapter;
    /**
     * One top-level row per distinct account name, each holding that account's calendars in
     * subItems, in the order they were first seen.
     */
    public final ArrayList<CalendarItem> accounts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender);
        backIcon = findViewById(R.id.ic_Back);
        accountList = findViewById(R.id.rvCalendarAccount);

        // The column order here fixes the cursor indices 0 to 3 read below, so reordering the
        // projection means changing those get calls too.
        String[] projection = {CalendarContract.Calendars._ID, CalendarContract.Calendars.ACCOUNT_NAME,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.CALENDAR_COLOR};
        // With no selection or sort, every calendar the provider returns is read in provider
        // order; a null cursor leaves the list empty.
        Cursor cursor = getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int calendarId = cursor.getInt(0);
                String accountName = cursor.getString(1);
                String displayName = cursor.getString(2);
                int color = cursor.getInt(3);
                CalendarItem account = null;
                // A linear scan groups calendars by account name and keeps the first-seen order.
                // For example, calendars A/work, B/home, A/holidays give two rows, and row A holds
                // two calendars.
                for (CalendarItem item : accounts) {
                    if (item.name.equals(accountName)) {
                        account = item;
                        break;
                    }
                }
                if (account == null) {
                    // The account row takes the color of its first calendar and the id 0; the real
                    // calendar id goes only on each sub item.
                    account = new CalendarItem(0, accountName, false, 0, color);
                    accounts.add(account);
                }
                account.subItems.add(new CalendarItem(0, displayName, false, calendarId, color));
            }
            cursor.close();
        }

        // Created only after the cursor is fully read, so the adapter starts with the complete
        // grouping.
        adapter = new CalendarAccountAdapter(accounts, this, accountList, 1);
        accountList.setAdapter(adapter);
        backIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onBackPressed();
    }
}
