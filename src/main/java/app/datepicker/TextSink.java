/*
 * Single-method text target; DatePickerListener implements it by writing to its view.
 */
package app.datepicker;

public interface TextSink
{
	void setText(String text);
}
