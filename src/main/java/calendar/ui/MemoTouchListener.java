package calendar.ui;

import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;

import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.MemoEditText;

/**
 * Touch on the memo body: a tap on a checklist box ticks or unticks it; the list mode buttons then
 * follow the line under the finger.
 */
public final class MemoTouchListener implements View.OnTouchListener {
    public final MemoEditText editor;
    public final int kind;

    public MemoTouchListener(MemoEditText editor, int kind) {
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        int pos = editor.subTitleEdit.getOffsetForPosition(event.getX(), event.getY());
        Editable editable = editor.subTitleEdit.getText();
        for (int i = Math.max(0, pos - 1); i <= pos && i < editable.length(); i++) {
            char c = editable.charAt(i);
            if (c == '☐' || c == '☑') {
                editable.replace(i, i + 1, c == '☐' ? "☑" : "☐");
                break;
            }
        }
        editor.currentLinePrefix = editor.getPrefixBefore(pos);
        editor.updateModeButtons();
        return false;
    }
}
