/*
 * Handles the memo editor's buttons for a MemoAddActivity, with mode picking the button: 0
 * switches into editing, 1 validates and saves the memo and then leaves the screen, and any other
 * mode just goes back. Saving updates activity.memo when one is loaded and inserts a new
 * MemoEntity otherwise, each inside its own Room transaction.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import app.data.MemoDao;
import app.model.MemoEntity;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MemoAddActivity;

import java.util.Calendar;

public final class MemoAddClickListener implements View.OnClickListener {
    public final int mode;
    public final MemoAddActivity activity;

    public MemoAddClickListener(MemoAddActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MemoAddActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                // Focus is requested before the keyboard is shown so that showSoftInput targets
                // the focused title field; a null InputMethodManager just skips the keyboard.
                activity.memoEditor.titleEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(activity.memoEditor.titleEdit, InputMethodManager.SHOW_IMPLICIT);
                }
                // This is the same visibility swap as in MemoAddFocusListener: the bottom strip
                // and save button are shown and the edit button is hidden.
                activity.memoEditor.bottomStrip.setVisibility(View.VISIBLE);
                activity.saveButton.setVisibility(View.VISIBLE);
                activity.editButton.setVisibility(View.GONE);
                break;
            }
            case 1:
                // An empty title only shows a toast; nothing is saved and the screen stays open.
                if (activity.memoEditor.getMemoTittle().isEmpty()) {
                    Toast.makeText(activity, "please Enter the Tittle", Toast.LENGTH_SHORT).show();
                } else {
                    MemoEntity memo = activity.memo;
                    if (memo != null) {
                        // update the existing memo
                        memo.title = activity.memoEditor.getMemoTittle();
                        activity.memo.subTitle = activity.memoEditor.getMemoSubTittle();
                        // Saving an edit stamps the memo with the current time and also replaces
                        // activity.selectedDate with that instant.
                        Calendar calendar = activity.selectedDate = Calendar.getInstance();
                        activity.memo.updateTime = calendar.getTimeInMillis();
                        MemoDao dao = activity.memoDao;
                        MemoEntity updated = activity.memo;
                        ((RoomDatabase) dao.db).assertNotSuspendingTransaction();
                        ((RoomDatabase) dao.db).beginTransaction();
                        // The assert runs before beginTransaction, and setTransactionSuccessful
                        // sits inside the try. If handle throws, endTransaction in the finally
                        // rolls back, and the exception also skips onBackPressed.
                        try {
                            ((EntityDeletionOrUpdateAdapter) dao.updateAdapter).handle(updated);
                            ((RoomDatabase) dao.db).setTransactionSuccessful();
                        } finally {
                            ((RoomDatabase) dao.db).endTransaction();
                        }
                    } else {
                        // insert a new memo
                        String memoTittle = activity.memoEditor.getMemoTittle();
                        String memoSubTittle = activity.memoEditor.getMemoSubTittle();
                        // A new memo takes its time from activity.selectedDate as it is now, not from
                        // a fresh clock reading. The flag starts false and the last field starts
                        // at 0.
                        MemoEntity created = new MemoEntity(memoTittle, memoSubTittle, activity.selectedDate.getTimeInMillis(), false, 0L);
                        MemoDao dao = activity.memoDao;
                        ((RoomDatabase) dao.db).assertNotSuspendingTransaction();
                        ((RoomDatabase) dao.db).beginTransaction();
                        // This uses the same transaction pattern as the update: a throw from the
                        // insert rolls back and skips onBackPressed.
                        try {
                            ((EntityInsertionAdapter) dao.insertionAdapter).insertAndReturnId(created);
                            ((RoomDatabase) dao.db).setTransactionSuccessful();
                        } finally {
                            ((RoomDatabase) dao.db).endTransaction();
                        }
                    }
                    // Reached only after a successful update or insert.
                    activity.onBackPressed();
                }
                break;
            // Any mode other than 0 or 1 simply goes back without saving.
            default:
                activity.onBackPressed();
                break;
        }
    }
}
