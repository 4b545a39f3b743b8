/*
 * Receives a date picker's cancel and confirm actions and its chosen year, month and day.
 */
package app.datepicker;

public interface DatePickerCallbacks
{

	void cancel();

	void confirm();

	void setDate(int year, int month, int day);

}
