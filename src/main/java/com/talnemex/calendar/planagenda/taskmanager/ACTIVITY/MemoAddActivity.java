/*
 * Opens the memo screen in one of two modes. With a "Memo" extra it shows that memo with its
 * editing controls hidden and attaches edit and focus handlers. Without the extra it starts a
 * blank memo with the keyboard on the title. The header date is the memo's event time, its
 * creation time, or now.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.MemoDao;
import app.datepicker.AppInfo;
import app.model.MemoEntity;
import app.ui.BaseActivity;
import app.ui.MemoAddClickListener;
import app.ui.MemoAddFocusListener;

import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.MemoEditText;
import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;
import com.talnemex.calendar.planagenda.taskmanager.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MemoAddActivity extends BaseActivity {


    public MemoEditText memoEditor;
    public TextView saveButton;
    public ImageView editButton;
    public MemoDao memoDao;
    public MemoEntity memo;
    public Calendar selectedDate;

    {
        selectedDate = Calendar.getInstance();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_memo_add);
        memoEditor = findViewById(R.id.memoEditText);
        TextView dateText = findViewById(R.id.txt_Date);
        saveButton = findViewById(R.id.btnSaveMemo);
        ImageView closeButton = findViewById(R.id.ivCloseMemo);
        memoEditor = findViewById(R.id.memoEditText);
        editButton = findViewById(R.id.ivEditMemo);


        memoDao = DataBase.getInstance(this).memoDao();


        SimpleDateFormat sdf = new SimpleDateFormat(
                "EEE, dd MMM, yyyy, h:mm a",
                Locale.getDefault());
        // Dates are formatted in the time zone returned by AppInfo.getUserTimeZone.
        sdf.setTimeZone(AppInfo.getTimeZone(this));

        if (getIntent() != null) {
            memo = (MemoEntity) getIntent().getSerializableExtra("Memo");
            if (memo != null) {
                // An eventTime of 0 or less counts as unset, so the creation time is shown
                // instead.
                if (memo.updateTime > 0) {
                    selectedDate.setTimeInMillis(memo.updateTime);
                } else {
                    selectedDate.setTimeInMillis(memo.createTime);
                }

                memoEditor.setMemoTittle(memo.title);
                memoEditor.setMemoSubTittle(memo.subTitle);
                // An opened memo starts without the bottom strip and save button and shows the
                // edit button instead. The focus listeners take index 0 for the title and 1 for
                // the subtitle.
                memoEditor.bottomStrip.setVisibility(View.GONE);
                saveButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);

                editButton.setOnClickListener(new MemoAddClickListener(this, 0));
                memoEditor.titleEdit.setOnFocusChangeListener(new MemoAddFocusListener(this, 0));
                memoEditor.subTitleEdit.setOnFocusChangeListener(new MemoAddFocusListener(this, 1));


            } else {
                memoEditor.titleEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // SHOW_IMPLICIT makes this an implicit keyboard request, which the system may
                    // decline.
                    imm.showSoftInput(memoEditor.titleEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
        // format is given a long, which DateFormat accepts as a Number of milliseconds.
        dateText.setText(sdf.format(selectedDate.getTimeInMillis()));
        // Save and close listeners are attached in both modes; in view mode the save button is
        // only hidden.
        saveButton.setOnClickListener(new MemoAddClickListener(this, 1));
        closeButton.setOnClickListener(new MemoAddClickListener(this, 2));
    }



}
