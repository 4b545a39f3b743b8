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

/**
 * Repeat on/off switch. It shows or hides the detailed panel and restyles the four frequency tabs.
 */
public final class RepeatTypeToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final android.widget.FrameLayout val$customRecurrenceView;
    public final LinearLayout val$dailyContainer;
    public final TextView val$dailyTextView;
    public final Context val$context;
    public final int val$highlightColor;
    public final LinearLayout val$weeklyContainer;
    public final TextView val$weeklyTextView;
    public final RelativeLayout val$monthlyContainer;
    public final TextView val$monthlyTextView;
    public final RelativeLayout val$yearlyContainer;
    public final TextView val$yearlyTextView;
    public final int val$defaultTextColor;

    public RepeatTypeToggleListener(android.widget.FrameLayout customRecurrenceRRULE, LinearLayout dailyLayout, TextView tvDaily,
                                    BaseActivity requireActivity, int highlightColor,
                                    LinearLayout container2, TextView tvWeek,
                                    RelativeLayout container3, TextView tvMonth,
                                    RelativeLayout container4, TextView tvYear,
                                    int defaultTextColor) {
        this.val$customRecurrenceView = customRecurrenceRRULE;
        this.val$dailyContainer = dailyLayout;
        this.val$dailyTextView = tvDaily;
        this.val$context = requireActivity;
        this.val$highlightColor = highlightColor;
        this.val$weeklyContainer = container2;
        this.val$weeklyTextView = tvWeek;
        this.val$monthlyContainer = container3;
        this.val$monthlyTextView = tvMonth;
        this.val$yearlyContainer = container4;
        this.val$yearlyTextView = tvYear;
        this.val$defaultTextColor = defaultTextColor;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean z) {
        android.widget.FrameLayout detailedPanel = this.val$customRecurrenceView;
        TextView tvDaily = this.val$dailyTextView;
        Context context = this.val$context;
        TextView tvWeek = this.val$weeklyTextView;
        TextView tvMonth = this.val$monthlyTextView;
        TextView tvYear = this.val$yearlyTextView;

        // Only the first visible container is reselected, in the order daily, weekly, monthly,
        // yearly. If none is visible, the panel opens with no tab highlighted.
        if (z) {
            detailedPanel.setVisibility(View.VISIBLE);

            if (this.val$dailyContainer.getVisibility() == View.VISIBLE) {
                // performClick runs the tab's click listener synchronously. The highlight set on
                // the next lines is therefore applied after whatever that listener does.
                tvDaily.performClick();
                tvDaily.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rect_selected_bg));
                tvDaily.setTextColor(this.val$highlightColor);
            } else if (this.val$weeklyContainer.getVisibility() == View.VISIBLE) {
                tvWeek.performClick();
                tvWeek.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rect_selected_bg));
                tvWeek.setTextColor(this.val$highlightColor);
            } else if (this.val$monthlyContainer.getVisibility() == View.VISIBLE) {
                tvMonth.performClick();
                tvMonth.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rect_selected_bg));
                tvMonth.setTextColor(this.val$highlightColor);
            } else if (this.val$yearlyContainer.getVisibility() == View.VISIBLE) {
                tvYear.performClick();
                tvYear.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rect_selected_bg));
                tvYear.setTextColor(this.val$highlightColor);
            }
        } else {
            // All four tabs are reset, whichever was active. Container visibility is not changed
            // here, so switching back on reselects the same tab.
            detailedPanel.setVisibility(View.GONE);

            tvDaily.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rect_bg));
            tvDaily.setTextColor(this.val$defaultTextColor);
            tvWeek.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rect_bg));
            tvWeek.setTextColor(this.val$defaultTextColor);
            tvMonth.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rect_bg));
            tvMonth.setTextColor(this.val$defaultTextColor);
            tvYear.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rect_bg));
            tvYear.setTextColor(this.val$defaultTextColor);
        }
    }
}
