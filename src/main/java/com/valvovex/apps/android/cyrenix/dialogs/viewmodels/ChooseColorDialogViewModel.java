/*
 * Backs a color-picker dialog. A parcelable Input carries an optional starting color, the user's
 * latest pick is kept in selectedColor, and color() feeds that value back to the view. The view
 * reports picks through two consumers, and only the swatch consumer also fires updateColorSignals,
 * which makes color() emit again. color() begins with the stored pick, or else the starting color
 * of the first input, then follows the signal stream until onCleared completes it. The OK button
 * returns selectedColor as the dialog result.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.Callable;

import javax.inject.Inject;

public class ChooseColorDialogViewModel
	extends DialogViewModelBase<ChooseColorDialogViewModel.Input, Integer, Void> {

	/**
	 * Dialog arguments; a null starting color makes color() begin with no value at all.
	 */
	public static class Input implements Parcelable {

		/**
		 * With no argument the dialog starts on black.
		 */
		public Input() {
			this.initialColor = Color.BLACK;
		}

        public Input(Integer initialColor) {
            this.initialColor = initialColor;
        }

        public final @Nullable Integer initialColor;

        /**
         * Reads the single field back with the helper that pairs with the one used in
         * writeToParcel, so both sides must change together if fields are added.
         */
        protected Input(Parcel in) {
            initialColor = Utils.readParcelInteger(in);
        }

        public void writeToParcel(Parcel dest, int flags) {
            Utils.writeParcelInteger(this.initialColor, dest);
        }

        public int describeContents() {
            return 0;
        }

        public static final Creator<Input> CREATOR = new Creator<Input>() {
            @Override
            public Input createFromParcel(Parcel in) {
                return new Input(in);
            }

            @Override
            public Input[] newArray(int size) {
                return new Input[size];
            }
        };

    }

	/**
	 * One instance can be shared because its only field is final.
	 */
	public static final Input DEFAULT_INPUT = new Input();

	public static class Factory implements ViewModelProvider.Factory {

		private final @NonNull CyreNixApplication app;

		@Inject
		Factory(@NonNull CyreNixApplication app) {
			this.app = app;
		}

		@Override
		@NonNull
		public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
			// isAssignableFrom accepts this view model class or any supertype:
			// create(ViewModel.class) passes, while create(ChooseContentDialogViewModel.class)
			// throws.
			if (!modelClass.isAssignableFrom(ChooseColorDialogViewModel.class)) {
				throw new IllegalArgumentException("modelClass must be " + ChooseColorDialogViewModel.class.getName());
			}

			//noinspection unchecked
			return (T) new ChooseColorDialogViewModel(this.app);
		}

	}

	/**
	 * Stays null until one of the consumers runs; it is not filled in from the input's starting
	 * color.
	 */
	private @Nullable Integer selectedColor;

    /**
     * Records a pick without signalling, so color() subscribers are not sent this value back.
     */
    public final @NonNull Consumer<Integer> consumeColorSelection = new Consumer<Integer>() {
        @Override
        public void accept(Integer color) {
            ChooseColorDialogViewModel.this.selectedColor = color;
        }
    };

    public final @NonNull Consumer<Integer> consumeSwatchColorSelection = new Consumer<Integer>() {
        @Override
        public void accept(Integer color) {
            ChooseColorDialogViewModel.this.selectedColor = color;

            // The field is set before the signal because the mapper in color() reads selectedColor
            // when the signal arrives; in the reverse order it would emit the previous pick.
            updateColorSignals.onNext(RxUtils.SIGNAL);
        }
    };

    /**
     * Hot subject: a signal fired before a color() stream has reached its concatenated stage
     * reaches no subscriber.
     */
    private @NonNull PublishSubject<Object> updateColorSignals = PublishSubject.create();

    /**
     * Emits a first value, then one per swatch pick. Example: with no pick yet and an input whose
     * initialColor is c1, fromCallable returns null, which RxJava 2 treats as an empty Maybe, so
     * the fallback takes the first input and emits c1; a later swatch pick c2 then emits c2
     * through the signal stream. If initialColor is null, the first stage completes empty and only
     * later signals produce values.
     */
    public @NonNull Observable<Integer> color() {
        return
            Maybe
                .fromCallable(new Callable<Integer>() {
                    @Override
                    public Integer call() {
                        return selectedColor;
                    }
                })
                .switchIfEmpty(
                    input()
                        .take(1)
                        .lastElement()
                        .flatMap(new Function<Input, Maybe<Integer>>() {
                            @Override
                            public Maybe<Integer> apply(Input input) {
                                return (input.initialColor != null) ? Maybe.just(input.initialColor) : Maybe.empty();
                            }
                        })
                )
                .toObservable()
                .concatWith(
                    updateColorSignals
                        .map(new Function<Object, Integer>() {
                            // concatWith subscribes to the signals only after the first stage
                            // completes, so these values always follow the starting value.
                            @Override
                            public Integer apply(Object signal) {
                                return selectedColor;
                            }
                        })
                );
    }

	private ChooseColorDialogViewModel(@NonNull CyreNixApplication app) {
		super(app);
	}

	public static class InputAndObserver
		extends DialogInputAndViewModelObserver<Input, ChooseColorDialogViewModel> {

		public static final DialogInputAndViewModelObserverFactory<Input, Integer, Void, ChooseColorDialogViewModel> FACTORY =
			new DialogInputAndViewModelObserverFactory<Input, Integer, Void, ChooseColorDialogViewModel>() {
				@NonNull
				@Override
				public DialogInputAndViewModelObserver<Input, ChooseColorDialogViewModel> createDialogInputAndViewModelObserver(
					@NonNull Input dialogInput,
					@NonNull DialogViewModelObserver<ChooseColorDialogViewModel> viewModelObserver) {

					return new InputAndObserver(dialogInput, viewModelObserver);
				}
			};

		public InputAndObserver(
			@NonNull Input dialogInput,
			@NonNull DialogViewModelObserver<ChooseColorDialogViewModel> viewModelObserver) {

			super(dialogInput, viewModelObserver);
		}

		@NonNull
		@Override
		public Class<ChooseColorDialogViewModel> getViewModelClass() {
			return ChooseColorDialogViewModel.class;
		}

	}

	@Override
	protected void onCleared() {
		super.onCleared();

		// Completing the subject ends every color() stream that has reached its signal stage.
		this.updateColorSignals.onComplete();
	}

	@NonNull
	@Override
	public Observable<Integer> neutralButtonResId() {
		return Observable.just(R.string.text_cancel);
	}

	@NonNull
	@Override
	public Observable<Integer> positiveButtonResId() {
		return Observable.just(R.string.text_ok);
	}

	@Nullable
	@Override
	protected Integer createPositiveDialogResult() {
		// Returns the last pick. This is null when no consumer has run, even if the dialog showed
		// a starting color.
		return this.selectedColor;
	}

}
