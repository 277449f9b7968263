/*
 * Shows the platform TimePickerDialog, with its initial time and clock format taken from the
 * parcelable input in the fragment arguments. It forwards the picked hour and minute to
 * TimePickerDialogViewModel as a Time. onAttach injects the view model factory that
 * getViewModelFactory returns. Factory and Builder create the fragment with its input set and
 * attach an observer.
 */
package com.valvovex.apps.android.cyrenix.common.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.dialog.viewmodels.TimePickerDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.helpers.Time;

import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

public class TimePickerDialogFragment
        extends DialogFragmentBase<
        TimePickerDialogViewModel.Input,
        Time,
        Void,
        TimePickerDialogViewModel> {
    public static final String TAG = "com.valvovex.apps.android.cyrenix.common.dialog.TimePickerDialogFragment";

    @Inject
    TimePickerDialogViewModel.Factory viewModelFactory;

    /**
     * Fires when the user confirms a time; hourOfDay is 0 to 23 even when the dialog shows a
     * 12-hour clock, so 3:15 PM arrives as Time(15, 15).
     */
    private final TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            viewModel.onTimeSelected(new Time(hourOfDay, minute));
        }
    };

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so viewModelFactory is already set for any later
        // lifecycle step that calls getViewModelFactory.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    protected android.app.Dialog createDialog(Context context) {
        // getArguments() must be non-null here. Example: an input with time 9:30 and
        // use24HourClock false opens the picker at 9:30 in 12-hour mode.
        final TimePickerDialogViewModel.Input input = getArguments().getParcelable("com.valvovex.data.input");
        // Falls back to 12:00 in 12-hour format when no input is given
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),
                R.style.CyreNixCommon_DateTimePicker,
                onTimeSetListener,
                input != null && input.time != null
                        ? input.time.h
                        : 12,
                input != null && input.time != null
                        ? input.time.m
                        : 0,
                input != null && input.use24HourClock);
        return timePickerDialog;
    }

    @Override
    protected Class<TimePickerDialogViewModel> getViewModelClass() {
        return TimePickerDialogViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    public static class Factory
            implements DialogFactory<
            TimePickerDialogViewModel.Input,
            Time,
            Void,
            TimePickerDialogViewModel> {
        @Override
        public DialogFragmentBase<
                TimePickerDialogViewModel.Input,
                Time,
                Void,
                TimePickerDialogViewModel> buildAndObserveDialog(DialogInputAndViewModelObserver<TimePickerDialogViewModel.Input, TimePickerDialogViewModel> inputAndObserver) {
            // Builder stores the input in the new fragment, and setObserver attaches the observer
            // and returns the fragment to the caller.
            return new Builder()
                    .setInput(inputAndObserver.input)
                    .build()
                    .setObserver(inputAndObserver.observer);
        }
    }

    /**
     * Supplies only the concrete fragment instance; input handling is inherited from
     * DialogFragmentBase.Builder.
     */
    public static class Builder
            extends DialogFragmentBase.Builder<
            TimePickerDialogViewModel.Input,
            TimePickerDialogFragment> {
        @Override
        protected TimePickerDialogFragment createDialogFragment() {
            return new TimePickerDialogFragment();
        }
    }
}
