/*
 * A dialog view model for choosing a date. Input holds the starting date and optional lower and
 * upper bounds, and it is Parcelable, so it can be written to a Parcel and rebuilt from one.
 * Factory lets a ViewModelProvider create the view model. InputAndObserver pairs an Input with an
 * observer and names the view model class to request, and its FACTORY lets generic dialog code
 * build that pair. onDateSelected passes the chosen date to the dialog base class.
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
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;

import java.util.Date;

import javax.inject.Inject;

public class DatePickerDialogViewModel extends DialogViewModel<DatePickerDialogViewModel.Input, Date, Void> {

    // Inner Classes

    public static class Input implements Parcelable {

        // Properties

        public final Date date;
        /**
         * The bounds are not final, so they can be set after construction through the chaining
         * setters; they stay null until set.
         */
        public Date minDate;
        public Date maxDate;

        // Constructor

        public Input(Date date) {
            this.date = date;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor: date, then
            // minDate, then maxDate. Swapping two of these lines would swap the values on restore.
            Utils.writeParcelDate(this.date, dest);
            Utils.writeParcelDate(this.minDate, dest);
            Utils.writeParcelDate(this.maxDate, dest);
        }

        /**
         * Used only by CREATOR; it reads the three dates in the order writeToParcel wrote them.
         */
        protected Input(Parcel in) {
            this.date = Utils.readParcelDate(in);
            this.minDate = Utils.readParcelDate(in);
            this.maxDate = Utils.readParcelDate(in);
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

        public Input setMinDate(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        /**
         * Returns this so the setters chain, for example new Input(d).setMinDate(a).setMaxDate(b).
         */
        public Input setMaxDate(Date maxDate) {
            this.maxDate = maxDate;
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
            // isAssignableFrom accepts this class or any supertype, such as ViewModel.class. Any
            // unrelated class, such as TimePickerDialogViewModel.class, throws.
            if (!modelClass.isAssignableFrom(DatePickerDialogViewModel.class)) {
                throw new IllegalArgumentException("modelClass must be " + DatePickerDialogViewModel.class.getName());
            }
            // The unchecked cast holds because the check above proved that T is this class or one
            // of its supertypes.
            return (T) new DatePickerDialogViewModel();
        }
    }

    public static class InputAndObserver extends DialogInputAndViewModelObserver<Input, DatePickerDialogViewModel> {

        // Properties

        public static final DialogInputAndViewModelObserverFactory<Input, Date, Void, DatePickerDialogViewModel> FACTORY = new DialogInputAndViewModelObserverFactory<Input, Date, Void, DatePickerDialogViewModel>() {
            @Override
            public DialogInputAndViewModelObserver<Input, DatePickerDialogViewModel> createDialogInputAndViewModelObserver(Input input, DialogViewModelObserver<DatePickerDialogViewModel> observer) {
                return new InputAndObserver(input, observer);
            }
        };

        // Constructor

        public InputAndObserver(Input input, DialogViewModelObserver<DatePickerDialogViewModel> observer) {
            super(input, observer);
        }

        /**
         * Wraps a bare date in an Input with no minimum or maximum.
         */
        public InputAndObserver(Date date, DialogViewModelObserver<DatePickerDialogViewModel> observer) {
            super(new DatePickerDialogViewModel.Input(date), observer);
        }

        // DialogInputAndViewModelObserver Implementation

        @Override
        public Class<DatePickerDialogViewModel> getViewModelClass() {
            return DatePickerDialogViewModel.class;
        }
    }

    // Interface

    public void onDateSelected(Date date) {
        // Reports the chosen date as the dialog's positive result through the base class, passing
        // true as its flag.
        doPositiveAction(date, true);
    }
}
