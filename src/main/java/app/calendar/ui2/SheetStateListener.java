package app.calendar.ui2;

import android.util.TypedValue;
import android.view.View;

import com.talnemex.calendar.planagenda.taskmanager.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.sheet.SheetCallback;

public final class SheetStateListener extends SheetCallback {

    public final CalendarBottomSheet sheet;
    public final BottomSheetBehavior behavior;

    public SheetStateListener(CalendarBottomSheet sheet,
        BottomSheetBehavior behavior) {
        this.sheet = sheet;
        this.behavior = behavior;
    }

    @Override
    public final void onViewReady(View view) {
    }

    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.Z = false;

            TypedValue value = new TypedValue();
            sheet.requireContext().getTheme().resolveAttribute(R.attr.SubBgColor,
                value, true);
            int color = value.data;

            sheet.requireActivity().getWindow().setStatusBarColor(color);
            bottomSheet.setBackgroundColor(color);
        } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            sheet.dismiss();
        }
    }
}
