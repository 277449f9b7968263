/*
 * A dialog view model for choosing a time of day. Input holds the starting Time and whether to
 * show a 24-hour clock, and it is Parcelable so it can be saved into a Parcel and rebuilt from
 * one. Factory lets a ViewModelProvider create the view model, and InputAndObserver pairs an Input
 * with an observer and names the class to request. onTimeSelected hands the chosen time to the
 * dialog base class.
 */
package com.valvovex.apps.android.cyrenix.common.dialog.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.Time;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;

import javax.inject.Inject;

public class TimePickerDialogViewModel extends DialogViewModel<TimePickerDialogViewModel.Input, Time, Void> {

    // Inner Classes

    public static class Input implements Parcelable {

        // Properties

        public final Time time;
        /**
         * Defaults to false. It is set after construction through setUse24HourClock, which returns
         * this for chaining.
         */
        public boolean use24HourClock;

        // Constructor

        public Input(Time time) {
            this.time = time;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor: the Time first, then the flag.
            dest.writeParcelable(this.time, flags);
            Utils.writeParcelBoolean(this.use24HourClock, dest);
        }

        protected Input(Parcel in) {
            // Time's own class loader is passed so the nested Parcelable can be found. The flag
            // falls back to false, as given here.
            this.time = in.readParcelable(Time.class.getClassLoader());
            this.use24HourClock = Utils.readParcelBoolean(in, false);
        }

        public static final Parcelable.Creator<Input> CREATOR = new Parcelable.Creator<Input>() {
            @Override
            public Input createFromParcel(Parcel source) {
                return new Input(source);
            }

            @Override
            public Input[] newArray(int size) {
                return new Input[size];
            }
        };

        // Interface

        public Input setUse24HourClock(boolean use24HourClock) {
            this.use24HourClock = use24HourClock;
            return this;
        }
    }

    public static class Factory implements ViewModelProvider.Factory {

        // Constructor

        @Inject
        public Factory() {
        }

        // ViewModelProvider.Factory Implementation

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Accepts this class or a supertype such as ViewModel.class; any other class throws.
            if (!modelClass.isAssignableFrom(TimePickerDialogViewModel.class)) {
                throw new IllegalArgumentException("modelClass must be " + TimePickerDialogViewModel.class.getName());
            }
            // The unchecked cast holds because the check above proved that T is this class or a
            // supertype.
            return (T) new TimePickerDialogViewModel();
        }
    }

    public static class InputAndObserver extends DialogInputAndViewModelObserver<Input, TimePickerDialogViewModel> {

        // Properties

        public static final DialogInputAndViewModelObserverFactory<Input, Time, Void, TimePickerDialogViewModel> FACTORY = new DialogInputAndViewModelObserverFactory<Input, Time, Void, TimePickerDialogViewModel>() {
            // Lets generic dialog code build this pair from an Input without naming the concrete
            // class.
            @Override
            public DialogInputAndViewModelObserver<Input, TimePickerDialogViewModel> createDialogInputAndViewModelObserver(Input input, DialogViewModelObserver<TimePickerDialogViewModel> observer) {
                return new InputAndObserver(input, observer);
            }
        };

        // Constructor

        public InputAndObserver(Input input, DialogViewModelObserver<TimePickerDialogViewModel> observer) {
            super(input, observer);
        }

        /**
         * Wraps a bare time in an Input, with use24HourClock left false.
         */
        public InputAndObserver(Time time, DialogViewModelObserver<TimePickerDialogViewModel> observer) {
            super(new Input(time), observer);
        }

        // DialogInputAndViewModelObserver Implementation

        @Override
        public Class<TimePickerDialogViewModel> getViewModelClass() {
            // Tells the caller which view model class to request for this dialog.
            return TimePickerDialogViewModel.class;
        }
    }

    // Interface

    public void onTimeSelected(Time time) {
        // Reports the chosen time as the dialog's positive result through the base class, passing
        // true as its flag.
        doPositiveAction(time, true);
    }
}
