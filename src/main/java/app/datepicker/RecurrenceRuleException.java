package app.datepicker;

/**
 * Thrown when a recurrence rule cannot be turned into its display text.
 */
public class RecurrenceRuleException extends Exception {
    public RecurrenceRuleException(String message) {
        super(message);
    }

    public RecurrenceRuleException(String message, Throwable cause) {
        super(message, cause);
    }
}
