package calendar.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.MemoEditText;

/**
 * Watches the memo body: shows the length, gives newly typed text the active styles, and on Enter
 * continues the list of the line above (or ends it when that line holds only its prefix).
 * The changes are made in afterTextChanged, the only callback that may edit the text.
 */
public final class MemoTextWatcher implements TextWatcher {
    public final MemoEditText editor;
    public String insertedText = "";
    public int insertStart;
    public boolean editing = false;

    public MemoTextWatcher(MemoEditText editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        insertStart = start;
        insertedText = s.subSequence(start, start + count).toString();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        editor.countView.setText(editable.length() + "/" + editor.maxLength);
        if (editing) {
            return;
        }
        editing = true;
        try {
            if (insertedText.equals("\n")) {
                onNewLine(editable);
            } else if (!insertedText.isEmpty()) {
                if (editor.currentLinePrefix == null) {
                    editor.currentLinePrefix = "";
                }
                MemoEditText.applyActiveStyles(editor, insertedText);
            }
        } finally {
            editing = false;
        }
    }

    public void onNewLine(Editable editable) {
        String text = editable.toString();
        int lineStart = text.lastIndexOf('\n', insertStart - 1) + 1;
        String previous = text.substring(lineStart, insertStart).trim();
        String prefix;
        if (previous.startsWith("☐") || previous.startsWith("☑")) {
            editor.listMode = 2;
            prefix = previous.substring(0, 1);
        } else if (previous.startsWith("⬤")) {
            editor.listMode = 4;
            prefix = "⬤";
        } else if (previous.matches("^[0-9]+\\..*")) {
            editor.listMode = 3;
            prefix = previous.substring(0, previous.indexOf('.') + 1);
            editor.nextNumber = Integer.parseInt(previous.substring(0, previous.indexOf('.'))) + 1;
        } else {
            return;
        }
        if (previous.equals(prefix)) {
            // An empty list item ends the list: drop its prefix and the new line
            editable.replace(lineStart, insertStart + 1, "");
            editor.listMode = 1;
            editor.updateModeButtons();
            return;
        }
        MemoEditText.insertListPrefix(editor);
        if (editor.listMode == 3) {
            MemoEditText.renumberList(editor, editor.subTitleEdit.getSelectionStart());
        }
        editor.updateModeButtons();
    }
}
