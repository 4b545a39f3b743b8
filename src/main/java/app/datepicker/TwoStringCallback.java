/*
 * Single-method callback receiving two strings at once, usable as a lambda.
 */
package app.datepicker;

public interface TwoStringCallback {
    void onPair(String first, String second);
}
