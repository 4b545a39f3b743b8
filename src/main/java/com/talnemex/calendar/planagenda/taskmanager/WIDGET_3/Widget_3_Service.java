/*
 * Supplies the agenda list through an AgendaListFactory on the application context; the incoming
 * intent, with its widget id, is not passed on.
 */
package com.talnemex.calendar.planagenda.taskmanager.WIDGET_3;

import android.content.Intent;
import android.widget.RemoteViewsService;

import app.agenda.AgendaListFactory;

public class Widget_3_Service extends RemoteViewsService {
    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new AgendaListFactory(getApplicationContext(), 0);
    }
}
