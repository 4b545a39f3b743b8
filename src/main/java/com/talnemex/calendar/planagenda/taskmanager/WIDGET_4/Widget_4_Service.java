/*
 * Serves the week widget's list through a WeekListFactory built from the application context and
 * the intent carrying the widget id and selected date.
 */
package com.talnemex.calendar.planagenda.taskmanager.WIDGET_4;

import android.content.Intent;
import android.widget.RemoteViewsService;

import weeklist.WeekListFactory;

public class Widget_4_Service extends RemoteViewsService {
    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WeekListFactory(getApplicationContext(), intent);
    }
}
