/*
 * Keeps the custom repeat panel and its four frequency tabs in step with a toggle. Checking the
 * toggle shows customLayout and re-clicks whichever daily, weekly, monthly or yearly layout is
 * currently visible, then marks that tab as selected. Unchecking hides the panel and paints every
 * tab back to its default look. The layout visibilities themselves are never changed here, so the
 * last visible layout decides which tab is restored the next time the toggle is checked.
 */
package app.datepicker;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnemex.calendar.planagenda.taskmanager.R;

import app.ui.BaseActivity;
import androidx.core.content.ContextCompat;

public final class RepeatTypeToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final android.widget.FrameLayout customLayout;
    public final LinearLayout dailyLayout;
    public final TextView dailyTab;
    public final Context context;
    /**
     * Text colour for the re-selected tab. defaultTextColor is the colour all four tabs get when
     * the toggle goes off.
     */
    public final int highlightColor;
    public final LinearLayout weeklyLayout;
    public final TextView weeklyTab;
    public final RelativeLayout monthlyLayout;
    public final TextView monthlyTab;
    public final RelativeLayout yearlyLayout;
    public final TextView yearlyTab;
    public final int defaultTextColor;

    public RepeatTypeToggleListener(android.widget.FrameLayout customLayout, LinearLayout dailyLayout, TextView dailyTab,
                                    BaseActivity context, int highlightColor,
                                    LinearLayout weeklyLayout, TextView weeklyTab,
                                    RelativeLayout monthlyLayout, TextView monthlyTab,
                                    RelativeLayout yearlyLayout, TextView yearlyTab,
                                    int defaultTextColor) {
        this.customLayout = customLayout;
        this.dailyLayout = dailyLayout;
        this.dailyTab = dailyTab;
        this.context = context;
        this.highlightColor = highlightColor;
        this.weeklyLayout = weeklyLayout;
        this.weeklyTab = weeklyTab;
        this.monthlyLayout = monthlyLayout;
        this.monthlyTab = monthlyTab;
        this.yearlyLayout = yearlyLayout;
        this.yearlyTab = yearlyTab;
        this.defaultTextColor = defaultTextColor;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        android.widget.FrameLayout detailedPanel = this.customLayout;
        TextView tvDaily = this.dailyTab;
        Context context = this.context;
        TextView tvWeek = this.weeklyTab;
        TextView tvMonth = this.monthlyTab;
        TextView tvYear = this.yearlyTab;

        if (isChecked) {
            // Shown before the tab's click handler runs, so that handler already sees the panel
            // VISIBLE.
            detailedPanel.setVisibility(View.VISIBLE);

            // Same daily, weekly, monthly, yearly priority as the confirm handler. If no layout is
            // visible, the panel opens with no tab clicked or highlighted.
            if (this.dailyLayout.getVisibility() == View.VISIBLE) {
                // performClick runs the tab's own click listener. The background and colour are
                // set afterwards, so they override any styling that listener applies to this tab.
                tvDaily.performClick();
                tvDaily.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rect_selected_bg));
                tvDaily.setTextColor(this.highlightColor);
            } else if (this.weeklyLayout.getVisibility() == View.VISIBLE) {
                tvWeek.performClick();
                tvWeek.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rect_selected_bg));
                tvWeek.setTextColor(this.highlightColor);
            } else if (this.monthlyLayout.getVisibility() == View.VISIBLE) {
                tvMonth.performClick();
                tvMonth.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rect_selected_bg));
                tvMonth.setTextColor(this.highlightColor);
            } else if (this.yearlyLayout.getVisibility() == View.VISIBLE) {
                tvYear.performClick();
                tvYear.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rect_selected_bg));
                tvYear.setTextColor(this.highlightColor);
            }
        } else {
            // GONE also frees the panel's layout space, not just its pixels.
            detailedPanel.setVisibility(View.GONE);

            // All four tabs are reset, not only the one highlighted last, because this branch does
            // not check which layout is visible.
            tvDaily.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rect_bg));
            tvDaily.setTextColor(this.defaultTextColor);
            tvWeek.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rect_bg));
            tvWeek.setTextColor(this.defaultTextColor);
            tvMonth.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rect_bg));
            tvMonth.setTextColor(this.defaultTextColor);
            tvYear.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rect_bg));
            tvYear.setTextColor(this.defaultTextColor);
        }
    }
}
