/*
 * Callbacks for a time picker: set hour and minute, confirm, cancel.
 */
package app.datepicker;

public interface TimePickerCallbacks
{
	void setTime(int hour, int minute);
	void confirm();
	void cancel();
}
