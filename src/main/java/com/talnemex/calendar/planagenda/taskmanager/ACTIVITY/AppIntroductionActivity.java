/*
 * First-run introduction: a few slides in a ViewPager2 (MultiTypeAdapter mode 2). "Next" moves on;
 * on the last slide, or on "Skip", IS_FIRST_TIME is cleared and the app goes on to MainActivity
 * when all permissions are held, else to PermissionActivity.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.ArrayList;

import app.calendar.ui.MultiTypeAdapter;
import app.datepicker.AppInfo;
import app.model.AppEntry;
import app.ui.BaseActivity;
import app.util.AppUtils;

/**
 * Next and Skip share one onClick, which tells them apart only by comparing the clicked view with
 * nextButton; any other view given this listener would take the Skip path.
 */
public class AppIntroductionActivity extends BaseActivity implements View.OnClickListener {
    public ViewPager2 introViewPager;
    public AppCompatButton nextButton;
    public TextView skipText;
    /**
     * Slides in display order; its size is the only bound on how far Next advances, so a slide
     * added here needs no change in onClick.
     */
    public final ArrayList<AppEntry> pages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_introduction);
        introViewPager = findViewById(R.id.introViewPager);
        nextButton = findViewById(R.id.btnNext);
        skipText = findViewById(R.id.txtSkip);

        pages.add(new AppEntry(getString(R.string.strIntroTitle1), getString(R.string.strIntroDes1), ContextCompat.getDrawable(this, R.drawable.intro1)));
        pages.add(new AppEntry(getString(R.string.strIntroTitle2), getString(R.string.strIntroDes2), ContextCompat.getDrawable(this, R.drawable.intro2)));
        pages.add(new AppEntry(getString(R.string.strIntroTitle3), getString(R.string.strIntroDes3), ContextCompat.getDrawable(this, R.drawable.intro3)));
        // The adapter is set only after all three entries are added, so the pager shows every
        // slide from the first layout.
        introViewPager.setAdapter(new MultiTypeAdapter(this, pages, 2));

        nextButton.setOnClickListener(this);
        skipText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Next advances only while the current index is below the last one. For example, with
        // three pages, Next on index 0 or 1 moves on, while Next on index 2 falls through to the
        // same finish path as Skip.
        if (view == nextButton && introViewPager.getCurrentItem() < pages.size() - 1) {
            introViewPager.setCurrentItem(introViewPager.getCurrentItem() + 1);
            return;
        }
        // Cleared on both exits, the final Next and Skip, before the next screen is chosen.
        AppUtils.saveBoolean(this, "IS_FIRST_TIME", false);
        if (AppInfo.hasAllPermissions(this)) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, PermissionActivity.class));
        }
        // Finishing removes the introduction from the back stack, so Back from the next screen
        // does not return here.
        finish();
    }
}
