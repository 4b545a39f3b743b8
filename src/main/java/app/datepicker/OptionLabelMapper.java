/*
 * Turns an int into a display value chosen by kind: kinds 0 to 4 build a number-plus-unit label
 * using the Context source, and any other kind returns the RadioButton at that index of a
 * RadioGroup source.
 */
package app.datepicker;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.function.IntFunction;

public final class OptionLabelMapper implements IntFunction {
    public final int kind;
    /**
     * Must be a Context for kinds 0 to 4 and a RadioGroup for any other kind, or the cast in apply
     * throws ClassCastException.
     */
    public final Object source;

    public OptionLabelMapper(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply(int v) {
        // Kinds 1 to 4 use the singular string only for 1, e.g. kind 3 with 2 gives "2 " plus
        // strWeeks; kind 0 always uses strTimes, even for 1.
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append(v);
                sb.append(" ");
                sb.append(((Context) this.source).getString(R.string.strTimes));
                return sb.toString();
            case 1:
                Context context = (Context) this.source;
                StringBuilder sb2 = new StringBuilder();
                sb2.append(v);
                sb2.append(" ");
                sb2.append(context.getString(v == 1 ? R.string.strYear : R.string.strYears));
                return sb2.toString();
            case 2:
                Context context2 = (Context) this.source;
                StringBuilder sb3 = new StringBuilder();
                sb3.append(v);
                sb3.append(" ");
                sb3.append(context2.getString(v == 1 ? R.string.strMonth : R.string.strMonths));
                return sb3.toString();
            case 3:
                Context context3 = (Context) this.source;
                StringBuilder sb4 = new StringBuilder();
                sb4.append(v);
                sb4.append(" ");
                sb4.append(context3.getString(v == 1 ? R.string.strWeek : R.string.strWeeks));
                return sb4.toString();
            case 4:
                Context context4 = (Context) this.source;
                StringBuilder sb5 = new StringBuilder();
                sb5.append(v);
                sb5.append(" ");
                sb5.append(context4.getString(v == 1 ? R.string.strDay : R.string.strDays));
                return sb5.toString();
            default:
                // getChildAt returns null for an index outside the group, and the cast expects
                // every child to be a RadioButton.
                return (RadioButton) ((RadioGroup) this.source).getChildAt(v);
        }
    }
}
