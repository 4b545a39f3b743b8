package widgets;

import android.content.Context;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import org.joda.time.LocalDate;

import java.util.ArrayList;

import app.agenda.AgendaListFactory;

/**
 * Rows of the list widget (Widget_5): events and tasks of the next seven days, each with its day.
 */
public final class Widget5ViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    public final Context context;
    public ArrayList items = new ArrayList();
    /** Reloads Widget_5 on event, task and preference changes, as the sibling factories do. */
    public AgendaListFactory watcher;

    public Widget5ViewsFactory(Context context) {
        this.context = context;
    }

    @Override
    public final void onCreate() {
        this.watcher = new AgendaListFactory(this.context, 5);
        this.watcher.onCreate();
        // A host that asks for rows right after creating the factory gets them loaded.
        onDataSetChanged();
    }

    @Override
    public final void onDataSetChanged() {
        LocalDate today = new LocalDate();
        this.items = AgendaListFactory.loadItems(this.context, today, today.plusDays(6), true);
    }

    @Override
    public final void onDestroy() {
        this.items.clear();
        this.watcher.onDestroy();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final RemoteViews getViewAt(int position) {
        return AgendaListFactory.buildRow(this.context, this.items.get(position), true);
    }

    @Override
    public final RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }
}
