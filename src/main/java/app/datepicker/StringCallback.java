/*
 * Single-method callback handed one string result, usable as a lambda.
 */
package app.datepicker;

public interface StringCallback {
	public void accept(String result);
}
