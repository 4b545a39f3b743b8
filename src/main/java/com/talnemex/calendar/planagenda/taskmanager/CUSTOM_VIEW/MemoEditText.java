/*
 * A memo editor that inflates a title field, a body field limited to 5000 characters, a counter
 * and four toolbar icons for checklist, numbered, bullet and format modes. Body lines may start
 * with a list marker: "☐ ", "☑ ", "⬤ " or "N. ". Static helpers find the line under the cursor and
 * add, swap, strip or renumber these markers according to listMode. The listener objects built in
 * the constructor receive this view and share its public state: listMode, nextNumber, activeStyles
 * and styleStart. applyActiveStyles uses that state to span newly typed text. The body is saved as
 * JSON with a "text" string and a "styles" array of ranges, which serializeStyledText writes and
 * setMemoSubTittle reads back into spans.
 */
package com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calendar.ui.MemoTouchListener;
import calendar.ui.MemoTextWatcher;
import calendar.ui.MemoOptionClickListener;
import calendar.ui.MemoTextStyle;

public class MemoEditText extends LinearLayout {

    public EditText subTitleEdit;

    /**
     * applyActiveStyles calls startsWith on this whenever the body is non-empty, so it must be
     * non-null before that runs; a value starting with "☑" adds strikethrough and faded colour to
     * typed text.
     */
    public String currentLinePrefix;
    public CountDownTimer countDownTimer;
    public EditText  titleEdit;
    public TextView  countView;
    public ImageView bulletButton;
    public ImageView numberButton;
    public ImageView formatButton;
    public ImageView checkButton;
    public LinearLayout bottomStrip;

    /**
     * updateModeButtons handles 0 the same way as mode 1 and any unknown value: all three list
     * icons lose their background.
     */
    public static final int NO_STYLE = 0;
    public final int maxLength = 5000;
    // 1: thường, 2: checklist, 3: đánh số, 4: bullet
    public int listMode = 1;
    /**
     * The styles applied to newly typed text. toggleStyle flips entries, and getPrefixBefore
     * rebuilds the list from the spans on the character before the cursor.
     */
    public final ArrayList<MemoTextStyle> activeStyles= new ArrayList<>();
    /**
     * Index of the character just typed, set by applyActiveStyles; -1 once the body is empty.
     */
    public int styleStart      = -1;
    /**
     * The number used for the next "N. " prefix in insertListPrefix, which increments it after
     * each insert; a value of 0 or less falls back to "1.".
     */
    public int nextNumber    = 1;


    public MemoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // inflate layout của bạn
        LayoutInflater.from(context)
                .inflate(R.layout.layout_strip_bottom_opation, this, true);

        // bind sub‑view
        titleEdit     = findViewById(R.id.etTittle);
        // All of these ids must exist in the inflated layout; a missing one leaves a null field
        // and the listener setup below throws.
        subTitleEdit         = findViewById(R.id.etSubTittle);
        countView  = findViewById(R.id.tvCount);
        bulletButton = findViewById(R.id.ivBulletMode);
        numberButton = findViewById(R.id.ivNumberMode);
        formatButton = findViewById(R.id.ivFormatMode);
        checkButton  = findViewById(R.id.ivCheckMode);
        bottomStrip = findViewById(R.id.bottom_strip);

        // giới hạn độ dài
        subTitleEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxLength) });
        subTitleEdit.addTextChangedListener(new MemoTextWatcher(this));

        subTitleEdit.setOnTouchListener(new MemoTouchListener(this, 0));

        // Khi bấm vào Bullet mode icon
        bulletButton.setOnClickListener(new MemoOptionClickListener(this, 0));
        // Each icon gets the same listener class, told apart by an index: 0 bullet, 1 number, 2
        // check, 3 format.
        numberButton.setOnClickListener(new MemoOptionClickListener(this, 1));
        checkButton.setOnClickListener(new MemoOptionClickListener(this, 2));
        formatButton.setOnClickListener(new MemoOptionClickListener(this, 3) );
    }

    /**
     * The mode and icon backgrounds are reset before the text is examined, so the icons clear even
     * when there is no cursor or no prefix to strip.
     */
    public static void removeLinePrefix(MemoEditText memoEditText) {
        // Reset trạng thái mode
        memoEditText.listMode = 1;

        // Bỏ nền các icon
        memoEditText.checkButton.setBackground(null);
        memoEditText.bulletButton.setBackground(null);
        memoEditText.numberButton.setBackground(null);

        Editable editable = memoEditText.subTitleEdit.getText();
        int cursorPos = memoEditText.subTitleEdit.getSelectionStart();

        if (cursorPos < 0) return;

        // This gives the start and end of the line holding the cursor. At cursor 0, lastIndexOf
        // with -1 returns -1, so start becomes 0. Example: in "ab\n⬤ cd" with the cursor at 5,
        // start is 3 and end is 7, giving the line "⬤ cd".
        int start = editable.toString().lastIndexOf('\n', cursorPos - 1) + 1;
        int end = editable.toString().indexOf('\n', cursorPos);
        if (end == -1) {
            end = editable.length();
        }

        String lineText = editable.toString().substring(start, end).trim();

        int prefixLength = 0;

        // The bullet prefix runs through the first space, so "⬤ cd" removes 2 characters. A line
        // that is only "⬤" loses the whole line, and a longer line with no space gets length 0, so
        // nothing is removed.
        if (lineText.startsWith("⬤")) {
            // Bullet list
            prefixLength = lineText.length() >= 2 ? lineText.indexOf(" ") + 1 : lineText.length();
        } else if (lineText.matches("^[0-9]+\\..*")) {
            // Numbered list
            prefixLength = lineText.length() >= 3 ? lineText.indexOf(".") + 2 : lineText.length();
        } else if (lineText.startsWith("☐") || lineText.startsWith("☑")) {
            // Checklist
            prefixLength = lineText.length() >= 2 ? lineText.indexOf(" ") + 1 : lineText.length();
        } else {
            // Không có prefix nào để xoá
            return;
        }

        editable.replace(start, start + prefixLength, "");
    }


    public String getMemoTittle()
    {
        return titleEdit.getText().toString();
    }

    public void setMemoTittle(String tittle)
    {
        titleEdit.setText(tittle);
    }


    /* ---------- Thay thế plain‑text đầu dòng bằng giá trị mới ---------- */
    public static void insertListPrefix(MemoEditText memoEditText) {
        // The line under the cursor gets the marker that matches listMode. A different marker is
        // replaced, and a plain line has the marker inserted at its start. Modes other than 2, 3
        // and 4 change nothing.
        Editable editable = memoEditText.subTitleEdit.getText();
        int cursorPos = memoEditText.subTitleEdit.getSelectionStart();

        if (cursorPos < 0) return;
        int start = editable.toString().lastIndexOf('\n', cursorPos - 1) + 1;
        int end = editable.toString().indexOf('\n', cursorPos );

        if (end == -1) {
            end = editable.length(); // Nếu không tìm thấy, đặt end là cuối văn bản
        }
        String lineText = editable.toString().substring(start, end).trim();

        if(3 == memoEditText.listMode)
        {
            // Example: with nextNumber 3 the prefix is "3. ".
            String insertText =(memoEditText.nextNumber>0?memoEditText.nextNumber+".":"1.")+" ";
            if (lineText.startsWith("⬤"))
            {

                int prefixLength = lineText.length() >= 2
                        ? lineText.indexOf(" ") + 1
                        : lineText.length();

                editable.replace(start, start + prefixLength, insertText);
            }

            else if( lineText.matches("^[0-9]+\\..*") )
            {
                // A line that is already numbered returns here, before the increment, so
                // nextNumber only advances when a number is actually written.
                return;
            }
            else if (lineText.startsWith("☐") || lineText.startsWith("☑"))
            {
                int prefixLength = lineText.length() >= 2
                        ? lineText.indexOf(" ") + 1
                        : lineText.length();

                editable.replace(start, start + prefixLength, insertText);
            }
            else
            {
                editable.insert(start,insertText);
            }
            // Tăng số thứ tự sau khi chèn
            memoEditText.nextNumber++;

        }
        else if (4 == memoEditText.listMode)
        {
            // Đã là Bullet → bỏ qua
            if (lineText.startsWith("⬤")) {
                return;
            }
            else if( lineText.matches("^[0-9]+\\..*") )
            {
                // The "N. " prefix ends two characters past the dot. A line shorter than 3
                // characters is treated as all prefix and replaced whole.
                int prefixLength = lineText.length() < 3
                                ? lineText.length()
                                : lineText.indexOf(".") + 2;

                editable.replace(start, start + prefixLength, "⬤ ");

                return;
            }
            else if (lineText.startsWith("☐") || lineText.startsWith("☑"))
            {
                int prefixLength = lineText.length() < 2
                        ? lineText.length()
                        : lineText.indexOf(" ") + 1;

                editable.replace(start, start + prefixLength, "⬤ ");

                return;
            }

            // Only a line with no recognised marker reaches this point.
            editable.insert(start,"⬤ ");

        }

        else if(2 == memoEditText.listMode)
        {
            // The check is on either checkbox state, so a ticked "☑" line stays ticked instead of
            // being reset to "☐".
            if (lineText.startsWith("☐")|| lineText.startsWith("☑")) {
                return;
            }
            else if( lineText.startsWith("⬤") )
            {

                int prefixLength = lineText.length() < 2
                        ? lineText.length()
                        : lineText.indexOf(" ") + 1;

                editable.replace(start, start + prefixLength, "☐ ");
                return;
            }
            else if( lineText.matches("^[0-9]+\\..*") )
            {
                int prefixLength = lineText.length() < 3
                        ? lineText.length()
                        : lineText.indexOf(".") + 2;
                editable.replace(start, start + prefixLength, "☐ ");

                return;
            }

            // A plain line gets an unticked box.
            editable.insert(start,"☐ ");
        }

    }

    public static void renumberList(MemoEditText memoEditText,int startOffset) {

        ArrayList<Integer> targetLines = new ArrayList<>();
        String[] lines = memoEditText.subTitleEdit.getText().toString().split("\n");
        int currentLineIndex = 0;


        int offset = 0;
        // Xác định dòng hiện tại
        for (int i = 0; i < lines.length; i++) {
            offset += lines[i].length() + 1; // +1 for newline character
            if (startOffset < offset) {
                currentLineIndex = i; // Dòng hiện tại
                break;
            }
        }


        String lineCurrent = lines[currentLineIndex];

        if (lineCurrent.matches("^[0-9]+\\..*")) {
            int beforeIndex = currentLineIndex;
            // Widens to the whole contiguous run of numbered lines around the current one; a
            // non-numbered line ends the run.
            while (beforeIndex > 0 && lines[beforeIndex - 1].matches("^[0-9]+\\..*")) {
                beforeIndex--;
            }

            int afterIndex = currentLineIndex;
            while (afterIndex < lines.length - 1 && lines[afterIndex + 1].matches("^[0-9]+\\..*")) {
                afterIndex++;
            }
            // Lưu lại số dòng bị ảnh hưởng
            for (int i = beforeIndex; i <= afterIndex; i++) {
                targetLines.add(i);
            }
        }

        // Cập nhật lại prefix cho các dòng theo thứ tự mới
        if (targetLines.isEmpty()) return;


        Editable editable = memoEditText.subTitleEdit.getText();
        for (int i = 0; i < targetLines.size(); i++) {
            int lineIndex = targetLines.get(i);
            // The text is re-split on every pass because replacing "9." with "10." shifts the
            // start of every later line.
            String[] lineArr = editable.toString().split("\n");
            int lineStart = 0;

            // Tìm vị trí đầu dòng cần đánh lại
            for (int j = 0; j < lineIndex; j++) {
                lineStart += lineArr[j].length() + 1; // +1 cho ký tự \n
            }

            // Tìm phần prefix đến dấu '.'
            int prefixEnd = editable.subSequence(lineStart, editable.length()).toString().indexOf('.');

            // Each run is renumbered from 1, whatever the old numbers were. For example, "3. a\n5.
            // b" becomes "1. a\n2. b".
            String newPrefix = (i + 1) + ".";

            // The first dot at or after the line start, searched across the rest of the text, is
            // the end of the number on a numbered line; the span up to and including it is
            // replaced.
            if (prefixEnd != -1) {
                prefixEnd += lineStart + 1; // +1 để bao gồm cả dấu '.'
            } else {
                prefixEnd = lineStart;
            }

            if (lineStart < prefixEnd) {
                editable.replace(lineStart, prefixEnd, newPrefix);
            }
        }
    }

    public static void applyActiveStyles(MemoEditText memoEditText, String insertedText) {
        // The substring length equals selectionStart, so styleStart is the index of the character
        // just typed, assuming the cursor sits right after it.
        memoEditText.styleStart = memoEditText.subTitleEdit.getText().toString().
                substring(0,memoEditText.subTitleEdit.getSelectionStart()).length() - 1;

        // Typed markers, numbered prefixes and a single space are never styled, which keeps list
        // prefixes plain.
        if ("☐☑⬤".contains(insertedText) || insertedText.matches("^[0-9]+\\..*")
                || insertedText.matches(" ")) {
            return;
        }

        if (memoEditText.subTitleEdit.getText().length() == 0) {
            memoEditText.activeStyles.clear();
            memoEditText.styleStart = -1;

            return;
        }

        Editable editable = memoEditText.subTitleEdit.getText();

        if (memoEditText.styleStart < 0 || memoEditText.styleStart> editable.length() - 1) {
            return;
        }

        int spanStart = memoEditText.styleStart;                          // start của span mới
        // The span runs from the typed character to the cursor. Example: typing "x" at index 4
        // leaves the selection at 5, giving the span [4,5).
        int spanEnd = memoEditText.subTitleEdit.getSelectionEnd();  // insertion point

        if (spanStart > spanEnd || spanEnd > editable.length()) {
            return;
        }

        // Each active style adds its own span. When currentLinePrefix starts with "☑",
        // strikethrough and a half-alpha text colour are added as well.
        if (memoEditText.activeStyles.contains(MemoTextStyle.BOLD)) {
            editable.setSpan(new StyleSpan(Typeface.BOLD),
                    spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(memoEditText.currentLinePrefix.startsWith("☑"))
            {
                editable.setSpan(new StrikethroughSpan(),
                        spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                memoEditText.setTextColorSpan(editable, spanStart, spanEnd, 0.5f);
            }
        }
        if (memoEditText.activeStyles.contains(MemoTextStyle.ITALIC)) {
            editable.setSpan(new StyleSpan(Typeface.ITALIC),
                    spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(memoEditText.currentLinePrefix.startsWith("☑"))
            {
                editable.setSpan(new StrikethroughSpan(),
                        spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                memoEditText.setTextColorSpan(editable, spanStart, spanEnd, 0.5f);
            }
        }
        if (memoEditText.activeStyles.contains(MemoTextStyle.UNDERLINE)) {
            editable.setSpan(new UnderlineSpan(),
                    spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(memoEditText.currentLinePrefix.startsWith("☑"))
            {
                editable.setSpan(new StrikethroughSpan(),
                        spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                memoEditText.setTextColorSpan(editable, spanStart, spanEnd, 0.5f);
            }
        }
        // With no styles active, text typed on a ticked line still gets the strikethrough and
        // fade.
        if(memoEditText.activeStyles.isEmpty() && memoEditText.currentLinePrefix.startsWith("☑"))
        {
            editable.setSpan(new StrikethroughSpan(),
                    spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            memoEditText.setTextColorSpan(editable, spanStart, spanEnd, 0.5f);
        }


        // Giữ vị trí con trỏ cuối đoạn mới
        memoEditText.subTitleEdit.setSelection(spanEnd);


    }
    /**
     * Writes {"text": ..., "styles": [...]}. Every StyleSpan, UnderlineSpan and StrikethroughSpan
     * becomes one entry with its start and end. Other span types, and StyleSpans that are neither
     * plain bold nor plain italic, produce an empty object and are skipped.
     */
    public static String serializeStyledText(EditText editText) throws JSONException {
        Editable text = editText.getText();
        JSONObject root = new JSONObject();
        JSONArray stylesArray = new JSONArray();

        // Add the main text
        root.put("text", text.toString());

        // Iterate over all spans in the text
        int len = text.length();
        Object[] spans = text.getSpans(0, len, Object.class);
        for (Object obj : spans) {
            JSONObject styleObj = new JSONObject();

            // Check for bold/italic
            if (obj instanceof StyleSpan) {
                int style = ((StyleSpan) obj).getStyle();
                if (style == Typeface.BOLD) {
                    styleObj.put("bold", true);
                }
                if (style == Typeface.ITALIC) {
                    styleObj.put("italic", true);
                }
            }

            // Check for underline
            if (obj instanceof UnderlineSpan) {
                styleObj.put("underline", true);
            }

            // Check for strikethrough
            if (obj instanceof StrikethroughSpan) {
                styleObj.put("strikethrough", true);
            }


            if (styleObj.length() > 0) {
                int start = text.getSpanStart(obj);
                int end = text.getSpanEnd(obj);
                styleObj.put("start", start);
                styleObj.put("end", end);
                stylesArray.put(styleObj);
            }
        }
        // Each line starting with "☑" adds an extra entry with strikethrough and alpha 0.5 over
        // that line. Example: in "☐ a\n☑ b" the second line starts at offset 4, giving [4,7).
        // Empty lines between newlines still add 1 each, which keeps the offsets aligned.
        String[] lines = text.toString().split("\n");
        int offset = 0;
        for (String line : lines) {

            if (line.startsWith("☑")) {
                JSONObject styleObj = new JSONObject();
                int start = offset;
                int end = line.length() + start;
                styleObj.put("start", start);
                styleObj.put("end", end);
                styleObj.put("alpha", 0.5);
                styleObj.put("strikethrough", true);

                stylesArray.put(styleObj);
            }
            offset += line.length() + 1;
        }
        root.put("styles", stylesArray);
        return root.toString();
    }

    /**
     * Highlights the icon matching listMode (2 check, 3 number, 4 bullet) and clears the other
     * two. Any other mode clears all three.
     */
    public final void updateModeButtons() {
        if (listMode == 2) {
            checkButton.setBackground(ContextCompat.getDrawable(getContext(), com.talnemex.calendar.planagenda.taskmanager.R.drawable.font_style_dialog_bg));
            bulletButton.setBackground(null);
            numberButton.setBackground(null);
        } else if (listMode == 4) {
            bulletButton.setBackground(ContextCompat.getDrawable(getContext(), com.talnemex.calendar.planagenda.taskmanager.R.drawable.font_style_dialog_bg));
            checkButton.setBackground(null);
            numberButton.setBackground(null);
        } else if (listMode == 3) {
            numberButton.setBackground(ContextCompat.getDrawable(getContext(), com.talnemex.calendar.planagenda.taskmanager.R.drawable.font_style_dialog_bg));
            checkButton.setBackground(null);
            bulletButton.setBackground(null);
        } else if (listMode == NO_STYLE) {
            checkButton.setBackground(null);
            bulletButton.setBackground(null);
            numberButton.setBackground(null);
        } else {
            checkButton.setBackground(null);

            bulletButton.setBackground(null);

            numberButton.setBackground(null);
        }
    }

    /**
     * Walks back from the character before the cursor, skipping spaces. A dot is returned together
     * with the digits before it; any other character is returned alone. Example: for "12. " with
     * the cursor at 4, the walk skips the space at 3, finds the dot at 2, steps numberStart back
     * to 0, and returns "12.".
     */
    public final String getPrefixBefore(int cursorPos) {
        String text = subTitleEdit.getText().toString();
        StringBuilder prefix = new StringBuilder();

        int i = cursorPos - 1; // Bỏ qua ký tự hiện tại

        if (cursorPos > 0 && cursorPos <= text.length()) {
            // Duyệt ngược để tìm số
            while (i >= 0) {
                char c = text.charAt(i);
                if (c == '.') {
                    if (i - 1 >= 0) {
                        int numberStart = i - 1; // all digits of the item's number
                        while (numberStart > 0 && Character.isDigit(text.charAt(numberStart)) && Character.isDigit(text.charAt(numberStart - 1))) numberStart--;
                        prefix.append(text, numberStart, i);
                    }
                    prefix.append(c);
                } else if (c != ' ') {
                    prefix.append(c);
                    break;
                } else {
                    i--;
                    continue;
                }
                break;
            }
        }

        // A list marker returns right away, leaving activeStyles and listMode unchanged.
        if(prefix.toString().equals("☐") || prefix.toString().equals("☑")
                || prefix.toString().equals("⬤"))
        {
            return prefix.toString();
        }
        else if(prefix.toString().matches("^[0-9]+\\..*"))
        {
            return prefix.toString();
        }
        else if(prefix.toString().matches("^[0-9]+\\..*"))
        {
            return prefix.toString();
        }
        i = cursorPos -1;

        Spanned spanned = subTitleEdit.getText();

        // getSpans over [i, i+1) picks up only the spans covering the character before the cursor,
        // so typing continues in that character's styles.
        StyleSpan[] styleSpans = spanned.getSpans(i, i + 1, StyleSpan.class);
        boolean hasBold = false;
        boolean hasItalic = false;
        for (StyleSpan span : styleSpans) {
            if (span.getStyle() == Typeface.BOLD) hasBold = true;
            else if (span.getStyle() == Typeface.ITALIC) hasItalic = true;
        }
        UnderlineSpan[] spansUnderline = spanned.getSpans(i, i + 1, UnderlineSpan.class);
        boolean hasUnderline = false;
        for (UnderlineSpan span : spansUnderline) {
            hasUnderline = true;
        }


        activeStyles.clear();
        if (hasBold) activeStyles.add(MemoTextStyle.BOLD);
        if (hasItalic) activeStyles.add(MemoTextStyle.ITALIC);
        if (hasUnderline) activeStyles.add(MemoTextStyle.UNDERLINE);

       // This is the visual line from the Layout, so the wrapped continuation of a list line has
       // no marker. listMode falls back to 1 only when the cursor is at the end of the text;
       // otherwise it keeps its value.
       String lineText = getCurrentLineText();

        if (!lineText.isEmpty()) {
            if (lineText.startsWith("☐") || lineText.startsWith("☑")) {
                listMode = 2;
            } else if (lineText.startsWith("⬤")) {
                listMode = 4;
            } else if (lineText.matches("^[0-9]+\\..*")) {
                listMode = 3;
            } else if (this.subTitleEdit.getText().length() == this.subTitleEdit.getSelectionEnd()) {
                listMode = 1;

            }
        }
        return prefix.toString();
    }

    // Helper to set color with alpha
    public final void setTextColorSpan(Editable editable, int start, int end, float alpha) {
        // Get the default text color
        TypedValue typedValue = new TypedValue();
        // typedValue.data holds the colour when the theme's TxtColor attribute resolves to a
        // colour value. Only its RGB is kept, and the alpha is replaced: 0.5 gives (int)127.5 =
        // 127.
        getContext().getTheme().resolveAttribute(com.talnemex.calendar.planagenda.taskmanager.R.attr.TxtColor, typedValue, true);
        int textColor = typedValue.data;
        int colorWithAlpha = Color.argb(
                (int)(255 * alpha),
                Color.red(textColor),
                Color.green(textColor),
                Color.blue(textColor)
        );
        editable.setSpan(new ForegroundColorSpan(colorWithAlpha), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    /**
     * With isNeedUpdateStatus false the style list is left alone, and only the button background
     * is synced to whether the style is active.
     */
    public final void toggleStyle(MemoTextStyle style, ImageView btn, boolean isNeedUpdateStatus) {
        if (isNeedUpdateStatus) {
            if (activeStyles.contains(style)) {
                activeStyles.remove(style);
            } else {
                activeStyles.add(style);
            }
        }
        // Thay đổi background
        btn.setBackground(activeStyles.contains(style) ?
                ContextCompat.getDrawable(getContext(), R.drawable.font_style_dialog_bg) : null);

    }

    // Gán nội dung MEMO từ JSON
    public void setMemoSubTittle(String memoContent) {

        Spanned spanned = null;
        try {
            // A missing "text" or "styles" key, malformed JSON or an out-of-range span all land in
            // the catch, and the body is then set to null, which an EditText shows as empty text.
            JSONObject root = new JSONObject(memoContent);
            String text = root.getString("text");
            JSONArray stylesArray = root.getJSONArray("styles");
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);

            // Apply styles to SpannableStringBuilder
            for (int i = 0; i < stylesArray.length(); i++) {
                JSONObject style = stylesArray.getJSONObject(i);
                int start = style.getInt("start");
                int end = style.getInt("end");

                if (style.optBoolean("bold")) {
                    spanBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                }
                if (style.optBoolean("italic")) {
                    spanBuilder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, 0);
                }
                if (style.optBoolean("underline")) {
                    spanBuilder.setSpan(new UnderlineSpan(), start, end, 0);
                }
                if (style.optBoolean("strikethrough")) {
                    spanBuilder.setSpan(new StrikethroughSpan(), start, end, 0);
                }
                // Only the presence of "alpha" is checked; its value is ignored and the fade is
                // always 127 over the theme's text colour.
                if (style.has("alpha")) {
                    TypedValue textColor = new TypedValue(); // the theme's text colour, as setTextColorSpan uses
                    getContext().getTheme().resolveAttribute(com.talnemex.calendar.planagenda.taskmanager.R.attr.TxtColor, textColor, true);
                    int baseColor = textColor.data;
                    int colorWithAlpha = Color.argb(
                            (int)(255 * 0.5),
                            Color.red(baseColor),
                            Color.green(baseColor),
                            Color.blue(baseColor)
                    );
                    spanBuilder.setSpan(new ForegroundColorSpan(colorWithAlpha), start, end, 0);
                }
            }
            spanned = spanBuilder;

        } catch (Exception e) {
            e.printStackTrace();
            spanned = null;

        }
        subTitleEdit.setText(spanned);
        // Loading leaves the cursor at the end of the body.
        subTitleEdit.setSelection(subTitleEdit.getText().length());
    }

    /**
     * Returns the visual line under the cursor, including its trailing newline if it has one, or
     * "" before the view has been laid out.
     */
    public String getCurrentLineText() {
        int cursorPosition = subTitleEdit.getSelectionStart();
        Layout layout = subTitleEdit.getLayout();
        if (layout != null) {
            int line = layout.getLineForOffset(cursorPosition);
            int lineStart = layout.getLineStart(line);
            int lineEnd = layout.getLineEnd(line);
            String s =  subTitleEdit.getText().toString();
            return s.substring(lineStart, lineEnd);
        }
        return "";
    }

    public String getMemoSubTittle() {
        try {
            // The JSONException is rethrown unchecked, so callers see a RuntimeException instead
            // of a checked exception.
            return serializeStyledText(subTitleEdit);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

}
