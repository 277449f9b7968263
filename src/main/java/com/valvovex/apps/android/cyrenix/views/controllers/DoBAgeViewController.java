/*
 * Keeps a date-of-birth text field, an optional age field and an optional picker button in step,
 * and sends each birthdate it works out, or an absent value, to subscribers of dateOfBirthChanges.
 * Typed text reaches the stream two ways: debounced text changes emit a parsed date without
 * rewriting the fields, while losing focus commits the value through setDateOfBirth, which
 * reformats both fields. The picker button hands a configured DatePickerDialogFragment to the host
 * through showDatePickerDialogFragmentRequests, so clicks do nothing until the host subscribes
 * there. currentDoBText and currentAgeText are shared baselines that the text and focus handlers
 * compare against, so unchanged text emits nothing.
 */
package com.valvovex.apps.android.cyrenix.views.controllers;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.common.dialog.DatePickerDialogFragment;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.viewmodels.DatePickerDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleDisposable;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Implements Disposable so a host can end every subscription, complete both output streams and
 * release the views in one call.
 */
public class DoBAgeViewController implements Disposable
{
    //privates

    private EditText dateOfBirthEditText;

    private ImageButton selectDateButton;

    private EditText ageEditText;
    private TextInputLayout ageEditTextContainer;

    /**
     * Fixed at construction; init uses it once to show or hide the picker button and to decide
     * whether clicks are subscribed.
     */
    private boolean allowDatePicker;


    /**
     * Holds the subscriptions made in init, the detach listener and any dialog positive-action
     * subscriptions, so they all end together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private boolean disposed;

    /**
     * Fans each emission out to every current subscriber of dateOfBirthChanges; an absent Optional
     * means the input could not be parsed or estimated.
     */
    private RxUtils.ObservableEmitters<Optional<Date>> dateOfBirthChangesEmitters = new RxUtils.ObservableEmitters<>();
    /**
     * Only one emitter is kept, so only the most recent subscriber of
     * showDatePickerDialogFragmentRequests receives picker fragments.
     */
    private ObservableEmitter<DatePickerDialogFragment> showDatePickerDialogFragmentRequestEmitter;


    /**
     * Baseline DoB text: captured when the field gains focus, set by setDateOfBirth, and cleared
     * to null when focus is lost.
     */
    private String currentDoBText;
    private String currentAgeText;
    /**
     * Last committed date; it seeds the picker's initial date and is re-rendered when the locale
     * changes.
     */
    private Date currentDoB;
    /**
     * When null, parsing and formatting fall back to the DoB field's Context instead of an
     * explicit locale.
     */
    private Locale locale;


    //-------------------------------------------------------------------------------
    public DoBAgeViewController(EditText dateOfBirthEditText, ImageButton selectDateButton,
                                TextInputLayout ageEditTextContainer, EditText ageEditText,
                                boolean allowDatePicker)
    {
        // The age field and its container may be null, as later checks allow, but the DoB field
        // and picker button are used unchecked in init.
        this.dateOfBirthEditText = dateOfBirthEditText;
        this.selectDateButton = selectDateButton;

        this.ageEditTextContainer = ageEditTextContainer;
        this.ageEditText = ageEditText;

        this.allowDatePicker = allowDatePicker;

        // Runs after every field is assigned, because the subscriptions it creates read those
        // fields straight away.
        init();
    }

    //-------------------------------------------------------------------------------
    @Override
    public void dispose()
    {
        // Disposing the composite also runs the SimpleDisposable added in init, which completes
        // the streams.
        disposables.dispose();
        disposed = true;
        dateOfBirthChangesEmitters.onComplete();

        if(showDatePickerDialogFragmentRequestEmitter != null)
        {
            showDatePickerDialogFragmentRequestEmitter.onComplete();
            showDatePickerDialogFragmentRequestEmitter = null;
        }

        // After this, clearFocus and setDateOfBirth would hit a null DoB field, so they must not
        // be called once disposed.
        dateOfBirthEditText = null;
        selectDateButton = null;
        ageEditTextContainer = null;
        ageEditText = null;
    }

    //-------------------------------------------------------------------------------
    @Override
    public boolean isDisposed()
    {
        return disposed;
    }

    //-------------------------------------------------------------------------------
    public void clearFocus()
    {
        // The DoB field is required; only the age field is optional.
        dateOfBirthEditText.clearFocus();
        if(ageEditText != null)
        {
            ageEditText.clearFocus();
        }
    }

    //-------------------------------------------------------------------------------
    private void init()
    {
        // skipInitialValue ignores the focus state at subscription time, so only real focus
        // transitions reach the handler.
        disposables.add(RxView.focusChanges(dateOfBirthEditText).skipInitialValue().subscribe(new Consumer<Boolean>()
        {
            @Override
            public void accept(Boolean hasFocus) throws Exception
            {
                if(hasFocus)
                {
                    // Snapshot the text on focus gain; the focus-loss branch below compares
                    // against it to tell whether the user edited anything.
                    currentDoBText = dateOfBirthEditText.getText().toString();
                    return;
                }

                String dateText = dateOfBirthEditText.getText().toString();
                boolean changed = !Utils.areStringsEqual(currentDoBText, dateText, true, true, true);
                // Cleared so the debounced text handler no longer treats this old text as the
                // baseline.
                currentDoBText = null;

                if(!changed)
                {
                    return;
                }

                Date date;
                if(locale != null)
                {
                    date = Utils.parseDateFromInput(dateText, locale);
                }else
                {
                    date = Utils.parseDateFromInput(dateText, dateOfBirthEditText.getContext());
                }

                // Committing rewrites both fields in formatted form and resets the baselines
                // before the change is emitted; an unparsable entry clears the fields and emits
                // absent.
                setDateOfBirth(date);
                dateOfBirthChangesEmitters.onNext(Optional.fromNullable(date));
            }
        }));

        disposables.add(RxUtils.subscribeToClearEditTextFocusOnDoneAction(dateOfBirthEditText));

        if(allowDatePicker)
        {
            // The button is shown only when the picker is allowed; otherwise it is hidden and gets
            // no click subscription.
            selectDateButton.setVisibility(View.VISIBLE);
            disposables.add(RxView.clicks(selectDateButton).subscribe(new Consumer<Object>()
            {
                @Override
                public void accept(Object o) throws Exception
                {
                    // Clicks are dropped until a host subscribes to
                    // showDatePickerDialogFragmentRequests.
                    if(showDatePickerDialogFragmentRequestEmitter == null)
                    {
                        return;
                    }

                    // Opens on the last committed date, which may be null when none has been set.
                    DatePickerDialogFragment f = new DatePickerDialogFragment.Builder()
                            .setInitialDate(currentDoB)
                            .build();

                    f.setObserver(new DialogViewModelObserver<DatePickerDialogViewModel>()
                    {
                        @Override
                        public void observe(DatePickerDialogViewModel viewModel)
                        {
                            // Added to the controller's disposables, so the dialog's result stops
                            // being handled once this controller is disposed.
                            disposables.add(viewModel.dialogPositiveAction().subscribe(new Consumer<Optional<Date>>()
                            {
                                @Override
                                public void accept(Optional<Date> date) throws Exception
                                {
                                    // An absent result leaves the current date and both fields
                                    // unchanged.
                                    if(!date.isPresent())
                                    {
                                        return;
                                    }

                                    setDateOfBirth(date.get());

                                    dateOfBirthChangesEmitters.onNext(date);
                                }
                            }));
                        }
                    });

                    showDatePickerDialogFragmentRequestEmitter.onNext(f);
                }
            }));
        }else
        {
            selectDateButton.setVisibility(View.GONE);
        }

        //age text field

        if(ageEditText != null)
        {
            // Same focus-commit logic as the DoB field, but the age text is turned into an
            // estimated birthdate.
            disposables.add(RxView.focusChanges(ageEditText).skipInitialValue().subscribe(new Consumer<Boolean>()
            {
                @Override
                public void accept(Boolean hasFocus) throws Exception
                {
                    if(hasFocus)
                    {
                        currentAgeText = ageEditText.getText().toString();
                        return;
                    }

                    String ageText = ageEditText.getText().toString();
                    boolean changed = !Utils.areStringsEqual(currentAgeText, ageText, true, true, true);
                    currentAgeText = null;

                    if(!changed)
                    {
                        return;
                    }

                    Date date = UserHelper.estimateBirthdateFromAgeInput(ageText);
                    // The estimated date is written back as formatted DoB text and as the age text
                    // derived from it.
                    setDateOfBirth(date);

                    dateOfBirthChangesEmitters.onNext(Optional.fromNullable(date));
                }
            }));

            disposables.add(RxUtils.subscribeToClearEditTextFocusOnDoneAction(ageEditText));
        }

        // Emits only after typing pauses for 500 ms; for example, three keystrokes 100 ms apart
        // give one emission 500 ms after the last. Results are moved to the main thread because
        // debounce delivers on another scheduler and the handler reads the view.
        disposables.add(RxTextView.textChanges(dateOfBirthEditText).skipInitialValue().debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>()
        {
            @Override
            public void accept(CharSequence chars) throws Exception
            {
                String dateText = Utils.nullIfBlank(chars.toString());
                // When setDateOfBirth writes text programmatically, this handler sees the same
                // text as the baseline it just stored and skips it, so a commit is not emitted
                // twice.
                if(Utils.areStringsEqual(currentDoBText, dateText, false, false, true))
                {
                    return;
                }

                Date date;

                if(locale != null)
                {
                    date = Utils.parseDateFromInput(chars.toString(), locale);
                }else
                {
                    date = Utils.parseDateFromInput(chars.toString(), dateOfBirthEditText.getContext());
                }

                // Only emits; the field is not reformatted while the user is still typing.
                dateOfBirthChangesEmitters.onNext(Optional.fromNullable(date));
            }
        }));

        if(ageEditText != null)
        {
            // Debounced counterpart for the age field, emitting an estimated birthdate without
            // rewriting either field.
            disposables.add(RxTextView.textChanges(ageEditText).skipInitialValue().debounce(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<CharSequence>()
            {
                @Override
                public void accept(CharSequence chars) throws Exception
                {
                    String ageText = Utils.nullIfBlank(chars.toString());
                    if(Utils.areStringsEqual(currentAgeText, ageText, false, false, true))
                    {
                        return;
                    }

                    Date date = UserHelper.estimateBirthdateFromAgeInput(ageText);

                    dateOfBirthChangesEmitters.onNext(Optional.fromNullable(date));
                }
            }));
        }

        // Completes both output streams whenever the composite is disposed, whether by dispose()
        // or through the detach hook below.
        disposables.add(new SimpleDisposable()
        {
            @Override
            protected void onDispose()
            {
                dateOfBirthChangesEmitters.onComplete();

                if(showDatePickerDialogFragmentRequestEmitter != null)
                {
                    showDatePickerDialogFragmentRequestEmitter.onComplete();
                }
            }
        });

        // Passes the composite to RxUtils together with the DoB field, so the subscriptions'
        // lifetime is tied to that view as well as to dispose().
        RxUtils.disposeDisposableOnViewDetach(disposables, dateOfBirthEditText);
    }

    //----------------------------------------------------------------------
    public void setDateOfBirth(Date date)
    {
        // Both texts are stored before setText runs, so the debounced handlers see text equal to
        // the baseline and emit nothing for it.
        currentDoB = date;
        if(date != null)
        {
            if(locale != null)
            {
                currentDoBText = Utils.buildDateString(date, locale);
            }else
            {
                currentDoBText = Utils.buildDateString(date, dateOfBirthEditText.getContext());
            }

            // The age text is always formatted with the field's Context, even when an explicit
            // locale is set.
            currentAgeText = UserHelper.formatAgeFromBirthdate(date, false, dateOfBirthEditText.getContext());
        }else
        {
            // A null date clears both fields, and setText(null) leaves them empty.
            currentDoBText = null;
            currentAgeText = null;
        }

        dateOfBirthEditText.setText(currentDoBText);

        if(ageEditText != null)
        {
            ageEditText.setText(currentAgeText);
        }
    }

    //-------------------------------------------------------------------------------
    public final Consumer<Optional<Date>> setDateOfBirth = new Consumer<Optional<Date>>()
    {
        @Override
        public void accept(Optional<Date> date) throws Exception
        {
            // An absent Optional becomes null and clears both fields; this field lets the setter
            // be passed straight to a subscribe call.
            setDateOfBirth(date.orNull());
        }
    };

    //----------------------------------------------------------------------
    public void setLocale(Locale loc)
    {
        // Setting the same locale again is a no-op, so the fields are not rewritten.
        if(Utils.areObjectsEqual(loc, locale))
        {
            return;
        }

        locale = loc;
        // Re-renders the committed date in the new locale; with no committed date this clears both
        // fields, including any unparsed typed text.
        setDateOfBirth(currentDoB);
    }

    //----------------------------------------------------------------------
    public void setShowAgeField(boolean showAgeField)
    {
        // Does nothing when no age container was supplied; hiding the container does not remove
        // the age field's subscriptions.
        if(ageEditTextContainer == null)
        {
            return;
        }

        if(showAgeField)
        {
            ageEditTextContainer.setVisibility(View.VISIBLE);
        }else
        {
            ageEditTextContainer.setVisibility(View.GONE);
        }
    }

    //-------------------------------------------------------------------------------
    public Parcelable onSaveInstanceState(Parcelable superState)
    {
        // Wraps the parent state with the committed date, both baseline texts and the locale.
        return new SavedViewState(superState, currentDoB, currentDoBText, currentAgeText, locale);
    }

    //-------------------------------------------------------------------------------
    public Parcelable onRestoreInstanceState(Parcelable state)
    {
        if(!(state instanceof SavedViewState))
        {
            // Any other state is returned unchanged, so the caller can still pass it to its
            // parent.
            return state;
        }

        SavedViewState s = (SavedViewState) state;

        // Only the controller's fields are restored; the edit texts are not rewritten here.
        currentDoB = s.dob;
        currentDoBText = s.currentDoBText;
        currentAgeText = s.currentAgeText;
        locale = s.locale;

        return s.getSuperState();
    }

    //----------------------------------------------------------------------
    public Observable<Optional<Date>> dateOfBirthChanges()
    {
        // Builds each subscription on the shared emitters through an RxUtils helper that is also
        // given the DoB field.
        return RxUtils.subscribeObserverAndSignalCompleteOnViewDetached(dateOfBirthChangesEmitters, dateOfBirthEditText);
    }

    //----------------------------------------------------------------------
    public Observable<DatePickerDialogFragment> showDatePickerDialogFragmentRequests()
    {
        return Observable.create(new ObservableOnSubscribe<DatePickerDialogFragment>()
        {
            @Override
            public void subscribe(ObservableEmitter<DatePickerDialogFragment> e) throws Exception
            {
                // A new subscriber replaces the old one: the previous emitter is completed before
                // the new one is stored.
                if(showDatePickerDialogFragmentRequestEmitter != null)
                {
                    showDatePickerDialogFragmentRequestEmitter.onComplete();
                }

                showDatePickerDialogFragmentRequestEmitter = e;

                // On detach, whichever emitter is current at that moment is completed, not
                // necessarily the one subscribed here.
                disposables.add(RxView.detaches(dateOfBirthEditText).subscribe(new Consumer<Object>()
                {
                    @Override
                    public void accept(Object o) throws Exception
                    {
                        // Read into a local once, so the null and disposed checks and the
                        // completion all act on the same emitter.
                        ObservableEmitter<DatePickerDialogFragment> el = showDatePickerDialogFragmentRequestEmitter;
                        if(el != null && !el.isDisposed())
                        {
                            el.onComplete();
                        }
                    }
                }));

                showDatePickerDialogFragmentRequestEmitter = e;
            }
        });
    }

    //---------------------------------------------------------------------------
    private static class SavedViewState extends View.BaseSavedState
    {
        /**
         * Lets the Android Parcelable machinery rebuild the state from a parcel through the
         * private Parcel constructor.
         */
        public static final Creator<SavedViewState> CREATOR = new Creator<SavedViewState>()
        {
            public SavedViewState createFromParcel(Parcel in)
            {
                return new SavedViewState(in);
            }

            public SavedViewState[] newArray(int size)
            {
                return new SavedViewState[size];
            }
        };

        //-------------------------------------------------------------------------------
        public final Date dob;
        /**
         * Baseline texts are saved as they were, so a null baseline stays null after restore.
         */
        public final String currentDoBText;
        public final String currentAgeText;
        public final Locale locale;

        //---------------------------------------------------------------------------
        public SavedViewState(Parcelable state, Date dob, String currentDoBText, String currentAgeText, Locale locale)
        {
            super(state);

            this.dob = dob;
            this.currentDoBText = currentDoBText;
            this.currentAgeText = currentAgeText;
            this.locale = locale;
        }

        //---------------------------------------------------------------------------
        private SavedViewState(Parcel in)
        {
            // Reads must follow writeToParcel's order exactly: parent state, date, DoB text, age
            // text, locale.
            super(in);

            dob = Utils.readParcelDate(in);
            currentDoBText = in.readString();
            currentAgeText = in.readString();
            locale = (Locale) in.readSerializable();
        }

        //---------------------------------------------------------------------------
        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            // Written in the same order the Parcel constructor reads them back.
            Utils.writeParcelDate(dob, out);
            out.writeString(currentDoBText);
            out.writeString(currentAgeText);
            // Locale is Serializable, so it goes through writeSerializable; a null locale is
            // written as null and read back as null.
            out.writeSerializable(locale);
        }
    }
    //---------------------------------------------------------------------------
}
