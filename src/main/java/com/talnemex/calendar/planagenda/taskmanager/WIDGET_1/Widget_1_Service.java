/*
 * Supplies the widget's list rows from an AgendaListFactory, which receives only the application
 * context and not the intent or its widget id.
 */
package com.talnemex.calendar.planagenda.taskmanager.WIDGET_1;

import android.content.Intent;
import android.widget.RemoteViewsService;

import app.agenda.AgendaListFactory;

public class Widget_1_Service extends RemoteViewsService {
    @Override
    public final RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new AgendaListFactory(getApplicationContext());
    }
}
