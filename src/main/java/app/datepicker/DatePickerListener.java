package app.datepicker;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

final public class DatePickerListener implements DatePickerCallbacks, TextSink
{
	public final int kind;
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
   				if (holder.untilText !=null && !holder.untilText.isEmpty())
   				{
   					view.setText(holder.untilText);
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
 		switch(kind)
 		{
 			case 0:
 				Calendar c = Calendar.getInstance();
	            c.set(Calendar.DAY_OF_MONTH, day);
	            c.set(Calendar.MONTH, month);
	            c.set(Calendar.YEAR, year);
	            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
	            holder.untilText = sdf.format(c.getTimeInMillis());
 				break;
 			case 1:
 				Calendar d = Calendar.getInstance();
	            d.set(Calendar.DAY_OF_MONTH, day);
	            d.set(Calendar.MONTH, month);
	            d.set(Calendar.YEAR, year);
	            SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
	            holder.untilText = sdf2.format(d.getTimeInMillis());
 				break;
 			case 2:
 				Calendar e = Calendar.getInstance();
	            e.set(Calendar.DAY_OF_MONTH, day);
	            e.set(Calendar.MONTH, month);
	            e.set(Calendar.YEAR, year);
	            SimpleDateFormat sdf3 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
	            holder.untilText = sdf3.format(e.getTimeInMillis());
 				break;
 			case 3:
 				Calendar f = Calendar.getInstance();
	            f.set(Calendar.DAY_OF_MONTH, day);
	            f.set(Calendar.MONTH, month);
	            f.set(Calendar.YEAR, year);
	            SimpleDateFormat sdf4 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
	            holder.untilText = sdf4.format(f.getTimeInMillis());
 				break;
 			case 4:
 				Calendar g = Calendar.getInstance();
	            g.set(Calendar.DAY_OF_MONTH, day);
	            g.set(Calendar.MONTH, month);
	            g.set(Calendar.YEAR, year);
	            SimpleDateFormat sdf5 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
	            holder.untilText = sdf5.format(g.getTimeInMillis());
 				break;
 			default:
 				Calendar h = Calendar.getInstance();
	            h.set(Calendar.DAY_OF_MONTH, day);
	            h.set(Calendar.MONTH, month);
	            h.set(Calendar.YEAR, year);
	            SimpleDateFormat sdf6 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
	            holder.untilText = sdf6.format(h.getTimeInMillis());
 				break;
 		}



	}
}
