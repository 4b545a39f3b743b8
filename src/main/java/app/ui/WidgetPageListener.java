package app.ui;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.WidgetActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

public final class WidgetPageListener extends e2.k_2 {
    public final WidgetActivity activity;
    public final LinearLayout layout;
    public final AppCompatButton nextButton;

    public WidgetPageListener(WidgetActivity activity, LinearLayout layout, AppCompatButton nextButton) {
        this.activity = activity;
        this.layout = layout;
        this.nextButton = nextButton;
    }

    @Override
    public final void a(int state) {   }

    @Override
    public final void b(int position, float positionOffset, int positionOffsetPixels) {   }

    @Override
    public final void c(int position) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setSelected(i == position);
        }
        String buttonText = activity.getString(R.string.strNext);
        nextButton.setText(buttonText);
    }
}
