/*
 * Reveals the bottom strip and save button and hides the edit button of a MemoAddActivity whenever
 * focus changes on the watched view.
 */
package app.ui;

import android.view.View;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MemoAddActivity;

public final class MemoAddFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final MemoAddActivity activity;

    public MemoAddFocusListener(MemoAddActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        MemoAddActivity activity = this.activity;
        // Both branches run the same steps and hasFocus is not checked, so losing focus triggers
        // the swap just as gaining it does.
        switch (this.mode) {
            case 0:
                activity.memoEditor.bottomStrip.setVisibility(View.VISIBLE);
                activity.saveButton.setVisibility(View.VISIBLE);
                activity.editButton.setVisibility(View.GONE);
                break;
            default:
                activity.memoEditor.bottomStrip.setVisibility(View.VISIBLE);
                activity.saveButton.setVisibility(View.VISIBLE);
                activity.editButton.setVisibility(View.GONE);
                break;
        }
    }
}
