/*
 * Keeps the widget screen's page indicator in step with a ViewPager2. When a page is selected,
 * child i of the indicator layout is marked selected only when i equals the page position, and the
 * next button's label is reset to its standard text. Scroll events are ignored.
 */
package app.ui;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.WidgetActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

public final class WidgetPageListener extends androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback {
    public final WidgetActivity activity;
    public final LinearLayout layout;
    public final AppCompatButton nextButton;

    public WidgetPageListener(WidgetActivity activity, LinearLayout layout, AppCompatButton nextButton) {
        this.activity = activity;
        this.layout = layout;
        this.nextButton = nextButton;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {   }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {   }

    @Override
    public final void onPageSelected(int position) {
        // With three children and position 2, children 0 and 1 are deselected and child 2 is
        // selected; a position with no matching child leaves them all deselected.
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setSelected(i == position);
        }
        nextButton.setText(activity.getString(R.string.strNext));
    }
}
