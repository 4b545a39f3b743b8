/*
 * Builds a search screen: on creation it lays out a search box and a result list, opens the soft
 * keyboard, and loads one combined list of calendar events and stored task instances into items.
 * Clicks on the back and close icons and each edit of the search text are handed to separate
 * listener objects built with this activity, so those listeners work through the public fields set
 * here.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.TaskInstanceDao;

import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;
import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.ArrayList;
import java.util.Calendar;

import app.calendar.ui.AgendaAdapter;
import app.ui.BaseActivity;
import app.ui.SearchClickListener;
import app.ui.SearchTextWatcher;

import app.util.AppUtils;

public class SearchActivity extends BaseActivity {

    public AgendaAdapter adapter;
    public TextView searchDescription;
    public static SearchActivity instance;
    public EditText searchEdit;
    public ImageView backIcon;
    public ImageView closeIcon;
    public RecyclerView resultList;
    /**
     * Raw list filled once in onCreate, with events first and task instances after them; being
     * final, it stays the same object for the activity's whole life.
     */
    public final ArrayList items = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        backIcon = findViewById(R.id.ic_Back);
        searchEdit = findViewById(R.id.edittext_search);
        closeIcon = findViewById(R.id.ic_close);
        resultList = findViewById(R.id.rv_search_event);
        searchDescription = findViewById(R.id.Search_Des);
        instance = this;
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.requestFocus();
        adapter = new AgendaAdapter(this,1);
        resultList.setAdapter(adapter);

        // Deferred by 500 ms so the keyboard request comes after the window has taken focus;
        // asking for it at once may have no effect.
        new Handler().postDelayed(() -> ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT), 500);
        TaskInstanceDao dao = DataBase.getInstance(this).taskInstanceDao();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Both bounds come from the current year: in 2024 they are 2024 / 60 = 33 by integer
        // division and 2024 * 60 = 121440.
        ArrayList events = AppUtils.getEventsForYears(this,year / 60, year * 60);
        ArrayList taskInstances = dao.getAll();
        items.addAll(events);
        items.addAll(taskInstances);

        backIcon.setOnClickListener(new SearchClickListener(this, 0));
        closeIcon.setOnClickListener(new SearchClickListener(this, 1));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this, 2));
    }
}
