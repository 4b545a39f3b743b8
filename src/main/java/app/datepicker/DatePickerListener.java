/*
 * Connects a date picker to a text view and a shared dialog holder. setDate formats the chosen day
 * as dd/MM/yyyy and stores it in holder.untilText. confirm then copies that text into the view,
 * clears holder.endCount and dismisses holder.dialog, while cancel only dismisses the dialog. The
 * holder carries state between these calls, so setDate must run before confirm for the view to
 * change. setText skips the holder and writes straight into the view.
 */
package app.datepicker;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * kind picks a switch branch in each method, but every branch, default included, does the same
 * work, so any int value behaves alike.
 */
final public class DatePickerListener implements DatePickerCallbacks, TextSink
{
	public final int kind;
	/**
	 * Carries untilText from setDate to confirm, and owns the dialog that both confirm and cancel
	 * close.
	 */
	public final EventDialogs holder;
	public final TextView view;

   	public DatePickerListener(EventDialogs holder, TextView view, int kind)
   	{
   		super();
		this.kind = kind;
		this.holder = holder;
		this.view = view;
   	}

	@Override
	public void cancel() {
   		// Whatever kind holds, the dialog is dismissed without touching the view or
   		// holder.untilText.
   		switch(kind)
   		{
   			case 0 :
   				holder.dialog.dismiss();
   				break;
   			case 1 :
   				holder.dialog.dismiss();
   				break;
   			case 2 :
   				holder.dialog.dismiss();
   				break;
   			case 3 :
   				holder.dialog.dismiss();
   				break;
   			case 4 :
   				holder.dialog.dismiss();
   				break;
   			default:
   				holder.dialog.dismiss();
   				break;

   		}
	}

	@Override
	public void confirm() {
   		switch(kind)
   		{
   			case 0:
   				// A null or empty untilText leaves the view and endCount as they were, though the
   				// dialog is still dismissed.
   				if (holder.untilText !=null && !holder.untilText.isEmpty())
   				{
   					view.setText(holder.untilText);
   					// endCount is cleared only when a date was actually applied to the view.
   					holder.endCount = null;
   				}
   				holder.dialog.dismiss();
   				break;
   			case 1:
   				if (holder.untilText !=null && !holder.untilText.isEmpty())
   				{
   					view.setText(holder.untilText);
   					holder.endCount = null;
   				}
   				holder.dialog.dismiss();
   				break;
   			case 2:
   				if (holder.untilText !=null && !holder.untilText.isEmpty())
   				{
   					view.setText(holder.untilText);
   					holder.endCount = null;
   				}
   				holder.dialog.dismiss();
   				break;
   			case 3:
   				if (holder.untilText !=null && !holder.untilText.isEmpty())
   				{
   					view.setText(holder.untilText);
   					holder.endCount = null;
   				}
   				holder.dialog.dismiss();
   				break;
   			case 4:
   				if (holder.untilText !=null && !holder.untilText.isEmpty())
   				{
   					view.setText(holder.untilText);
   					holder.endCount = null;
   				}
   				holder.dialog.dismiss();
   				break;
   			default:
   				if (holder.untilText !=null && !holder.untilText.isEmpty())
   				{
   					view.setText(holder.untilText);
   					holder.endCount = null;
   				}
   				holder.dialog.dismiss();
   				break;

   		}
	}

	@Override
	public void setText(String date) {

   		// Every kind, listed or not, writes the text straight to the view; holder is neither read
   		// nor changed.
   		switch(kind)
   		{
   			case 1:
   				view.setText(date);
   				break;
   			case 3:
   				view.setText(date);
   				break;
   			case 5:
   				view.setText(date);
   				break;
   			default:
   				view.setText(date);
   				break;

   		}
	}

	@Override
	public void setDate(int year, int month, int day) {
 		// Every branch builds the same dd/MM/yyyy string, so kind does not change the result.
 		switch(kind)
 		{
 			case 0:
 				// Starts from the current instant, so hour, minute and second stay as of now, and
 				// the pattern drops them.
 				Calendar calendar = Calendar.getInstance();
	            // Calendar is lenient by default, so an out-of-range day such as 32 rolls into the
	            // following month instead of throwing.
	            calendar.set(Calendar.DAY_OF_MONTH, day);
	            // month is Calendar's zero-based month, so 0 is formatted as 01 and 11 as 12.
	            calendar.set(Calendar.MONTH, month);
	            calendar.set(Calendar.YEAR, year);
	            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
	            // The result is only stored here; confirm later moves it into the view.
	            holder.untilText = sdf.format(calendar.getTimeInMillis());
 				break;
 			case 1:
 				Calendar calendar2 = Calendar.getInstance();
	            calendar2.set(Calendar.DAY_OF_MONTH, day);
	            calendar2.set(Calendar.MONTH, month);
	            calendar2.set(Calendar.YEAR, year);
	            SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
	            holder.untilText = sdf2.format(calendar2.getTimeInMillis());
 				break;
 			case 2:
 				Calendar calendar3 = Calendar.getInstance();
	            calendar3.set(Calendar.DAY_OF_MONTH, day);
	            calendar3.set(Calendar.MONTH, month);
	            calendar3.set(Calendar.YEAR, year);
	            SimpleDateFormat sdf3 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
	            holder.untilText = sdf3.format(calendar3.getTimeInMillis());
 				break;
 			case 3:
 				Calendar calendar4 = Calendar.getInstance();
	            calendar4.set(Calendar.DAY_OF_MONTH, day);
	            calendar4.set(Calendar.MONTH, month);
	            calendar4.set(Calendar.YEAR, year);
	            SimpleDateFormat sdf4 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
	            holder.untilText = sdf4.format(calendar4.getTimeInMillis());
 				break;
 			case 4:
 				Calendar calendar5 = Calendar.getInstance();
	            calendar5.set(Calendar.DAY_OF_MONTH, day);
	            calendar5.set(Calendar.MONTH, month);
	            calendar5.set(Calendar.YEAR, year);
	            SimpleDateFormat sdf5 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
	            holder.untilText = sdf5.format(calendar5.getTimeInMillis());
 				break;
 			default:
 				Calendar calendar6 = Calendar.getInstance();
	            calendar6.set(Calendar.DAY_OF_MONTH, day);
	            calendar6.set(Calendar.MONTH, month);
	            calendar6.set(Calendar.YEAR, year);
	            SimpleDateFormat sdf6 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
	            holder.untilText = sdf6.format(calendar6.getTimeInMillis());
 				break;
 		}



	}
}
