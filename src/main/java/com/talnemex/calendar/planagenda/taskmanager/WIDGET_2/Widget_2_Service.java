/*
 * Hands the grid widget's collection a MonthGridFactory built from the application context and the
 * requesting intent, which carries the widget id and month.
 */
package com.talnemex.calendar.planagenda.taskmanager.WIDGET_2;

import android.content.Intent;
import android.widget.RemoteViewsService;

import monthgrid.MonthGridFactory;

public class Widget_2_Service extends RemoteViewsService {
    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MonthGridFactory(getApplicationContext(), intent);
    }
}
