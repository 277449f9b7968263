/*
 * Date input field that keeps a Date in step with the text of an inflated edit text. It parses and
 * formats with the view's locale or, when none is set, the context's settings. Typed text is
 * parsed in two places: after 750 ms without further typing, and when the field loses focus
 * holding text that differs from what it held when focus arrived. The picker button never shows a
 * dialog itself; it builds a DatePickerDialogFragment and emits it on
 * showDatePickerDialogFragmentRequests for the host to show. User-driven changes go out on
 * dateChanges, while setDate only updates the display. Every subscription is made on attach and
 * cleared on detach.
 */
package com.valvovex.apps.android.cyrenix.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.dialog.DatePickerDialogFragment;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateEntryView extends FrameLayout {
    
    // MARK: - Properties
    
    private final PublishSubject<DatePickerDialogFragment> showDatePickerDialogFragmentRequests = PublishSubject.create();
    /**
     * Only typed edits and picker results are emitted here; setDate does not emit.
     */
    private final PublishSubject<Optional<Date>> dateChanges = PublishSubject.create();
    private final PublishSubject<Boolean> focusChanges = PublishSubject.create();
    private EditText dateEditText;
    private TextInputLayout dateTextInputLayout;
    private ImageButton selectDateButton;
    
    /// The date object currently displayed in the UI, if valid
    private Date currentDate;
    
    /**
     * After setDate, holds the formatted text of currentDate; while the field is focused, it holds
     * the text present when focus arrived. Both parse paths compare against it to tell user edits
     * from text the view wrote itself.
     */
    private String currentDateText;
    
    private boolean allowDatePicker;
    
    /**
     * Null means parsing and formatting use the context's settings.
     */
    private Locale locale;
    
    /**
     * Lets a stream of optional dates drive the field; an absent value clears it.
     */
    public final Consumer<Optional<Date>> setDate = optionalDate -> {
        this.setDate(optionalDate.orNull());
    };
    /**
     * Cleared rather than disposed on detach, so the view can subscribe again when it is
     * reattached.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    
    // MARK: - Constructors
    
    
    public DateEntryView (Context context) {
        super(context);
        // No attributes are read here, so the picker button is shown by default.
        this.allowDatePicker = true;
    }
    
    
    public DateEntryView (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyAttributes(context, attrs, 0);
    }
    
    
    public DateEntryView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.applyAttributes(context, attrs, defStyleAttr);
    }
    
    // MARK: - Overrides
    
    @Override
    protected void onAttachedToWindow () {
        super.onAttachedToWindow();
        
        // Needs the child views found in onFinishInflate. skipInitialValue ignores the focus state
        // at subscription time, so only real focus changes are handled.
        this.disposables.add(
                RxView
                        .focusChanges(this.dateEditText)
                        .skipInitialValue()
                        .subscribe(hasFocus -> {
                            // Pass on focus changes
                            this.focusChanges.onNext(hasFocus);
                            
                            if ( hasFocus ) {
                                // Record input starting value
                                this.currentDateText = this.dateEditText.getText().toString();
                                return;
                            }
                            
                            final String enteredDateText = this.dateEditText.getText().toString();
                            // fromSelect is true when the text differs from the focus-time
                            // snapshot; leaving the same text in place returns without parsing.
                            final boolean fromSelect = !Utils.areStringsEqual(this.currentDateText, enteredDateText, true, true, true);
                            this.currentDateText = null;
                            if ( !fromSelect ) {
                                return;
                            }
                            
                            Date parsedDate;
                            if ( this.locale != null ) {
                                parsedDate = Utils.parseDateFromInput(enteredDateText, this.locale);
                            }
                            else {
                                parsedDate = Utils.parseDateFromInput(enteredDateText, this.getContext());
                            }
                            
                            // When parsing fails, the null date blanks the field and is emitted as
                            // absent.
                            this.setDate(parsedDate);
                            this.dateChanges.onNext(Optional.fromNullable(parsedDate));
                        }));
        
        this.disposables.add(RxUtils.subscribeToClearEditTextFocusOnDoneAction(this.dateEditText));
        
        if ( this.allowDatePicker ) {
            this.selectDateButton.setVisibility(View.VISIBLE);
            // throttleFirst takes the first tap and ignores further taps for one second, so a
            // double tap builds only one dialog.
            this.disposables.add(
                    RxView.clicks(this.selectDateButton)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(newValue -> {
                                
                                // The dialog opens on the current date, which may be null.
                                final DatePickerDialogFragment dialogFragment = new DatePickerDialogFragment.Builder()
                                        .setInitialDate(this.currentDate)
                                        .build();
                                
                                // The positive-action subscription joins the view's disposables,
                                // so it is cleared with the others on detach.
                                dialogFragment.setObserver(
                                        viewModel -> this.disposables.add(
                                                viewModel
                                                        .dialogPositiveAction()
                                                        .subscribe(
                                                                value -> {
                                                                    // An absent result leaves the date unchanged.
                                                                    if ( !value.isPresent() ) {
                                                                        return;
                                                                    }
                                                                    this.setDate(value.get());
                                                                    this.dateChanges.onNext(value);
                                                                })));
                                
                                this.showDatePickerDialogFragmentRequests.onNext(dialogFragment);
                            })
            );
        }
        else {
            this.selectDateButton.setVisibility(View.GONE);
        }
        
        // debounce waits until typing has paused for 750 ms. It delivers on RxJava's computation
        // scheduler by default, so observeOn moves back to the main thread before the views are
        // touched.
        this.disposables.add(
                RxTextView
                        .textChanges(this.dateEditText)
                        .skipInitialValue()
                        .debounce(750, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(value -> {
                            final String enteredDateText = Utils.nullIfBlank(value.toString());
                            
                            // Text equal to currentDateText was either just written by setDate or
                            // present when focus arrived, so it is skipped; this stops setDate's
                            // own setText from being parsed again.
                            if ( Utils.areStringsEqual(this.currentDateText, enteredDateText, false, false, true) ) {
                                return;
                            }
                            
                            Date parsedDate;
                            if ( this.locale != null ) {
                                parsedDate = Utils.parseDateFromInput(enteredDateText, this.locale);
                            }
                            else {
                                parsedDate = Utils.parseDateFromInput(enteredDateText, this.getContext());
                            }
                            
                            // Text that does not parse yet is left for the user to finish; the
                            // focus-loss parse above clears it if it still fails then.
                            if ( enteredDateText != null && parsedDate == null ) {
                                return;
                            }
                            
                            // Blank text reaches this point as null with a null date, so emptying
                            // the field clears the date after the pause.
                            this.setDate(parsedDate);
                            this.dateChanges.onNext(Optional.fromNullable(parsedDate));
                        }));
    }
    
    @Override
    protected void onDetachedFromWindow () {
        super.onDetachedFromWindow();
        this.disposables.clear();
    }
    
    @Override
    public void clearFocus () {
        super.clearFocus();
        // Also clears the inner edit text's focus, which runs the focus-loss parse for any pending
        // text.
        this.dateEditText.clearFocus();
    }
    
    // MARK: - Methods
    
    public Date getDate () {
        return this.currentDate;
    }
    
    
    /**
     * Changes the stored date without redrawing the text or emitting; returns this for chaining.
     */
    public DateEntryView setCurrentDate (final Date date) {
        this.currentDate = date;
        return this;
    }
    
    /**
     * Redraws the text in the active format and selects all of it; needs the edit text from
     * onFinishInflate. The setText call also fires textChanges, which the debounce path skips
     * because currentDateText already matches.
     */
    public void setDate (Date date) {
        this.currentDate = date;
        
        if ( null != date ) {
            if ( this.locale != null ) {
                this.currentDateText = Utils.buildDateString(date, this.locale, true);
            }
            else {
                this.currentDateText = Utils.buildDateString(date, this.getContext());
            }
        }
        else {
            this.currentDateText = null;
        }
        
        this.dateEditText.setText(this.currentDateText);
        this.dateEditText.selectAll();
    }
    
    public void setHint (String value) {
        this.dateTextInputLayout.setHint(value);
    }
    
    
    public void setHint (int value) {
        this.dateTextInputLayout.setHint(this.getResources().getString(value));
    }
    
    /// Sets the locale to use in date display and parsing. Passing null falls back to the context's formatting.
    public void setLocale (final Locale value) {
        
        if ( Utils.areObjectsEqual(value, this.locale) ) {
            return;
        }
        
        this.locale = value;
        // Reformats the current date in the new locale.
        this.setDate(this.currentDate);
    }
    
    // MARK: - Lifecycle
    
    @Override
    protected void onFinishInflate () {
        super.onFinishInflate();
        if ( isInEditMode() ) {
            return;
        }
        // These IDs must exist in the inflated children, because onAttachedToWindow and setDate
        // rely on the views.
        this.dateTextInputLayout = findViewById(R.id.textinputlayout_date);
        this.dateEditText = findViewById(R.id.edittext_date);
        this.selectDateButton = findViewById(R.id.button_select_date);
    }
    
    private void applyAttributes (Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DateEntryView, defStyle, 0);
        
        try {
            // When the attribute is absent, the picker button is shown.
            if ( a.hasValue(R.styleable.DateEntryView_allowDatePicker) ) {
                this.allowDatePicker = a.getBoolean(R.styleable.DateEntryView_allowDatePicker, true);
            }
            else {
                this.allowDatePicker = true;
            }
        }
        finally {
            // The TypedArray is recycled even if reading an attribute throws.
            a.recycle();
        }
    }
    
    
    // MARK: - State
    
    @Override
    protected Parcelable onSaveInstanceState () {
        final Parcelable superState = super.onSaveInstanceState();
        return new SavedViewState(superState, this.currentDate, this.currentDateText, this.locale);
    }
    
    
    @Override
    protected void onRestoreInstanceState (Parcelable state) {
        
        // State from any other source is passed to the base class unchanged.
        if ( !( state instanceof SavedViewState ) ) {
            super.onRestoreInstanceState(state);
            return;
        }
        
        final SavedViewState savedState = (SavedViewState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // The fields are restored without calling setDate, so the edit text is not rewritten here.
        this.currentDate = savedState.date;
        this.currentDateText = savedState.currentDateText;
        this.locale = savedState.locale;
    }
    
    // MARK: - Observables
    
    
    public Observable<Boolean> focusChanges () {
        // hide() stops callers from pushing items into the subject.
        return this.focusChanges.hide();
    }
    
    
    public Observable<Optional<Date>> dateChanges () {
        return this.dateChanges.hide();
    }
    
    public Observable<DatePickerDialogFragment> showDatePickerDialogFragmentRequests () {
        return this.showDatePickerDialogFragmentRequests.hide();
    }
    
    // MARK: - Types
    
    public static class SavedViewState extends BaseSavedState {
        
        public static final Parcelable.Creator<SavedViewState> CREATOR = new Parcelable.Creator<SavedViewState>() {
            
            public SavedViewState createFromParcel (Parcel parcel) {
                return new SavedViewState(parcel);
            }
            
            
            public SavedViewState[] newArray (int size) {
                return new SavedViewState[size];
            }
        };
        public final Date date;
        public final String currentDateText;
        public final Locale locale;
        
        
        public SavedViewState (final Parcelable superState, final Date date, final String currentDateText, final Locale locale) {
            super(superState);
            this.date = date;
            this.currentDateText = currentDateText;
            this.locale = locale;
        }
        
        
        /**
         * Reads in the same order writeToParcel writes: date, text, then locale as a Serializable.
         */
        private SavedViewState (Parcel in) {
            super(in);
            this.date = Utils.readParcelDate(in);
            this.currentDateText = in.readString();
            this.locale = (Locale) in.readSerializable();
        }
        
        @Override
        public void writeToParcel (Parcel out, int flags) {
            super.writeToParcel(out, flags);
            Utils.writeParcelDate(this.date, out);
            out.writeString(this.currentDateText);
            out.writeSerializable(this.locale);
        }
    }
}
