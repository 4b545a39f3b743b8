/*
 * Questions and answers from the layout: each answer is hidden until its question (the view just
 * before it) is tapped; back goes through GeneralClickListener 2.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnemex.calendar.planagenda.taskmanager.R;

import app.ui.BaseActivity;
import app.ui.GeneralClickListener;

public class QuestionAnswerActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backIcon;
    public LinearLayout questionList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_answer);
        backIcon = findViewById(R.id.ic_Back);
        backIcon.setOnClickListener(new GeneralClickListener(this, 2));
        questionList = findViewById(R.id.layQuestions);
        // Children are taken in pairs: an even index is a question and the next child its answer.
        // The test i + 1 < count skips a trailing unpaired child; for example, five children give
        // questions at 0 and 2 only.
        for (int i = 0; i + 1 < questionList.getChildCount(); i += 2) {
            questionList.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View question) {
        // Works from the tapped view's own parent, not questionList, so the answer is always the
        // next sibling of whatever was tapped.
        ViewGroup parent = (ViewGroup) question.getParent();
        View answer = parent.getChildAt(parent.indexOfChild(question) + 1);
        // Toggles the answer: a visible one is hidden, and a GONE or INVISIBLE one becomes
        // VISIBLE.
        answer.setVisibility(answer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
