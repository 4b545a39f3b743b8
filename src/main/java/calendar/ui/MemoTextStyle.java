package calendar.ui;

/**
 * Text styles of the memo editor that apply to newly typed text.
 */
public enum MemoTextStyle {
    BOLD,
    ITALIC,
    UNDERLINE
}
