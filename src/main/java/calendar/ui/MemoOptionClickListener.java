/*
 * Every button of the memo editor strip uses this class, and kind decides what it does to the
 * given MemoEditText. The list kinds set the editor's list mode, call its static prefix helpers,
 * then refresh the mode buttons. Kind 3 opens a style popup whose icons get new listeners of kinds
 * 4 to 6 bound to the same editor.
 */
package calendar.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.MemoEditText;
import com.talnemex.calendar.planagenda.taskmanager.R;

/**
 * Buttons of the memo editor strip. Kinds 0 bullet list (list mode 4), 1 numbered list (3),
 * 2 checklist (2): turn that list on for the current line, or off when it is already on.
 * Kind 3 opens the bold/italic/underline popup; kinds 4, 5, 6 are its buttons.
 */
public final class MemoOptionClickListener implements View.OnClickListener {
    public final MemoEditText editor;
    public final int kind;

    public MemoOptionClickListener(MemoEditText editor, int kind) {
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
            case 1:
            case 2: {
                int mode = kind == 0 ? 4 : kind == 1 ? 3 : 2;
                if (editor.listMode == mode) {
                    MemoEditText.removeLinePrefix(editor);
                } else {
                    // listMode and nextNumber are set before insertListPrefix, which receives only
                    // the editor.
                    editor.listMode = mode;
                    editor.nextNumber = 1;
                    MemoEditText.insertListPrefix(editor);
                    if (mode == 3) {
                        // Only the numbered list renumbers, starting from the cursor position in
                        // subTitleEdit.
                        MemoEditText.renumberList(editor, editor.subTitleEdit.getSelectionStart());
                    }
                }
                // Runs whether the list was turned on or off.
                editor.updateModeButtons();
                break;
            }
            case 3: {
                View content = LayoutInflater.from(v.getContext()).inflate(R.layout.layout_font_style, null);
                ImageView bold = content.findViewById(R.id.ivBold);
                ImageView italic = content.findViewById(R.id.ivItalic);
                ImageView underline = content.findViewById(R.id.ivUnderline);
                // These calls pass false, while the popup's own buttons below pass true.
                editor.toggleStyle(MemoTextStyle.BOLD, bold, false);
                editor.toggleStyle(MemoTextStyle.ITALIC, italic, false);
                editor.toggleStyle(MemoTextStyle.UNDERLINE, underline, false);
                bold.setOnClickListener(new MemoOptionClickListener(editor, 4));
                italic.setOnClickListener(new MemoOptionClickListener(editor, 5));
                underline.setOnClickListener(new MemoOptionClickListener(editor, 6));
                PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // measure(0, 0) uses unspecified specs and gives the content's natural height,
                // which places the popup directly above the button.
                content.measure(0, 0);
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Example: for a button whose top is at screen y 1500 and a popup 120 px tall, the
                // popup goes at y 1380.
                popup.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - content.getMeasuredHeight());
                break;
            }
            case 4:
                editor.toggleStyle(MemoTextStyle.BOLD, (ImageView) v, true);
                break;
            case 5:
                editor.toggleStyle(MemoTextStyle.ITALIC, (ImageView) v, true);
                break;
            default:
                editor.toggleStyle(MemoTextStyle.UNDERLINE, (ImageView) v, true);
                break;
        }
    }
}
