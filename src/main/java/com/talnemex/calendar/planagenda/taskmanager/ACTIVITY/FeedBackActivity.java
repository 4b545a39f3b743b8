/*
 * Feedback form: six tag toggles and a description (FeedBackClickListener 1..6), a send button
 * (FeedBackClickListener 7) that is enabled once a tag is chosen or some text is typed.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import com.talnemex.calendar.planagenda.taskmanager.R;

import app.ui.BaseActivity;
import app.ui.FeedBackClickListener;
import app.ui.SearchTextWatcher;

/**
 * Keeps the tag state that FeedBackClickListener changes, and owns the rule for when sending is
 * allowed.
 */
public class FeedBackActivity extends BaseActivity {
    /**
     * One flag per tag, all false at start; the click listeners toggle them and updateTags reads
     * them.
     */
    public boolean bugSelected, suggestionsSelected, adsSelected, crashSelected, issuesSelected, othersSelected;
    public View bugView, suggestionsView, adsView, crashView, issuesView, othersView;
    public EditText descriptionEdit;
    public ImageView backIcon;
    public AppCompatButton sendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        backIcon = findViewById(R.id.ic_Back);
        bugView = findViewById(R.id.txtBug);
        suggestionsView = findViewById(R.id.txtSuggestions);
        adsView = findViewById(R.id.txtAds);
        crashView = findViewById(R.id.txtCrash);
        issuesView = findViewById(R.id.txtIssues);
        othersView = findViewById(R.id.txtOthers);
        descriptionEdit = findViewById(R.id.edDescription);
        sendButton = findViewById(R.id.btnSend);

        // Code 0 is back, codes 1 to 6 are the tags in the order the views are found above, and
        // code 7 sends.
        backIcon.setOnClickListener(new FeedBackClickListener(this, 0));
        bugView.setOnClickListener(new FeedBackClickListener(this, 1));
        suggestionsView.setOnClickListener(new FeedBackClickListener(this, 2));
        adsView.setOnClickListener(new FeedBackClickListener(this, 3));
        crashView.setOnClickListener(new FeedBackClickListener(this, 4));
        issuesView.setOnClickListener(new FeedBackClickListener(this, 5));
        othersView.setOnClickListener(new FeedBackClickListener(this, 6));
        sendButton.setOnClickListener(new FeedBackClickListener(this, 7));
        descriptionEdit.addTextChangedListener(new SearchTextWatcher(this, 0));
        // Runs once after setup, so the send button starts disabled and dimmed: no tag is set and
        // the field is empty.
        updateTags();
    }

    /**
     * Recomputes the button from every flag and the current text on each call, so callers can run
     * it after any change without tracking what changed.
     */
    public void updateTags() {
        // Whitespace alone does not count, because "   " trims to length 0; any one tag is enough
        // even when the text is empty.
        boolean enabled = bugSelected || suggestionsSelected || adsSelected || crashSelected || issuesSelected || othersSelected
                || descriptionEdit.getText().toString().trim().length() > 0;
        sendButton.setEnabled(enabled);
        // Half alpha is the only visual cue for the disabled state.
        sendButton.setAlpha(enabled ? 1.0f : 0.5f);
    }
}
