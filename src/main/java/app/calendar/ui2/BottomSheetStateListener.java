package app.calendar.ui2;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.talnemex.calendar.planagenda.taskmanager.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;


public final class BottomSheetStateListener extends BottomSheetBehavior.BottomSheetCallback {
    public final EventShowDialog host;
   public final BottomSheetBehavior behavior;
   public final ImageView imageView;
    public BottomSheetStateListener(EventShowDialog monthCalendarFragment, BottomSheetBehavior bottomSheetBehavior, ImageView imageView) {
        super();
        this.host = monthCalendarFragment;
        this.behavior = bottomSheetBehavior;
        this.imageView = imageView;
    }
    @Override
    public final void onSlide(View view, float slideOffset) {
    }
    @Override
    public final void onStateChanged(View view, int i) {
        EventShowDialog monthCalendarFragment = this.host;

        // 3 = expanded, 5 = hidden
        if (i == 3) {
            behavior.setDraggable(false);
            imageView.setVisibility(View.VISIBLE);
            TypedValue typedValue = new TypedValue();
            monthCalendarFragment.requireContext().getTheme().resolveAttribute(R.attr.SubBgColor, typedValue, true);
            int bgColor = typedValue.data;
            monthCalendarFragment.requireActivity().getWindow().setStatusBarColor(bgColor);
            view.setBackgroundColor(bgColor);
        } else if (i == 5) {
            monthCalendarFragment.dismiss();
        }
    }
}
