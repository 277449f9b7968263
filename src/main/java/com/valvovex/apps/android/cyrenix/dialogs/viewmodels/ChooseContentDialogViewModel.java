/*
 * Backs a dialog where the user either takes content shown in a gallery browser or asks to pick a
 * file instead. A builder-style, parcelable Input carries a medical business URI, a patient
 * account, a document list and a preselected file. The constructor turns the first input emission
 * into the sources a GalleryBrowserViewController needs, and routes that controller's
 * fullscreen-view requests to the inherited viewing helpers. OK is enabled from the controller's
 * rendered-content stream and returns the input's file. The negative button returns a shared
 * Result flagged as a file-choice request.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.net.Uri;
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
import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.views.controllers.GalleryBrowserViewController;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

public class ChooseContentDialogViewModel
	extends DialogViewModelBase<ChooseContentDialogViewModel.Input, ChooseContentDialogViewModel.Result, ChooseContentDialogViewModel.Result> {

	/**
	 * Dialog outcome: either a file with chooseFileRequested false, or a null file with the flag
	 * true when the user asked to pick a file instead.
	 */
	public static class Result {

		/**
		 * Private, so Results are only created inside this view model.
		 */
		private Result(File contentFile, boolean chooseFileRequested) {
			this.contentFile = contentFile;
			this.chooseFileRequested = chooseFileRequested;
		}

		public final @Nullable
        File contentFile;
		public final boolean chooseFileRequested;
	}

	public static class Input implements Parcelable {

		public Input() {}

        /**
         * Reads fields in the exact order writeToParcel writes them: URI, account, encounter,
         * documents, flag, then the file as a Serializable. Changing one side alone would misread
         * every later field.
         */
        protected Input(Parcel in) {
            forMedicalBusinessUri = in.readParcelable(Uri.class.getClassLoader());
            patientAccount = in.readParcelable(IPatientAccount.Default.class.getClassLoader());
            activeEncounter = in.readParcelable(IPatientEncounter.Default.class.getClassLoader());
            documentsList = in.createTypedArrayList(IPatientAccountDocument.Default.CREATOR);
            allowSelectPatientPhoto = Utils.readParcelBoolean(in);

            contentFile = (File) in.readSerializable();
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(forMedicalBusinessUri, flags);
            // Each model goes through the Default CopyHelpers before writing, matching the Default
            // class loaders and Default.CREATOR that the reading constructor uses.
            dest.writeParcelable(IPatientAccount.Default.CopyHelpers.asDefault(patientAccount), flags);
            dest.writeParcelable(IPatientEncounter.Default.CopyHelpers.asDefault(activeEncounter), flags);
            dest.writeTypedList(IPatientAccountDocument.Default.CopyHelpers.copiesOf(documentsList));
            Utils.writeParcelBoolean(allowSelectPatientPhoto, dest);

            dest.writeSerializable(contentFile);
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

		private @Nullable Uri forMedicalBusinessUri;
		private @Nullable IPatientAccount patientAccount;
		private @Nullable IPatientEncounter activeEncounter;
		private @Nullable List<? extends IPatientAccountDocument> documentsList;
		private boolean allowSelectPatientPhoto;
		private @Nullable File contentFile;

		/**
		 * Each setter returns this, so an Input can be built in one chained expression; every
		 * field is optional.
		 */
		public @NonNull Input setForMedicalBusinessUri(@Nullable Uri forMedicalBusinessUri) {
			this.forMedicalBusinessUri = forMedicalBusinessUri;
			return this;
		}

		public @NonNull Input setPatientAccount(@Nullable IPatientAccount patientAccount) {
			this.patientAccount = patientAccount;
			return this;
		}

		public @NonNull Input setActiveEncounter(@Nullable IPatientEncounter activeEncounter) {
			this.activeEncounter = activeEncounter;
			return this;
		}

		public @NonNull Input setDocumentsList(@Nullable List<? extends IPatientAccountDocument> documentsList) {
			this.documentsList = documentsList;
			return this;
		}

		public @NonNull Input setAllowSelectPatientPhoto(boolean allowSelectPatientPhoto) {
			this.allowSelectPatientPhoto = allowSelectPatientPhoto;
			return this;
		}

		public @NonNull Input setContentFile(@Nullable File contentFile) {
			this.contentFile = contentFile;
			return this;
		}

	}

	/**
	 * Holds the four dependencies the view model constructor needs, so a ViewModelProvider can
	 * build the view model from just its class.
	 */
	public static class Factory implements ViewModelProvider.Factory {

		private final @NonNull CyreNixApplication app;
        private final @NonNull MedicalBusinessService medicalBusinessService;
        private final @NonNull PatientService patientService;
        private final @NonNull GalleryBrowserViewController.Factory galleryBrowserViewControllerFactory;

		@Inject
		Factory(@NonNull CyreNixApplication app,
                @NonNull MedicalBusinessService medicalBusinessService,
                @NonNull PatientService patientService,
                @NonNull GalleryBrowserViewController.Factory galleryBrowserViewControllerFactory) {
			this.app = app;
			this.medicalBusinessService = medicalBusinessService;
			this.patientService = patientService;
			this.galleryBrowserViewControllerFactory = galleryBrowserViewControllerFactory;
		}

		@Override
		@NonNull
		public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
			// Accepts this class or a supertype, the same check as the color dialog factory; any
			// other class throws IllegalArgumentException.
			if (!modelClass.isAssignableFrom(ChooseContentDialogViewModel.class)) {
				throw new IllegalArgumentException("modelClass must be " + ChooseContentDialogViewModel.class.getName());
			}

			//noinspection unchecked
			return (T)
				new ChooseContentDialogViewModel(
                    this.app,
                    this.medicalBusinessService,
                    this.patientService,
                    this.galleryBrowserViewControllerFactory
                );
		}

	}

	public final GalleryBrowserViewController galleryBrowserViewController;

	/**
	 * One instance serves every file-choice result, which works because both fields of Result are
	 * final.
	 */
	private static final Result RESULT_CHOOSE_FILE = new Result(null, true);

	private ChooseContentDialogViewModel(
        @NonNull CyreNixApplication app,
        @NonNull MedicalBusinessService medicalBusinessService,
        @NonNull PatientService patientService,
        @NonNull GalleryBrowserViewController.Factory galleryBrowserViewControllerFactory) {
		super(app);

		// The controller is built from the first input only, and every input-based source applies
		// take(1). The business source looks up the business for forMedicalBusinessUri through
		// UserHelper when a URI is set, then passes that result, or null, to Utils.defaultValue
		// with authenticatedUserMedicalBusiness as the fallback. singleOrError makes that Single
		// fail if input() completes without emitting. The three Single.just(false) values, the
		// null and the two true values are fixed for this dialog.
		this.galleryBrowserViewController =
			galleryBrowserViewControllerFactory
                .newInstance(
                    this.delegate,
                    input().take(1)
                        .map(input -> Utils.defaultValue(
                                    (input.forMedicalBusinessUri != null) ?
                                        UserHelper.getMedicalBusinessWithUri(authenticatedUser, input.forMedicalBusinessUri) :
                                        null,
                                    authenticatedUserMedicalBusiness
                                ))
                        .singleOrError(),
                    input().take(1)
                        .lastElement()
                        .flatMap(new Function<Input, MaybeSource<? extends IPatientAccount>>() {
                            @Override
                            public MaybeSource<? extends IPatientAccount> apply(Input input) {
                                // A missing account becomes an empty Maybe rather than a null
                                // item, which RxJava 2 does not allow as a value.
                                return (input.patientAccount != null) ? Maybe.just(input.patientAccount) : Maybe.empty();
                            }
                        }),
                    Single.just(false),
                    Single.just(false),
                    Single.just(false),
                    null,
                    input().take(1)
                        .map(new Function<Input, List<? extends IPatientAccountDocument>>() {
                            @Override
                            public List<? extends IPatientAccountDocument> apply(Input input) {
                                // A null documents list is passed on as an empty list, so the
                                // controller is never handed null here.
                                return Utils.emptyListIfNull(input.documentsList);
                            }
                        })
                        .singleOrError(),
                    true,
                    true,
                    input()
                        .take(1)
                        .flatMapMaybe(new Function<Input, MaybeSource<File>>() {
                            @Override
                            public MaybeSource<File> apply(Input input) {
                                // An Input without contentFile gives an empty Maybe. singleElement
                                // errors only on a second item, and take(1) rules that out.
                                return (input.contentFile != null) ?
                                        Maybe.just(input.contentFile) : Maybe.empty();
                            }
                        })
                        .singleElement()
                );

        // Each fullscreen request starts its own viewing stream. The outer subscription and every
        // per-request subscription are all handed to addDisposable, so the number of disposables
        // grows by one per request. Asset views pass the medical business service, with null for
        // the other two arguments.
        this.addDisposable(
            this.galleryBrowserViewController
                .viewAssetContentFullscreenRequests()
                .subscribe(new Consumer<IGalleryAsset>() {
                    @Override
                    public void accept(IGalleryAsset galleryAsset) {
                        addDisposable(
                            viewDocumentGalleryAsset(
                                galleryAsset, null, medicalBusinessService, null
                            ).subscribe()
                        );
                    }
                })
        );

        this.addDisposable(
            this.galleryBrowserViewController
                .viewDocumentContentFullscreenRequests()
                .subscribe(new Consumer<IPatientAccountDocument>() {
                    @Override
                    public void accept(IPatientAccountDocument document) {
                        // Documents open through the patient service, with null as the last
                        // argument.
                        addDisposable(
                            viewPatientAccountDocument(
                                document,
                                patientService,
                                null
                            ).subscribe()
                        );
                    }
                })
        );
	}

	/**
	 * Pairs an Input with a view model observer. FACTORY lets dialog code build this pair
	 * generically, and getViewModelClass names the class to request.
	 */
	public static class InputAndObserver
		extends DialogInputAndViewModelObserver<Input, ChooseContentDialogViewModel> {

		public static final DialogInputAndViewModelObserverFactory<Input, Result, Result, ChooseContentDialogViewModel> FACTORY =
			new DialogInputAndViewModelObserverFactory<Input, Result, Result, ChooseContentDialogViewModel>() {
				@NonNull
				@Override
				public DialogInputAndViewModelObserver<Input, ChooseContentDialogViewModel> createDialogInputAndViewModelObserver(
					@NonNull Input dialogInput,
					@NonNull DialogViewModelObserver<ChooseContentDialogViewModel> viewModelObserver) {

					return new InputAndObserver(dialogInput, viewModelObserver);
				}
			};

		public InputAndObserver(
			@NonNull Input dialogInput,
			@NonNull DialogViewModelObserver<ChooseContentDialogViewModel> viewModelObserver) {

			super(dialogInput, viewModelObserver);
		}

		@NonNull
		@Override
		public Class<ChooseContentDialogViewModel> getViewModelClass() {
			return ChooseContentDialogViewModel.class;
		}

	}

	@NonNull
	@Override
	public Observable<Boolean> canDoPositiveAction() {
		// OK enablement follows the controller's renderedContentAvailable stream directly.
		return this.galleryBrowserViewController.renderedContentAvailable();
	}

	@NonNull
	@Override
	protected Result createPositiveDialogResult() {
		// Reads the file from the stored input rather than from any selection in the controller,
		// so it is null when the Input had no contentFile.
		return new Result(this.input.contentFile, false);
	}

	@NonNull
	@Override
	protected Result createNegativeDialogResult() {
		// The negative button, labelled choose file, returns the shared file-request result
		// instead of a file.
		return RESULT_CHOOSE_FILE;
	}

	@NonNull
	@Override
	public Observable<Integer> negativeButtonResId() {
		return Observable.just(R.string.text_choose_file);
	}

	@NonNull
	@Override
	public Observable<Integer> neutralButtonResId() {
		// Cancel sits on the neutral button, which leaves the negative button free for the file
		// request.
		return Observable.just(R.string.text_cancel);
	}

	@NonNull
	@Override
	public Observable<Integer> positiveButtonResId() {
		return Observable.just(R.string.text_ok);
	}

	@NonNull
	@Override
	public Observable<Integer> titleResId() {
		return Observable.just(R.string.text_dialog_choose_content_title);
	}

}
