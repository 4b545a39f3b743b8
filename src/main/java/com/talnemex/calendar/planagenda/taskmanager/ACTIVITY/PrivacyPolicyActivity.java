/*
 * Shows the privacy policy text from resources, with a back button.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnemex.calendar.planagenda.taskmanager.R;

import app.ui.BaseActivity;

/**
 * A static screen with no state beyond its two views.
 */
public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backIcon;
    public TextView policyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        backIcon = findViewById(R.id.ic_Back);
        policyText = findViewById(R.id.txtPrivacyPolicy);
        // The text is set in code from a string resource, not taken from the layout.
        policyText.setText(R.string.strPrivacyPolicyText);
        backIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon registers this listener, so any click means back.
        onBackPressed();
    }
}
