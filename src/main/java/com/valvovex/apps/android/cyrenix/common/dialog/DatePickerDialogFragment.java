/*
 * Shows a platform date picker whose starting, minimum and maximum dates come from a parcelable
 * Input argument, and passes the chosen day, truncated to midnight, to its view model. Dagger
 * fills viewModelFactory in onAttach, and the fragment supplies that factory and the view model
 * class to its base through getViewModelFactory and getViewModelClass. Builder creates the
 * fragment from an initial date. Factory creates it from an input paired with an observer, which
 * is attached to the built fragment.
 */
package com.valvovex.apps.android.cyrenix.common.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.DatePicker;

import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.dialog.viewmodels.DatePickerDialogViewModel;

import dagger.android.support.AndroidSupportInjection;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

/**
 * <p>
 * {@code DatePickerDialogFragment} handles dialog management for a dialog for
 * selecting dates from the calendar.  Input uses a single argument
 * <b>com.valvovex.data.input</b> of type
 * {@link DatePickerDialogViewModel.Input}.
 * </p>
 */
public class DatePickerDialogFragment
    extends DialogFragmentBase<DatePickerDialogViewModel.Input, Date, Void, DatePickerDialogViewModel>
    implements DatePickerDialog.OnDateSetListener
{
    /**
     * Package-private so that the members injector in this package can assign it; it stays null
     * until onAttach runs injection.
     */
    @Inject DatePickerDialogViewModel.Factory viewModelFactory;

    public static final String TAG = "com.valvovex.apps.android.cyrenix.common.dialog.DatePickerDialogFragment";

    public static class Builder extends DialogFragmentBase.Builder<DatePickerDialogViewModel.Input, DatePickerDialogFragment>
    {
        public Builder() { }

        public DatePickerDialogFragment.Builder setInitialDate(final Date date) {
            setInput(new DatePickerDialogViewModel.Input(date));
            return this;
        }

        @Override
        protected DatePickerDialogFragment createDialogFragment() {
            return new DatePickerDialogFragment();
        }
    }

    public static class Factory implements DialogFactory<DatePickerDialogViewModel.Input, Date, Void, DatePickerDialogViewModel>
    {
        @Override
        public DialogFragmentBase<DatePickerDialogViewModel.Input, Date, Void, DatePickerDialogViewModel> buildAndObserveDialog(DialogInputAndViewModelObserver<DatePickerDialogViewModel.Input, DatePickerDialogViewModel> observerWithInput) {
            // Builds from the wrapped input, then attaches the wrapped observer to the resulting
            // fragment.
            return new Builder().setInput(observerWithInput.input).build()
                                .setObserver(observerWithInput.observer);
        }
    }

    public DatePickerDialogFragment() { }

    /* *************************************************************************
     *                                                                         *
     * Dialog building methods                                                 *
     *                                                                         *
     **************************************************************************/
    @Override
    protected android.app.Dialog createDialog(final Context dialogContext) {
        // The input may be missing; with no input or no date, the picker opens on the current day.
        final DatePickerDialogViewModel.Input input = getArguments().getParcelable("com.valvovex.data.input");
        final Calendar date = Calendar.getInstance();
        if (input != null && input.date != null) {
            date.setTime(input.date);
        }

        // Calendar months are zero-based and DatePickerDialog takes them the same way, so the
        // month passes through unchanged.
        DatePickerDialog picker =
            new DatePickerDialog(getContext(),
                                 R.style.CyreNixCommon_DateTimePicker,
                                 this,
                                 date.get(Calendar.YEAR),
                                 date.get(Calendar.MONTH),
                                 date.get(Calendar.DAY_OF_MONTH));

        // Bounds are applied to the underlying DatePicker only when present, so a null bound
        // leaves that side open.
        if (input != null) {
            if (input.minDate != null) {
                picker.getDatePicker().setMinDate(input.minDate.getTime());
            }
            if (input.maxDate != null) {
                picker.getDatePicker().setMaxDate(input.maxDate.getTime());
            }
        }

        return picker;
    }

    @Override
    protected Class<DatePickerDialogViewModel> getViewModelClass() {
        return DatePickerDialogViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    @Override
    public void onAttach(final Context context) {
        // Injection comes before super.onAttach so viewModelFactory is in place before the
        // superclass's attach handling. It looks up the injector from a parent fragment, the
        // activity or the application.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    /* *************************************************************************
     *                                                                         *
     * Action methods                                                          *
     *                                                                         *
     **************************************************************************/
    @Override
    public void onDateSet(final DatePicker view, final int year, final int month, final int dayOfMonth) {
        final Calendar calendar = Calendar.getInstance();
        // Time of day doesn't matter, so it is cleared to midnight
        calendar.set(year, month, dayOfMonth, 0, 0, 0);
        // Clearing milliseconds as well means two picks of the same day produce equal Date values
        // in the device's default time zone.
        calendar.set(Calendar.MILLISECOND, 0);
        viewModel.onDateSelected(calendar.getTime());
    }
}
