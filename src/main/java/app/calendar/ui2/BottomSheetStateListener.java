/*
 * Reacts to state changes of a bottom sheet shown by an EventShowDialog. When the sheet reaches
 * the expanded state, it locks dragging, shows the given image, and paints both the window status
 * bar and the sheet with the theme's SubBgColor. When the sheet reaches the hidden state, it
 * dismisses the dialog. Slide events and every other state change nothing.
 */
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
    public BottomSheetStateListener(EventShowDialog dialog, BottomSheetBehavior behavior, ImageView imageView) {
        super();
        this.host = dialog;
        this.behavior = behavior;
        this.imageView = imageView;
    }
    @Override
    public final void onSlide(View view, float slideOffset) {
    }
    @Override
    public final void onStateChanged(View view, int newState) {
        EventShowDialog dialog = this.host;

        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setDraggable(false);
            imageView.setVisibility(View.VISIBLE);
            TypedValue typedValue = new TypedValue();
            // With resolveRefs true, references are followed, so data holds the final colour
            // value.
            dialog.requireContext().getTheme().resolveAttribute(R.attr.SubBgColor, typedValue, true);
            int bgColor = typedValue.data;
            dialog.requireActivity().getWindow().setStatusBarColor(bgColor);
            view.setBackgroundColor(bgColor);
        } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            dialog.dismiss();
        }
    }
}
