/*
 * Supplies the widget list's rows by returning a new Widget5ViewsFactory, bound to the application
 * context, on every adapter request.
 */
package com.talnemex.calendar.planagenda.taskmanager.WIDGET_5;

import android.content.Intent;
import android.widget.RemoteViewsService;

import widgets.Widget5ViewsFactory;

public class Widget_5_Service extends RemoteViewsService {

    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new Widget5ViewsFactory(getApplicationContext());
    }

}
