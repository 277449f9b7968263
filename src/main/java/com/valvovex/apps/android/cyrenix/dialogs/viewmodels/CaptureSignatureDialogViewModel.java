/*
 * Backs a dialog where the user draws a signature. The clear button pushes a signal through
 * clearSignatureSignals so the view can wipe its drawing. The done button saves the drawn bitmap
 * under the signed-in user's URI and, only on success, completes the dialog with no result value.
 * A failed save shows a toast and does not complete the dialog, while cancel dismisses it.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableString;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;

public class CaptureSignatureDialogViewModel extends DialogViewModelBase<ParcelableString, Void, Void> {
	/**
	 * A PublishSubject, so only subscribers present at the moment of a clear click get the signal;
	 * nothing is replayed.
	 */
	private final PublishSubject<Object> clearSignatureSignals = PublishSubject.create();

	private CaptureSignatureDialogViewModel(CyreNixApplication app) {
		super(app);

		registerSubject(clearSignatureSignals);
	}

	public Observable<Object> clearSignatureSignals() {
		// hide() exposes the subject as a plain Observable, so views can listen but cannot push
		// signals themselves.
		return clearSignatureSignals.hide();
	}

	/**
	 * Returns a Completable that never errors: failures are reported by a toast and then swallowed
	 * by onErrorComplete, so callers cannot tell success from failure through it. Nothing is saved
	 * until it is subscribed.
	 */
	public Completable consumeDoneButtonClickWithSignatureBitmap(Bitmap signatureBitmap) {
		return PreferencesHelper.saveSignatureBitmapFile(signatureBitmap, authenticatedUserUri, app)
				.doOnComplete(new Action() {
					@Override
					public void run() throws Exception {
						// Runs only after the file save completes, so the dialog finishes only
						// once the signature is stored.
						doPositiveAction(null, true);
					}
				})
				.doOnError(new Consumer<Throwable>() {
					@Override
					public void accept(Throwable t) throws Exception {
						// The text includes the exception's message, which may be null.
						showToast(app.getString(R.string.text_error_store_signature, t.getMessage()));
					}
				})
				.onErrorComplete();
	}

	public Consumer<Object> consumeClearButtonClick = new Consumer<Object>() {
		@Override
		public void accept(Object o) throws Exception {
			clearSignatureSignals.onNext(RxUtils.SIGNAL);
		}
	};

	public Consumer<Object> consumeCancelButtonClick = new Consumer<Object>() {
		@Override
		public void accept(Object o) throws Exception {
			doDismiss();
		}
	};

	//====================================================================
	// input and observer

	public static class InputAndObserver extends DialogInputAndViewModelObserver<ParcelableString, CaptureSignatureDialogViewModel> {
		/**
		 * Anonymous factory that pairs a ParcelableString input with an observer of this view
		 * model.
		 */
		public static final DialogInputAndViewModelObserverFactory<ParcelableString, Void, Void, CaptureSignatureDialogViewModel> FACTORY = new DialogInputAndViewModelObserverFactory<ParcelableString, Void, Void, CaptureSignatureDialogViewModel>() {
			@Override
			public DialogInputAndViewModelObserver<ParcelableString, CaptureSignatureDialogViewModel> createDialogInputAndViewModelObserver(
					@NonNull ParcelableString input,
					@NonNull final DialogViewModelObserver<CaptureSignatureDialogViewModel> observer) {
				return new InputAndObserver(input, observer);
			}
		};

		public InputAndObserver(ParcelableString input,
								DialogViewModelObserver<CaptureSignatureDialogViewModel> observer) {
			super(input, observer);
		}

		@Override
		public Class<CaptureSignatureDialogViewModel> getViewModelClass() {
			return CaptureSignatureDialogViewModel.class;
		}
	}

	//==========================================================================
	// factory

	public static class Factory implements ViewModelProvider.Factory {
		private final CyreNixApplication app;

		@Inject
		Factory(CyreNixApplication app) {
			this.app = app;
		}

		@Override
		@NonNull
		public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
			// ViewModel.class also passes this check because it is a supertype; unrelated classes
			// throw.
			if (modelClass.isAssignableFrom(CaptureSignatureDialogViewModel.class)) {
				//noinspection unchecked
				return (T) new CaptureSignatureDialogViewModel(app);
			}
			throw new IllegalArgumentException("modelClass must be " + CaptureSignatureDialogViewModel.class.getName());
		}
	}
}
