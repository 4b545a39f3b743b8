/*
 * Bottom-sheet callback for the event-info sheet. Once the sheet is fully expanded it locks
 * dragging and paints the status bar and the sheet with the theme's SubBgColor; once hidden it
 * dismisses the fragment.
 */
package app.calendar.ui2;

import android.util.TypedValue;
import android.view.View;

import com.talnemex.calendar.planagenda.taskmanager.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;


public final class SheetStateListener extends BottomSheetBehavior.BottomSheetCallback {

    public final EventInfoFragment sheet;
    public final BottomSheetBehavior behavior;

    public SheetStateListener(EventInfoFragment sheet,
        BottomSheetBehavior behavior) {
        this.sheet = sheet;
        this.behavior = behavior;
    }

    @Override
    public final void onSlide(View view, float slideOffset) {
    }

    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            // Once expanded the sheet can no longer be dragged down.
            behavior.setDraggable(false);

            TypedValue value = new TypedValue();
            sheet.requireContext().getTheme().resolveAttribute(R.attr.SubBgColor,
                value, true);
            // With resolveRefs true, value.data is used directly as a colour int, so the attribute
            // must resolve to a colour value.
            int color = value.data;

            sheet.requireActivity().getWindow().setStatusBarColor(color);
            bottomSheet.setBackgroundColor(color);
        } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            sheet.dismiss();
        }
    }
}
