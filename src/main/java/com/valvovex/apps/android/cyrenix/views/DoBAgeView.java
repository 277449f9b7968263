/*
 * Combines a date-of-birth text field, a date-picker button and an age field into one layout, and
 * leaves their behaviour to a DoBAgeViewController built once the children are inflated and bound.
 * The constructors read the layout attribute that enables the date picker before onFinishInflate
 * passes it to the controller. Locale, age-field visibility, saved state and the reactive date
 * streams all pass straight through to that controller.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.dialog.DatePickerDialogFragment;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.views.controllers.DoBAgeViewController;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.Locale;

public class DoBAgeView extends ConstraintLayout {

    /**
     * Null until onFinishInflate or onRestoreInstanceState creates it, and it stays null in the
     * layout editor, so the delegating methods below need one of those to have run first.
     */
    private DoBAgeViewController controller;

    @BindView(R.id.edittext_dob)
    EditText dateOfBirthEditText;

    @BindView(R.id.button_select_date)
    ImageButton selectDateButton;

    @BindView(R.id.textinputlayout_age)
    TextInputLayout ageEditTextContainer;

    @BindView(R.id.edittext_age)
    EditText ageEditText;

    /**
     * Defaults to true when the view is built from code or the attribute is absent; it only
     * affects a controller built after it has been read.
     */
    private boolean allowDatePicker = true;

    public DoBAgeView(final Context context) {
        super(context);
    }

    public DoBAgeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    public DoBAgeView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs, defStyle);
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        controller.clearFocus();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }

        // Binding fills the four annotated child fields that the controller takes, so it must come
        // before the controller is constructed.
        ButterKnife.bind(this);

        controller = new DoBAgeViewController(dateOfBirthEditText, selectDateButton, ageEditTextContainer, ageEditText, allowDatePicker);

        RxUtils.disposeDisposableOnViewDetach(controller, this);
    }

    private void applyAttributes(final Context context, final AttributeSet attrs, final int defStyle) {

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DoBAgeView, defStyle, 0);

        try {
            // Index 0 is the first attribute in the DoBAgeView styleable; the hasValue check keeps
            // the default of true when the layout omits it.
            if (typedArray.hasValue(0)) {
                allowDatePicker = typedArray.getBoolean(0, true);
            }
        }
        finally {
            // Recycling in finally returns the TypedArray even if reading the attribute throws.
            typedArray.recycle();
        }
    }

    public void setLocale(final Locale locale) {
        controller.setLocale(locale);
    }

    public void setShowAgeField(final boolean show) {
        controller.setShowAgeField(show);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the superclass state in the controller's own state, so restoring must unwrap it
        // through the controller before the superclass sees it.
        return controller.onSaveInstanceState(super.onSaveInstanceState());
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {

        // The existing controller keeps its subscriptions and settings; one is created only if
        // none exists yet.
        if (controller == null) {
            controller = new DoBAgeViewController(dateOfBirthEditText, selectDateButton, ageEditTextContainer, ageEditText, allowDatePicker);

            RxUtils.disposeDisposableOnViewDetach(controller, this);
        }

        super.onRestoreInstanceState(controller.onRestoreInstanceState(state));
    }

    /**
     * An absent Optional reaches the controller as null; being a Consumer field, it can be passed
     * directly to an RxJava subscribe call.
     */
    public final Consumer<Optional<Date>> setDateOfBirth = new Consumer<Optional<Date>>() {
       @Override
       public void accept(Optional<Date> date) {
           controller.setDateOfBirth(date.orNull());
       }
    };

    public Observable<Optional<Date>> dateOfBirthChanges() {
        return controller.dateOfBirthChanges();
    }

    public Observable<DatePickerDialogFragment> showDatePickerDialogFragmentRequests() {
        return controller.showDatePickerDialogFragmentRequests();
    }
}
