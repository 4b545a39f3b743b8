/*
 * Searches the memos by title: every Memo row is loaded once, SearchTextWatcher 1 filters them
 * into the CalendarAccountAdapter (memo mode 3) and sets the result line.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;
import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.ArrayList;
import java.util.List;

import app.calendar.ui.CalendarAccountAdapter;
import app.data.QueryCallable;
import app.model.MemoEntity;
import app.ui.BaseActivity;
import app.ui.MemoSearchClickListener;
import app.ui.SearchTextWatcher;

/**
 * Loads all memos once and leaves filtering and display to its listeners.
 */
public class MemoSearchActivity extends BaseActivity {
    /**
     * Static, so its value is shared by every instance and outlives any one activity.
     */
    public static int currentMode = 0;
    public EditText searchInput;
    /**
     * Starts empty and is replaced by the full query result in onCreate; it is the list the search
     * works from.
     */
    public List<MemoEntity> memos = new ArrayList<>();
    public CalendarAccountAdapter adapter;
    public TextView resultText;
    public ImageView backIcon;
    public ImageView closeIcon;
    public RecyclerView resultList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo_search);
        backIcon = findViewById(R.id.ic_Back);
        closeIcon = findViewById(R.id.ic_close);
        searchInput = findViewById(R.id.edittext_search);
        resultList = findViewById(R.id.rv_search_memo);
        resultText = findViewById(R.id.Search_Des);
        searchInput.requestFocus();

        // Created with no rows, so nothing is listed until the watcher fills the results.
        adapter = new CalendarAccountAdapter(this, 3);
        resultList.setAdapter(adapter);

        // Pinned memos first; within each group, newest first by the last update time, or by the
        // creation time when updateTime is 0. The query binds no arguments.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Memo ORDER BY isPin DESC, CASE WHEN updateTime != 0 THEN updateTime ELSE createTime END DESC", 0);
        memos = new QueryCallable(DataBase.getInstance(this).memoDao(), query, 0).queryRows();
        // Releasing returns the query object to Room's pool; it comes after the rows are read and
        // the query must not be used after it.
        query.release();

        backIcon.setOnClickListener(new MemoSearchClickListener(this, 0));
        closeIcon.setOnClickListener(new MemoSearchClickListener(this, 1));
        searchInput.addTextChangedListener(new SearchTextWatcher(this, 1));
    }
}
