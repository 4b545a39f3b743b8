/*
 * Reports whether the given object, cast to RadioButton, is checked; other types throw
 * ClassCastException.
 */
package app.datepicker;

import android.widget.RadioButton;

import java.util.function.Predicate;

public final class CheckedRadioPredicate implements Predicate {
    @Override
    public final boolean test(Object obj) {
        return ((RadioButton) obj).isChecked();
    }
}
