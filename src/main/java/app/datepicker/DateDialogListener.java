package app.datepicker;

public interface DateDialogListener
{
	void onYearMonthSet(int year, int month);
	void confirm();
	void cancel();
}
