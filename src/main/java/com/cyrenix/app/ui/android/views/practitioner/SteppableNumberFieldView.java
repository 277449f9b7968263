/*
 * A numeric input made of a text field between decrement and increment buttons, holding its value
 * as a BigDecimal with optional bounds, step, default and rounding rules. Typed text is parsed
 * into the value at once, and a pending auto-correction is scheduled: one second after typing
 * stops, or when focus leaves, an out-of-range value is clamped to the nearest bound and a
 * fractional one is rounded in integer-only mode. Button steps, null values and defaults are
 * reported to the single listener straight away, while typed values are reported only when their
 * correction runs. valuesChanges wraps that listener as an RxJava stream.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The bounds, step, rounding and default setters only store their settings; the current value is
 * not re-checked until it next changes or is corrected.
 */
public class SteppableNumberFieldView extends LinearLayout {


    public interface OnValueChangeListener {


        void onValueChanged(SteppableNumberFieldView view, BigDecimal value);

    }

    /**
     * Bound through ButterKnife in onFinishInflate, so these are null before inflation ends.
     */
    @BindView(R.id.button_dec) ImageButton decrementButton;
    @BindView(R.id.edittext) EditText editText;
    @BindView(R.id.button_inc) ImageButton incrementButton;

    private BigDecimal value;
    private BigDecimal minValue;
    private BigDecimal maxValue;

    private BigDecimal stepValue = BigDecimal.ONE;

    private BigDecimal defaultValue;

    private Integer decimalPlaces;

    private Integer significantFigures;

    private boolean integerOnly = false;

    /**
     * Replays the latest focus state to new subscribers of focusChanges, starting from false.
     */
    private final BehaviorSubject<Boolean> focused = BehaviorSubject.createDefault(false);

    /**
     * Each definite value posts a signal here; the debounce in onAttachedToWindow turns a burst of
     * typing into one correction.
     */
    private final PublishSubject<Object> autoCorrectionRequests = PublishSubject.create();

    /**
     * False while a typed value still waits for auto-correction; autoCorrectValue flips it back to
     * true, so each pending correction runs once.
     */
    private final AtomicBoolean corrected = new AtomicBoolean(true);

    /**
     * Set while refreshFieldValue rewrites the text, so that change is not parsed back as user
     * input.
     */
    private boolean suppressOnAfterTextChanged;

    private boolean suppressOnValueChanged;

    private OnValueChangeListener listener;



    public SteppableNumberFieldView(Context context) {
        super(context);
    }

    public SteppableNumberFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SteppableNumberFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isInEditMode()) return;

        // All three subscriptions are disposed together when the view is detached.
        RxUtils.disposeDisposableOnViewDetach(new CompositeDisposable(
                RxTextView.textChanges(editText)
                        .filter(t -> !suppressOnAfterTextChanged && editText.hasFocus())
                        .subscribe(t -> {
                            try {
                                // Blank text clears the value; other text becomes a definite
                                // value, so the listener waits for the correction.
                                setValue(Utils.nullIfBlank(t) == null ? null : new BigDecimal(t.toString()), true);
                            }
                            catch (NumberFormatException ignore) {
                                // partial input such as "-" or "." is not a number yet
                            }

                        }),
                RxView.focusChanges(editText).observeOn(AndroidSchedulers.mainThread()).subscribe(hasFocus -> {

                    // Focusing an empty field fills in the default as a non-definite value, so the
                    // listener hears it at once.
                    if (hasFocus && value == null && defaultValue != null) {
                        setValue(defaultValue, false);
                    }
                    else if (!hasFocus) {

                        // When no correction is pending, the text is still rewritten so the
                        // unfocused field shows the formatted value.
                        if (!autoCorrectValue()) {
                            refreshFieldValue();
                        }

                    }

                    focused.onNext(hasFocus);
                }),
                autoCorrectionRequests.debounce(1, TimeUnit.SECONDS)
                .filter(o -> editText.hasFocus())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> autoCorrectValue())

        ), this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (isInEditMode()) return;

        ButterKnife.bind(this, this);

        // The text field does not save or restore its own state from the parent's hierarchy save.
        editText.setSaveFromParentEnabled(false);

         configureDecimal();
    }

    public Observable<Boolean> focusChanges() {
        return focused.hide();
    }

    public BigDecimal getValue() {
        return value;
    }

    public boolean isValueInRange(BigDecimal value) {

        // Null counts as in range, and both bounds are inclusive: with min 1 and max 5, both 1 and
        // 5 pass.
        if (value == null) return true;

        if (minValue != null && value.compareTo(minValue) < 0)
            return false;

        if (maxValue != null && value.compareTo(maxValue) > 0)
            return false;

        return true;
    }

    public void setDecimalPlaces(Integer decimalPlaces) {
        // Decimal places and significant figures are exclusive; setting one clears the other.
        this.significantFigures = null;
        this.decimalPlaces = decimalPlaces;
    }

    public void setDefaultValue(BigDecimal defaultValue) {

        if (defaultValue != null) {

            // Rejects a default outside the current bounds; null bounds impose no limit.
            if (minValue != null && minValue.compareTo(defaultValue) > 0) {
                throw new IllegalArgumentException("defaultValue cannot be less than minValue");
            }

            if (maxValue != null && maxValue.compareTo(defaultValue) < 0) {
                throw new IllegalArgumentException("defaultValue cannot exceed maxValue");
            }
        }

        this.defaultValue = defaultValue;
    }

    @Override
    public void setEnabled(boolean enabled) {

        decrementButton.setEnabled(enabled);
        incrementButton.setEnabled(enabled);
        Utils.setFieldWritable(editText, enabled);

        super.setEnabled(enabled);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setMinimumValue(BigDecimal value) {

        if (value != null) {

            if (maxValue != null && value.compareTo(maxValue) > 0) {
                throw new IllegalArgumentException("minValue cannot exceed maxValue");
            }
        }

        this.minValue = value;

        // A default below the new minimum is dropped rather than rejected: with default 3,
        // setMinimumValue(5) leaves no default.
        if (value != null && defaultValue != null && defaultValue.compareTo(value) < 0) {
            this.defaultValue = null;
        }
    }

    public void setMaximumValue(BigDecimal value) {

        if (value != null) {

            if (minValue != null && value.compareTo(minValue) < 0) {
                throw new IllegalArgumentException("maxValue cannot be less than minValue");
            }
        }

        this.maxValue = value;

        // Likewise a default above the new maximum is cleared: with default 8, setMaximumValue(5)
        // drops it.
        if (value != null && defaultValue != null && defaultValue.compareTo(value) > 0) {
            this.defaultValue = null;
        }
    }

    public void setIntegerOnly(boolean integerOnly) {

        this.integerOnly = integerOnly;

        // Only the keyboard input type changes here; rounding to a whole number happens in
        // parseValue and autoCorrectValue.
        if (integerOnly) {
            configureIntegerOnly();
        }
        else {
            configureDecimal();
        }
    }

    public void setSignificantFigures(Integer significantFigures) {
        this.significantFigures = significantFigures;
        this.decimalPlaces = null;
    }

    public void setStepValue(BigDecimal value) {
        // Null restores the step of one.
        this.stepValue = value == null ? BigDecimal.ONE : value;
    }

    public void setValue(BigDecimal value) {
        // A public set counts as definite, so the listener is told only after the debounced
        // correction.
        setValue(value, true);
    }

    /**
     * A definite value is reported only after correction, while a non-definite one is reported at
     * once with no correction scheduled.
     */
    public void setValue(BigDecimal value, boolean definite) {

        if (Utils.areObjectsEqual(value, this.value, true)) return;

        // Running the value through parseValue applies the same rounding as typed text: in
        // integer-only mode 2.5 becomes 3.
        this.value = value == null ? null : parseValue(value.toPlainString());

        // Clearing the value is never definite, so it is reported immediately and nothing is left
        // to correct.
        if (this.value == null) definite = false;

        suppressOnValueChanged = true;
        refreshFieldValue();
        suppressOnValueChanged = false;

        if (!definite && listener != null) {
            listener.onValueChanged(this, this.value);
        }

        corrected.set(!definite);

        if (definite) autoCorrectionRequests.onNext(RxUtils.SIGNAL);
    }

    public void showSteppers(boolean show) {

        if (show) {
            incrementButton.setVisibility(View.VISIBLE);
            decrementButton.setVisibility(View.VISIBLE);
        }
        else {
            incrementButton.setVisibility(View.GONE);
            decrementButton.setVisibility(View.GONE);
        }
    }

    public InitialValueObservable<Optional<BigDecimal>> valuesChanges() {
        return new OnValueChangeObservable(this);
    }

    @OnClick(R.id.button_dec)
    void onDecrementButtonClicked() {

        // With no value yet the step starts from the default; with neither, the click does
        // nothing.
        BigDecimal oldValue = this.value == null ? defaultValue : this.value;

        if (oldValue != null) {

            BigDecimal newValue = oldValue.subtract(stepValue);

            // The result is clamped to the bounds: from 2 with step 1 and minimum 1.5, 1 becomes
            // 1.5.
            setValue(minValue != null && newValue.compareTo(minValue) < 0 ?

                    minValue : maxValue != null && newValue.compareTo(maxValue) > 0 ? maxValue : newValue, false);
        }
    }

    @OnClick(R.id.button_inc)
    void onIncrementButtonClicked() {

        BigDecimal oldValue = this.value == null ? defaultValue : this.value;

        if (oldValue != null) {

            BigDecimal newValue = oldValue.add(stepValue);

            // From a null value, a default of 5 and step 0.5 give 5.5, clamped to the maximum if
            // one is set.
            setValue(maxValue != null && newValue.compareTo(maxValue) > 0 ?

                    maxValue : minValue != null && newValue.compareTo(minValue) < 0 ? minValue : newValue, false);
        }
    }

    private boolean autoCorrectValue() {

        // Returns false without touching the text when no correction is pending, letting the focus
        // handler refresh the text itself.
        if (!corrected.compareAndSet(false, true)) return false;

        if (value != null) {

            if (minValue != null && value.compareTo(minValue) < 0) {
                value = minValue;
            }
            else if (maxValue != null && value.compareTo(maxValue) > 0) {
                value = maxValue;
            }
            else if (integerOnly) {

                boolean isWholeNumber;

                try {
                    // longValueExact throws for any fractional part, so 4.0 counts as whole and
                    // 4.5 does not.
                    value.longValueExact();
                    isWholeNumber = true;
                }
                catch (ArithmeticException ignore) {
                    isWholeNumber = false;
                }

                if (!isWholeNumber) {
                    // Rounds half up: 4.5 becomes 5 and -4.5 becomes -5.
                    value = value.setScale(0, RoundingMode.HALF_UP);
                }
            }
        }

        refreshFieldValue();

        // Reports the corrected value even when clamping changed nothing, since the typed value
        // has not been reported yet.
        if (!suppressOnValueChanged && listener != null) {
            listener.onValueChanged(this, value);
        }

        return true;
    }

    private void configureDecimal() {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    private void configureIntegerOnly() {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    private BigDecimal extractValue() throws NumberFormatException {
        return parseValue(Utils.getFieldValue(editText));
    }

    private BigDecimal parseValue(String value) throws NumberFormatException {

        // Null yields null; any other text that is still not a number after stripping throws
        // NumberFormatException.
        if (value == null) return null;

        //removing invalid chars before conversion
        value = value.replaceAll("[^0-9.-]", "");

        BigDecimal val = new BigDecimal(value);

        // Integer-only rounding wins over the decimal places and significant figures settings.
        if (integerOnly) {
            return val.setScale(0, RoundingMode.HALF_UP);
        }
        else if (decimalPlaces != null) {
            return Utils.withDecimalPlaces(val, decimalPlaces);
        }
        else if (significantFigures != null) {
            return Utils.withSignificantFigures(val, significantFigures);
        }

        return val;
    }

    private void refreshFieldValue() {

        // While focused, text is rewritten only if it does not parse to value, so the
        // user's input and cursor are left alone. When unfocused, the text is never parsed.
        if (!editText.hasFocus() || !textMatchesValue()) {

            suppressOnAfterTextChanged = true;

            // The value is formatted through parseValue again so the shown text matches the
            // current rounding settings.
            String text = value == null ? "" : parseValue(value.toPlainString()).toPlainString();
            editText.setText(text);
            // Moves the cursor to the end of the new text.
            editText.setSelection(text.length());
            suppressOnAfterTextChanged = false;
        }
    }

    private boolean textMatchesValue() {
        try {
            return Utils.areObjectsEqual(extractValue(), this.value, true);
        }
        catch (NumberFormatException ignore) {
            // Partial input such as "-" counts as a mismatch.
            return false;
        }
    }


    /**
     * Subscribing replaces whatever listener the view had, so only one subscriber or plain
     * listener receives changes at a time.
     */
    private static class OnValueChangeObservable extends InitialValueObservable<Optional<BigDecimal>> {

        private final SteppableNumberFieldView stepper;

        OnValueChangeObservable(SteppableNumberFieldView stepper) {
            this.stepper = stepper;
        }

        @Override
        protected void subscribeListener(Observer<? super Optional<BigDecimal>> observer) {

            // Subscriptions made off the main thread are refused here.
            if (!RxUtils.checkMainThread(observer)) return;

            Listener listener = new Listener(stepper, observer);
            stepper.setOnValueChangeListener(listener);
            observer.onSubscribe(listener);
        }

        @Override
        protected Optional<BigDecimal> getInitialValue() {
            // An empty field is emitted as an absent Optional.
            return Optional.fromNullable(stepper.getValue());
        }

        static class Listener extends MainThreadDisposable implements OnValueChangeListener {

            private final SteppableNumberFieldView stepper;
            private final Observer<? super Optional<BigDecimal>> observer;

            Listener(SteppableNumberFieldView stepper, Observer<? super Optional<BigDecimal>> observer) {
                this.stepper = stepper;
                this.observer = observer;
            }


            @Override
            public void onValueChanged(SteppableNumberFieldView field, BigDecimal value) {
                if (!isDisposed()) {
                    observer.onNext(Optional.fromNullable(value));
                }
            }

            @Override
            protected void onDispose() {
                // Disposing detaches this listener from the view, ending the stream's events.
                stepper.setOnValueChangeListener(null);
            }
        }
    }

}
