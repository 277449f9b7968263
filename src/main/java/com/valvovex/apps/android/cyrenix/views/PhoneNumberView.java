/*
 * Wraps a country spinner and a number field in a PhoneNumberViewController, and exposes the
 * controller's phone-number state and settings through the view. onFinishInflate builds the
 * controller and subscribes to its changes, so the ready listener learns whether a number is
 * present. The controller and that subscription are disposed when the view detaches. Restoring
 * saved state disposes the current controller and binds a new one before passing it the state.
 * Most public methods delegate straight to the controller, so they need the view to have been
 * inflated outside edit mode first.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.views.controllers.PhoneNumberViewController;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class PhoneNumberView extends ConstraintLayout {

    public interface OnPhoneNumberReadyChangeListener {
        void onPhoneNumberReadyChange(boolean isReady, @Nullable PhoneNumber phoneNumber);
    }

    /**
     * Lets Rx streams push values into this view, for example
     * subscribe(view.consumers.setPhoneNumber).
     */
    public final RxConsumers consumers = new RxConsumers();

    private PhoneNumberViewController controller;

    private OnPhoneNumberReadyChangeListener listener;

    public PhoneNumberView(Context context) {
        super(context);
    }

    public PhoneNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (isInEditMode())
            return;

        bindController();
    }

    /**
     * Binds a new controller to the views and passes its changes to the listener.
     */
    private void bindController() {
        // Collects the controller and its change subscription, so both are disposed together when
        // the view detaches.
        CompositeDisposable disposables = new CompositeDisposable();

        controller = new PhoneNumberViewController(
            (Spinner)findViewById(R.id.spinner),
            null,
            (TextInputLayout)findViewById(R.id.edittext_number_wrapper),
            (EditText)findViewById(R.id.edittext_number)
        );
        disposables.add(controller);

        // Passing false keeps the initial value, so a listener set by that time hears the current
        // state straight after binding.
        disposables.add(controller.changes(false).subscribe(new Consumer<Optional<PhoneNumber>>() {
            @Override
            public void accept(Optional<PhoneNumber> phoneNumber) throws Exception {
                OnPhoneNumberReadyChangeListener listener = PhoneNumberView.this.listener;
                if (listener == null)
                    return;

                // Ready means the Optional holds a number; an empty Optional is reported as false
                // with null.
                listener.onPhoneNumberReadyChange(phoneNumber.isPresent(), phoneNumber.orNull());
            }
        }));

        RxUtils.disposeDisposableOnViewDetach(disposables, this);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The controller wraps the superclass state together with its own.
        return controller.onSaveInstanceState(super.onSaveInstanceState());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Disposes the existing controller before replacing it, so only one controller drives the
        // spinner and the field. The new one must be bound first, because it receives the saved
        // state.
        if (controller != null) {
            controller.dispose();
        }

        bindController();

        // Whatever the controller returns is what the superclass restores from.
        state = controller.onRestoreInstanceState(state);

        super.onRestoreInstanceState(state);
    }

    public @Nullable PhoneNumber getPhoneNumber() {
        return controller.getPhoneNumber();
    }

    public @Nullable String getPhoneNumberString() {
        return controller.getPhoneNumberString();
    }

    public boolean isPhoneNumberReady() {
        return controller.isPhoneNumberReady();
    }

    public boolean isPhoneNumberReadyOptional() {
        return controller.isPhoneNumberReadyOptional();
    }

    public boolean isPhoneNumberBlank() {
        return controller.isPhoneNumberBlank();
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Focus requests go to the controller instead of the layout's default focus search.
        return controller.requestFocus(direction, previouslyFocusedRect);
    }

    public void setCountryCode(@Nullable String countryCode) {
        controller.setCountryCode(countryCode);
    }

    public void setHint(@StringRes int hint) {
        controller.setHint(hint);
    }

    public void setOnPhoneNumberReadyChangeListener(OnPhoneNumberReadyChangeListener listener) {
        this.listener = listener;
    }

    public void setPhoneNumber(@Nullable PhoneNumber phoneNumber) {
        controller.setPhoneNumber(phoneNumber);
    }

    public void setRestrictToCountry(@Nullable String countryCode) {
        controller.setRestrictToCountry(countryCode);
    }

    public Observable<Optional<PhoneNumber>> changes(boolean skipInitialValue) {
        return controller.changes(skipInitialValue);
    }

    public class RxConsumers {
        public final Consumer<Optional<PhoneNumber>> setPhoneNumber = new Consumer<Optional<PhoneNumber>>() {
            @Override
            public void accept(Optional<PhoneNumber> phoneNumber) throws Exception {
                // An absent Optional clears the number by passing null.
                setPhoneNumber(phoneNumber.orNull());
            }
        };
    }
}
