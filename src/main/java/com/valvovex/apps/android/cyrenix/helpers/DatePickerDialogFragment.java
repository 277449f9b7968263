/*
 * Shows a date picker and reports the chosen date, as midnight local time, as a positive dialog
 * result. newInstance stores the dialog code and an optional starting date in the arguments, and
 * createDialog opens on that date or on today. onDateSet builds the result date and then calls
 * onPositiveButtonClicked. createPositiveDialogDataBundle packs the date as milliseconds, and
 * getSelectedDate reads it back.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogFragment extends ExtendedDialogFragment implements DatePickerDialog.OnDateSetListener
{

	public static final String TAG = DatePickerDialogFragment.class.getName();

	private static final String BUNDLEKEY_INPUT_DATE = "com.valvovex.data.input.date";
	private static final String BUNDLEKEY_OUTPUT_DATE = "com.valvovex.data.output.date";

	private Date date;

	public static DatePickerDialogFragment newInstance(int dialogCode, Date date)
	{
		DatePickerDialogFragment f = new DatePickerDialogFragment();
		Bundle args = new Bundle();
		args.putInt("com.valvovex.data.dialogCode", dialogCode);
		if (date!=null)
		{
			args.putLong(BUNDLEKEY_INPUT_DATE, date.getTime());
		}
		f.setArguments(args);
		return f;
	}

	@Override
	protected Dialog createDialog(View view, Bundle savedInstanceState)
	{
		long dateAsMillis = getArguments().getLong(BUNDLEKEY_INPUT_DATE, 0);
		Calendar cal = Calendar.getInstance();
		// A value of 0 means no date was passed in, so a date at or before the epoch is also
		// treated as absent and the picker opens on today.
		if (dateAsMillis>0)
		{
			cal.setTime(new Date(dateAsMillis));
		}
		DatePickerDialog dialog = new DatePickerDialog(getContextThemeWrapper(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		return dialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day)
	{
		Calendar cal = Calendar.getInstance();
		// The month arrives zero-based, as Calendar expects, and the time is cleared. Picking 5
		// March therefore gives 5 March at 00:00:00.000 in the device's time zone.
		cal.set(year, month, day, 0, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		date = cal.getTime();
		onPositiveButtonClicked();
	}

	@Override
	protected Bundle createPositiveDialogDataBundle(View view)
	{
		Bundle data = new Bundle();
		data.putLong(BUNDLEKEY_OUTPUT_DATE, date.getTime());
		return data;
	}

	public static Date getSelectedDate(Bundle data)
	{
		// A bundle without the key yields 0, so the result is the epoch, not null.
		return new Date(data.getLong(BUNDLEKEY_OUTPUT_DATE, 0));
	}

}
