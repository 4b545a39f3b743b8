/*
 * Static questions and answers from the layout; back goes through GeneralClickListener 2.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.os.Bundle;
import android.widget.ImageView;

import com.talnemex.calendar.planagenda.taskmanager.R;

import app.ui.BaseActivity;
import app.ui.GeneralClickListener;

public class QuestionAnswerActivity extends BaseActivity {
    public ImageView backIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_answer);
        backIcon = findViewById(R.id.ic_Back);
        backIcon.setOnClickListener(new GeneralClickListener(this, 2));
    }
}
