package app.datepicker;

/**
 * Thrown when a recurrence rule cannot be turned into its display text.
 */
public class DialogException extends Exception {
    public DialogException(String message) {
        super(message);
    }

    public DialogException(String message, Throwable cause) {
        super(message, cause);
    }
}
