/*
 * Backs a dialog with a single text field. An Input parcel describes the initial text, whether an
 * empty answer is allowed, an optional message and the button labels, and the view model exposes
 * these as observables while it tracks the typed text. setInput seeds the text and the
 * positive-button state, consumeInput updates both as the user types, and
 * createPositiveDialogResult returns the text when the positive action is taken. Factory builds
 * the view model for a ViewModelProvider, and InputAndObserver with its FACTORY pairs an Input
 * with an observer of this view model type.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import javax.inject.Inject;

public class SingleEditTextDialogViewModel extends DialogViewModelBase<SingleEditTextDialogViewModel.Input,String,Void> {

    /**
     * Current text of the field; after any blank edit it is null, because consumeInput turns blank
     * input into null.
     */
    private String value;

    /**
     * Private, so instances come only through Factory.create.
     */
    private SingleEditTextDialogViewModel(CyreNixApplication application) {
        super(application);
    }    @SuppressWarnings("CodeBlock2Expr")
    @Override
    public void setInput(Input input) {
        super.setInput(input);
        value = input.initialValue;
        // Example: with allowEmptyValue false and initialValue null, the positive action stays
        // disabled until non-blank text arrives through consumeInput.
        setCanDoPositiveAction(input.allowEmptyValue || Utils.isNotBlank(value));
    }    public static class Input implements Parcelable {

        /**
         * Empty constructor for building an Input through the chained setters, each of which
         * returns this.
         */
        public Input() {
        }        private Input(Parcel in) {
            // Reads the fields in exactly the order writeToParcel writes them: initialValue,
            // allowEmptyValue as a byte, messageResId, message, positiveButtonResId, then
            // neutralButtonResId. Changing one side without the other shifts every later field.
            initialValue = in.readString();
            allowEmptyValue = in.readByte() != 0;
            messageResId = Utils.readParcelInteger(in);
            message = in.readString();
            positiveButtonResId = Utils.readParcelInteger(in);
            neutralButtonResId = Utils.readParcelInteger(in);
        }        public String initialValue;
        /**
         * Defaults to true, so a blank answer is accepted unless the caller opts out.
         */
        public boolean allowEmptyValue = true;
        /**
         * Nullable; when it is null, messageResId() emits nothing for this input, and the same
         * holds for message and message().
         */
        public Integer messageResId;
        public String message;
        /**
         * When the positive and neutral ids are null, the button observables fall back to
         * R.string.text_ok and R.string.text_cancel.
         */
        public Integer positiveButtonResId;
        public Integer neutralButtonResId;        public Input setInitialValue(String initialValue) {
            this.initialValue = initialValue;
            return this;
        }        public Input setAllowEmptyValue(boolean allowEmptyValue) {
            this.allowEmptyValue = allowEmptyValue;
            return this;
        }        public Input setMessageResId(Integer messageResId) {
            this.messageResId = messageResId;
            return this;
        }        public Input setMessage(String message) {
            this.message = message;
            return this;
        }        public Input setNeutralButtonResId(Integer neutralButtonResId) {
            this.neutralButtonResId = neutralButtonResId;
            return this;
        }        public Input setPositiveButtonResId(Integer positiveButtonResId) {
            this.positiveButtonResId = positiveButtonResId;
            return this;
        }








        @Override
        public int describeContents() {
            // Zero, because the parcel holds only strings, a byte and integers and no file
            // descriptors.
            return 0;
        }        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(initialValue);
            // The boolean is stored as one byte, 1 for true and 0 for false, which matches the !=
            // 0 test on read.
            dest.writeByte((byte) (allowEmptyValue ? 1 : 0));
            Utils.writeParcelInteger(messageResId, dest);
            dest.writeString(message);
            Utils.writeParcelInteger(positiveButtonResId, dest);
            Utils.writeParcelInteger(neutralButtonResId, dest);
        }        public static final Parcelable.Creator<Input> CREATOR = new Parcelable.Creator<Input>() {
            // Rebuilds an Input through the Parcel constructor; Android looks up this CREATOR
            // field to unparcel the type.
            public Input createFromParcel(Parcel in) {
                return new Input(in);
            }            public Input[] newArray(int size) {
                return new Input[size];
            }
        };
    }    public static class Factory implements ViewModelProvider.Factory {

        /**
         * The application given to every view model this factory creates; it arrives through the
         * injectable constructor below.
         */
        private final CyreNixApplication app;        @Inject
        Factory(CyreNixApplication app) {
            this.app = app;
        }        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Accepts SingleEditTextDialogViewModel itself or any supertype of it, such as
            // ViewModel, and throws IllegalArgumentException for any other class.
            if (!modelClass.isAssignableFrom(SingleEditTextDialogViewModel.class))
                throw new IllegalArgumentException("modelClass must be " + SingleEditTextDialogViewModel.class.getName());
            //noinspection unchecked
            return (T) new SingleEditTextDialogViewModel(app);
        }
    }    @Override
    protected String createPositiveDialogResult() {
        // Returns the initial value if nothing was typed, or null if the last edit was blank.
        return value;
    }    public Consumer<? super CharSequence> consumeInput = new Consumer<CharSequence>() {
        @Override
        public void accept(CharSequence charSequence) {
            // Blank text is stored as null, and the positive action is then enabled only when
            // empty answers are allowed or the text is not blank. Example: typing "  " with
            // allowEmptyValue false stores null and disables the action.
            value = Utils.nullIfBlank(charSequence);
            setCanDoPositiveAction(input.allowEmptyValue || Utils.isNotBlank(value));
        }
    };    @NonNull
    @Override
    public Observable<? extends CharSequence> message() {
        // Emits the message for each input that has one; an input without a message gives an empty
        // stream instead of an item, since RxJava streams cannot carry null.
        return input().flatMap(new Function<Input, Observable<? extends CharSequence>>() {
            @Override
            public Observable<? extends CharSequence> apply(Input input) throws Exception {
                if (input.message == null) {
                    return Observable.empty();
                }
                return Observable.just(input.message);
            }
        });
    }    @NonNull
    @Override
    public Observable<Integer> messageResId() {
        // Follows the same pattern as message(): a null messageResId yields no item.
        return input().flatMap(new Function<Input, Observable<Integer>>() {
            @Override
            public Observable<Integer> apply(Input input) throws Exception {
                if (input.messageResId == null) {
                    return Observable.empty();
                }
                return Observable.just(input.messageResId);
            }
        });
    }    @NonNull
    @Override
    public Observable<Integer> positiveButtonResId() {
        // Maps each input to its positive label through Utils.defaultValue, with R.string.text_ok
        // as the fallback when positiveButtonResId is unset.
        return input().map(new Function<Input, Integer>() {
            @Override
            public Integer apply(Input input) throws Exception {
                return Utils.defaultValue(input.positiveButtonResId, R.string.text_ok);
            }
        });
    }    @NonNull
    @Override
    public Observable<Integer> neutralButtonResId() {
        // Uses R.string.text_cancel as the fallback when neutralButtonResId is unset.
        return input().map(new Function<Input, Integer>() {
            @Override
            public Integer apply(Input input) throws Exception {
                return Utils.defaultValue(input.neutralButtonResId, R.string.text_cancel);
            }
        });
    }    @NonNull
    public Observable<String> value() {
        // Observable.just captures the text when this method is called. It emits one snapshot,
        // with an empty string in place of null, and does not follow later edits.
        return Observable.just(Utils.defaultString(value, ""));
    }    public static class InputAndObserver extends DialogInputAndViewModelObserver<Input,SingleEditTextDialogViewModel> {

        /**
         * Creates an InputAndObserver that pairs a given Input with an observer of this view
         * model.
         */
        public static final DialogInputAndViewModelObserverFactory<Input,String,Void,SingleEditTextDialogViewModel> FACTORY = new DialogInputAndViewModelObserverFactory<Input, String, Void, SingleEditTextDialogViewModel>() {
            @Override
            public DialogInputAndViewModelObserver<Input, SingleEditTextDialogViewModel> createDialogInputAndViewModelObserver(Input input, DialogViewModelObserver<SingleEditTextDialogViewModel> observer) {
                return new InputAndObserver(input, observer);
            }
        };        public InputAndObserver(Input input, DialogViewModelObserver<SingleEditTextDialogViewModel> observer) {
            super(input, observer);
        }        @Override
        public Class<SingleEditTextDialogViewModel> getViewModelClass() {
            // Names SingleEditTextDialogViewModel as the view model class for this pairing.
            return SingleEditTextDialogViewModel.class;
        }
    }
}
