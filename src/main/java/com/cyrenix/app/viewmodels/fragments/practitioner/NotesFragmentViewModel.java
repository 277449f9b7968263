/*
 * Backs the practitioner notes screen. An Input, usually built by Input.Builder from an edit-notes
 * request, is turned into working notes and measurable parameters plus a saved baseline for change
 * checks. The constructor's pipeline on input() resolves the list of available forms for the
 * medical business. The bind methods then feed that list, the current form and visibility flags to
 * the form selector and entry form child view models. The RxConsumers turn done, back and cancel
 * requests into an Output, asking for confirmation when the data differs from the baseline.
 */
package com.cyrenix.app.viewmodels.fragments.practitioner;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelWithInputOutputBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.NoteCategory;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedInvoice;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.Notes;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.viewmodels.helpers.practitioner.EHRFormHelpers;
import com.cyrenix.app.viewmodels.helpers.practitioner.EHRFormOrNoteCategory;
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.SingleSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import kotlin.Unit;

import org.javatuples.Pair;
import org.javatuples.Triplet;

public class NotesFragmentViewModel
		extends FragmentViewModelWithInputOutputBase<NotesFragmentViewModel.Input, NotesFragmentViewModel.Output> {

	/**
	 * Input whose every field is null or false, built through the no-argument private constructor.
	 */
	public static final Input EMPTYINPUT = new Input();
	private final MeasurableParametersDataSource measurableParametersDataSource;
	/**
	 * Working notes that both child view models get from the bind methods; replaced on each
	 * setInput.
	 */
	private Notes notes;
	private MeasurableParameters measurableParameters;
	/**
	 * Baseline for the back/cancel change check; only replaced when an incoming Input has non-null
	 * notes, otherwise it keeps its previous value.
	 */
	private Notes initialNotes;
	private MeasurableParameters initialMeasurableParameters;
	private IPatientAccount patientAccount;
	private IPatientEncounter encounter;
	private Uri medicalBusinessUri;
	/**
	 * Set from the resolver callback while the form list is built, and read only after
	 * formsSubject succeeds, so the selector sees the value the callback left behind.
	 */
	private EHRFormOrNoteCategory initialForm;

	/**
	 * A SingleSubject keeps only its first success, so if input() emits again, only the first
	 * resolved form list reaches subscribers.
	 */
	private final SingleSubject<List<EHRFormOrNoteCategory>> formsSubject = SingleSubject.create();
	/**
	 * Latest selection reported by the form selector, replayed to the entry form when it
	 * subscribes late.
	 */
	private final BehaviorSubject<Optional<EHRFormOrNoteCategory>> currentFormSubject = BehaviorSubject.create();

	/**
	 * Each signal becomes an Optional.absent() in the selector's initial-form stream, which clears
	 * the selection.
	 */
	private final PublishSubject<Object> clearFormSubject = PublishSubject.create();

	@MainThread
	@Override
	public void setInput(Input input) {
		// Working values are rebuilt from the input every time, while the baselines below are only
		// refreshed when the matching input field is non-null.
		measurableParameters =
				MeasurableParameters.CopyHelpers.copyOf(input.measurableParameters, input.medicalBusinessUri, measurableParametersDataSource);
		notes = Notes.CopyHelpers.copyOf(input.notes);

		// Tags are logged here but not stored; they stay reachable only through the Input itself.
		if (input.tags != null) {
			Log.v("cyrenix.log.general", "incoming tags: " + input.tags);
		}
		if (input.notes != null) {
			Log.v("cyrenix.log.general", "incoming notes: " + input.notes.toString());
			this.initialNotes = Notes.CopyHelpers.copyOf(input.notes);
		}
		if (input.measurableParameters != null) {
			Log.v("cyrenix.log.general", "incoming measurable parameters: " + input.measurableParameters.toString());
			this.initialMeasurableParameters =
					MeasurableParameters.CopyHelpers.copyOf(input.measurableParameters, input.medicalBusinessUri, measurableParametersDataSource);
		}
		this.patientAccount = input.patientAccount;
		this.encounter = input.encounter;
		this.medicalBusinessUri = input.medicalBusinessUri;

		// The fields are assigned before the base class gets the input, so they are already set if
		// it passes the input to the constructor's input() pipeline straight away; that pipeline
		// reads notes and measurableParameters.
		super.setInput(input);
	}

	@Deprecated
	@Override
	public Input getInput() {
		return super.getInput();
	}

	@Deprecated
	public Notes getNotes() {
		return notes;
	}

	@Deprecated
	public MeasurableParameters getMeasurableParameters() {
		return measurableParameters;
	}

	public void bindToEHREntryFormFragmentViewModel(@NonNull EHREntryFormFragmentViewModel ehrEntryFormFragmentViewModel) {
		// The entry form receives the same working measurable parameters, not a separate instance,
		// plus two streams: the selected form, and whether EHREntryForm is in the visible set.
		ehrEntryFormFragmentViewModel.initialize(
				measurableParameters, patientAccount, encounter, medicalBusinessUri, currentFormSubject.flatMapSingle(ehrForm -> {
					// An absent selection and a selection whose getForm() is null both map to
					// Optional.absent(), so the entry form cannot tell these two cases apart.
					if (ehrForm.isPresent() && (ehrForm.get().getForm() != null)) {
						return Single.just(Optional.of(ehrForm.get().getForm()));
					} else {
						return Single.just(Optional.absent());
					}
				}), visibleFragmentSubject.map(visibleFragments -> visibleFragments.contains(VisibleFragment.EHREntryForm))
									 .distinctUntilChanged());
	}

	public void bindToEHREntryFormSelectorFragmentViewModel(
			@NonNull EHREntryFormSelectorFragmentViewModel ehrEntryFormSelectorFragmentViewModel) {
		// The fourth argument is the initial-selection stream. It waits until formsSubject
		// succeeds, then emits Optional.of(initialForm) if initialForm is non-null
		// (Maybe.fromCallable completes empty on null), and then one absent value per clearForm
		// call. For example, once the list resolves with initialForm set, then clearForm is
		// called, the selector sees [Optional.of(form), absent].
		ehrEntryFormSelectorFragmentViewModel.initialize(notes, measurableParameters, formsSubject.hide(),
				formsSubject.ignoreElement()
							.andThen(Maybe.fromCallable(() -> initialForm)
										  .map(Optional::of)
										  .toObservable()
										  .concatWith(clearFormSubject.map(v -> Optional.absent()))),
				medicalBusinessUri, visibleFragmentSubject.map(visibleFragments -> visibleFragments.contains(VisibleFragment.FormSelector))
																						.distinctUntilChanged());

		// The selector's choices flow back into currentFormSubject, which in turn drives the entry
		// form stream built in bindToEHREntryFormFragmentViewModel.
		addDisposable(ehrEntryFormSelectorFragmentViewModel.getEhrFormStream().subscribe(currentFormSubject::onNext));
	}

	@Deprecated
	public void clearForm() {
		// Clears only after the forms have resolved; a signal sent before that is lost, because
		// the clear stream is subscribed only after the initial form has been emitted.
		clearFormSubject.onNext(RxUtils.SIGNAL);
	}

	private final BehaviorSubject<Set<VisibleFragment>> visibleFragmentSubject = BehaviorSubject.create();

	@Deprecated
	public Set<VisibleFragment> getVisibleFragments() {
		// Returns an empty set before the first setVisibleFragments call.
		return Utils.defaultValue(visibleFragmentSubject.getValue(), Collections.emptySet());
	}

	@Deprecated
	public void setVisibleFragments(@NonNull VisibleFragment... fragments) {
		// Repeated arguments collapse in the set, and each call replaces the previous set entirely
		// instead of adding to it.
		visibleFragmentSubject.onNext(new HashSet<>(Arrays.asList(fragments)));
	}

	private NotesFragmentViewModel(@NonNull ViewModelCommonInjectables injectables,
								   @NonNull MeasurableParametersDataSource measurableParametersDataSource) {
		super(injectables);
		this.measurableParametersDataSource = measurableParametersDataSource;

		// For each input, builds the form list from the business's measurable-parameter category
		// space and its EHR metadata asset, filtered by the input's category, group and form
		// restrictions, then publishes it through formsSubject.
		addDisposable(input().flatMap(input -> {
			// A null input medicalBusinessUri falls back to the authenticated user's business URI.
			// If that business is not found among the user's businesses, the authenticated user's
			// business object is used.
			final Uri resolvedMedicalBusinessUri = Utils.defaultValue(input.medicalBusinessUri, authenticatedUserMedicalBusinessUri);
			final IMedicalBusiness resolvedMedicalBusiness = Utils.defaultValue(
					UserHelper.getMedicalBusinessWithUri(authenticatedUser, resolvedMedicalBusinessUri), authenticatedUserMedicalBusiness);

			if (input.restrictToFormUris != null) {
				Log.v("cyrenix.log.notes", "incoming restrictToFormUris: " + input.restrictToFormUris);
			}
			if (input.ehrEntryCategories != null) {
				Log.v("cyrenix.log.notes", "incoming ehrEntryCategories: " + Arrays.toString(input.ehrEntryCategories));
			}
			if (input.noteCategoryList != null) {
				Log.v("cyrenix.log.notes", "incoming note category list: " + input.noteCategoryList.toString());
			}
			if (input.mpGroupList != null) {
				Log.v("cyrenix.log.notes", "incoming parameter group list: " + input.mpGroupList.toString());
			}
			if (input.initialCategoryUri != null) {
				Log.v("cyrenix.log.notes", "incoming initial category uri: " + input.initialCategoryUri);
			}
			if (input.initialCategoryKey != null) {
				Log.v("cyrenix.log.notes", "incoming initial category key: " + input.initialCategoryKey);
			}

			// zipWith waits for both sources; getValue0 of the Pair is the category space and
			// getValue1 is the metadata asset, passed to the resolver in the opposite order.
			return measurableParametersDataSource.getCategorySpaceForMedicalBusiness(resolvedMedicalBusinessUri)
												 .zipWith(
														 injectables.cachedMedicalBusinessDataContainer.getEHRMetadataAsset(
																 resolvedMedicalBusiness),
														 Pair::new)
												 .<List<EHRFormOrNoteCategory>>map(categorySpaceAndEHRMetadataAsset -> EHRFormHelpers.resolveEHRFormList(
														 categorySpaceAndEHRMetadataAsset.getValue1(),
														 categorySpaceAndEHRMetadataAsset.getValue0(), notes, measurableParameters,
														 input.noteCategoryList, input.mpGroupList, input.ehrEntryCategories,
														 input.restrictToFormUris, input.initialCategoryUri, input.initialCategoryKey,
														 ehrForm -> {
															 // Records the form the resolver chose as the
															 // starting selection so the selector's initial-form
															 // stream can emit it.
															 initialForm = ehrForm;
															 return Unit.INSTANCE;
														 }))
												 .onErrorReturn(throwable -> {
													 Log.e("cyrenix.log.notes", "could not resolve the form list", throwable);
													 return Collections.emptyList();
												 })
												 .doOnSuccess(formsSubject::onSuccess);
		}).subscribe());
	}

	@Override
	protected void onCleared() {
		super.onCleared();

		// Completing the subjects ends the streams handed to the child view models, so their
		// subscriptions terminate along with this view model.
		visibleFragmentSubject.onComplete();
		currentFormSubject.onComplete();
		clearFormSubject.onComplete();
	}

	// region Rx

	public final RxConsumers consumers = new RxConsumers();

	public class RxConsumers {

		/**
		 * Handles "done". The Triplet holds the notes, the measurable parameters and a flag that
		 * becomes switchToPadRequested in the Output. No change check or dialog happens here.
		 */
		public final Consumer<Triplet<Notes, com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters, Boolean>> consumeDoneRequest = args -> {
			final Input input = NotesFragmentViewModel.super.getInput();

			// Note history is updated only when notes are present, keyed by the input's user URI.
			if (args.getValue0() != null) {
				PadPreferencesHelper.updateNoteHistory(args.getValue0(), input.userUri);
			}

			NotesFragmentViewModel.this.setOutput(new Output(input, args.getValue0(), args.getValue1(),args.getValue2()));
		};

		/**
		 * Handles back or cancel; getValue2() is true for cancel and false for back. First checks
		 * whether both notes and parameters equal the saved baselines, then asks for confirmation
		 * only if something changed. If the confirmation Maybe completes without a value, flatMap
		 * is skipped and no output is set.
		 */
		public final Consumer<Triplet<Notes, com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters, Boolean>> consumeBackOrCancelRequest =
				args -> addDisposable(Single.fromCallable(() -> EHRHelper.areNotesEqual(args.getValue0(), initialNotes, false) &&
																EHRHelper.areMeasurableParametersEqual(args.getValue1(),
																		initialMeasurableParameters, false)).flatMapMaybe(unchanged -> {
					// Unchanged data counts as confirmed. Cancel then produces a cancellation
					// Output; back returns the unchanged data as a normal Output.
					if (unchanged) {
						return Maybe.just(true);
					} else {
						final boolean cancel = args.getValue2();

						if (cancel) {
							// The cancel dialog has no negative button, only yes and a neutral
							// cancel.
							return confirm(new DialogViewModel.Config().setMessageResId(R.string.text_confirm_notes_cancel)
																	   .setPositiveButtonResId(R.string.text_yes)
																	   .setNeutralButtonResId(R.string.text_cancel)
																	   .setCancelable(true));
						} else {
							// The back dialog offers keeping the changes (positive), discarding
							// them (negative) or a neutral cancel.
							return confirm(new DialogViewModel.Config().setMessageResId(R.string.text_confirm_notes_back)
																	   .setPositiveButtonResId(R.string.text_confirm_notes_back_yes)
																	   .setNegativeButtonResId(R.string.text_confirm_notes_back_no)
																	   .setNeutralButtonResId(R.string.text_cancel)
																	   .setCancelable(true));
						}
					}
				}).flatMap(confirm -> {
					// Trace: cancel with changes and "yes" gives true, so a cancellation Output.
					// Back with changes and the negative button gives false, so a cancellation
					// Output. Back with the positive button gives true, so a data Output.
					final Input input = NotesFragmentViewModel.super.getInput();
					if (args.getValue2()) {  // if user clicked cancel
						if (confirm) {    // if user clicked cancel and confirmed cancellation
							return Maybe.just(Output.forCancellation(input));
						} else {    // if user clicked cancel and canceled cancellation
							return Maybe.empty();
						}
					} else {
						if (!confirm) {    // if user clicked back and declined keeping the changes
							return Maybe.just(Output.forCancellation(input));
						} else {
							// Same history update as the done path, applied only when the changes
							// are kept.
							if (args.getValue0() != null) {
								PadPreferencesHelper.updateNoteHistory(args.getValue0(), input.userUri);
							}

							// Back never requests the switch to the prescription pad, unlike done,
							// which passes its flag through.
							return Maybe.just(new Output(input, args.getValue0(), args.getValue1(), false));
						}
					}
				}).subscribe(NotesFragmentViewModel.this::setOutput));
	}

	// endregion


	public enum VisibleFragment {
		FormSelector,
		Two,
		Three,

		EHREntryForm
	}

	/**
	 * Immutable, parcelable bundle of everything the notes screen starts from; the restriction
	 * lists and initial category key or URI steer form resolution.
	 */
	public static class Input implements Parcelable {

		// region Lifecycle

		private Input() {
			this.medicalBusinessUri = null;
			this.userUri = null;
			this.userCountry = null;
			this.localeOverride = null;
			this.patientAccount = null;
			this.patientAccountUri = null;
			this.encounter = null;
			this.restrictToFormUris = null;
			this.ehrEntryCategories = null;
			this.noteCategoryList = null;
			this.mpGroupList = null;
			this.initialCategoryUri = null;
			this.initialCategoryKey = null;
			this.tags = null;
			this.ehrEntries = null;
			this.invoiceList = null;
			this.notes = null;
			this.measurableParameters = null;
			this.allowSwitchToPrescriptionPad = false;
		}

		@SuppressWarnings("unchecked")
		private Input(@NonNull Parcel in) {
			// Fields are read in exactly the order writeToParcel writes them; adding or reordering
			// a field requires changing both methods together.
			this.medicalBusinessUri = in.readParcelable(Uri.class.getClassLoader());
			this.userUri = in.readParcelable(Uri.class.getClassLoader());
			this.userCountry = in.readString();
			this.localeOverride = (Locale) in.readSerializable();
			// Patient account and encounter go through the model helpers, which are given both the
			// default and the entity-backed class to read into.
			this.patientAccount = (IPatientAccount) IModel.Helpers.readParcelModel(in, IPatientAccount.Default.class,
					EntityBackedPatientAccount.class);
			this.patientAccountUri = in.readParcelable(Uri.class.getClassLoader());
			this.encounter = (IPatientEncounter) IModel.Helpers.readParcelModel(in, IPatientEncounter.Default.class,
					EntityBackedPatientEncounter.class);
			this.restrictToFormUris = in.createTypedArrayList(Uri.CREATOR);
			// The empty Category array passed here is what the enum helper uses for its result
			// type.
			this.ehrEntryCategories =
					Utils.readParcelArrayOfEnum(in, IEHRCompositionEntry.Category.class, new IEHRCompositionEntry.Category[0]);
			this.noteCategoryList = in.createTypedArrayList(NoteCategory.CREATOR);
			this.mpGroupList = Utils.readParcelListWithInheritanceSupport(in);
			this.initialCategoryUri = in.readParcelable(Uri.class.getClassLoader());
			this.initialCategoryKey = in.readString();
			this.tags = in.createStringArrayList();
			this.ehrEntries = IModel.Helpers.readParcelModelList(in, IEHRCompositionEntry.Default.CREATOR,
					EntityBackedEHRCompositionEntry.CREATOR);
			this.invoiceList =
					IModel.Helpers.readParcelModelList(in, IInvoice.Default.CREATOR, EntityBackedInvoice.CREATOR);
			this.notes = in.readParcelable(Notes.class.getClassLoader());
			this.measurableParameters =
					in.readParcelable(com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters.class.getClassLoader());
			// Read and written through the Utils boolean helpers, unlike Output, which uses a raw
			// byte.
			this.allowSwitchToPrescriptionPad = Utils.readParcelBoolean(in);
		}

		private Input(Uri medicalBusinessUri, Uri userUri, String userCountry, Locale localeOverride,
					  IPatientAccount patientAccount, Uri patientAccountUri, IPatientEncounter encounter,
					  List<Uri> restrictToFormUris, IEHRCompositionEntry.Category[] ehrEntryCategories,
					  List<NoteCategory> noteCategoryList, List<IMeasurableParameters.Group> mpGroupList, Uri initialCategoryUri,
					  String initialCategoryKey, List<String> tags, List<? extends IEHRCompositionEntry> ehrEntries,
					  List<? extends IInvoice> invoiceList, Notes notes,
					  com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters measurableParameters,
					  boolean allowSwitchToPrescriptionPad) {
			this.medicalBusinessUri = medicalBusinessUri;
			this.userUri = userUri;
			this.userCountry = userCountry;
			this.localeOverride = localeOverride;
			this.patientAccount = patientAccount;
			this.patientAccountUri = patientAccountUri;
			this.encounter = encounter;
			this.restrictToFormUris = restrictToFormUris;
			this.ehrEntryCategories = ehrEntryCategories;
			this.noteCategoryList = noteCategoryList;
			this.mpGroupList = mpGroupList;
			this.initialCategoryUri = initialCategoryUri;
			this.initialCategoryKey = initialCategoryKey;
			this.tags = tags;
			this.ehrEntries = ehrEntries;
			this.invoiceList = invoiceList;
			this.notes = notes;
			this.measurableParameters = measurableParameters;
			this.allowSwitchToPrescriptionPad = allowSwitchToPrescriptionPad;
		}

		// endregion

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

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Must mirror the Parcel constructor field for field.
			dest.writeParcelable(medicalBusinessUri, flags);
			dest.writeParcelable(userUri, flags);
			dest.writeString(userCountry);
			dest.writeSerializable(localeOverride);
			IModel.Helpers.writeParcelModel(patientAccount, dest, flags);
			dest.writeParcelable(patientAccountUri, flags);
			IModel.Helpers.writeParcelModel(encounter, dest, flags);
			dest.writeTypedList(restrictToFormUris);
			Utils.writeParcelArrayOfEnum(ehrEntryCategories, dest);
			dest.writeTypedList(noteCategoryList);
			Utils.writeParcelListWithInheritanceSupport(mpGroupList, dest, flags);
			dest.writeParcelable(initialCategoryUri, flags);
			dest.writeString(initialCategoryKey);
			dest.writeStringList(tags);
			IModel.Helpers.writeParcelModelList(ehrEntries, dest);
			IModel.Helpers.writeParcelModelList(invoiceList, dest);
			dest.writeParcelable(notes, flags);
			dest.writeParcelable(measurableParameters, flags);
			Utils.writeParcelBoolean(allowSwitchToPrescriptionPad, dest);
		}

		@NonNull
		public final Uri medicalBusinessUri;
		@NonNull
		public final Uri userUri;
		@NonNull
		public final String userCountry;
		public final Locale localeOverride;
		public final IPatientAccount patientAccount;
		public final Uri patientAccountUri;
		public final IPatientEncounter encounter;
		public final List<Uri> restrictToFormUris;
		public final IEHRCompositionEntry.Category[] ehrEntryCategories;
		public final List<NoteCategory> noteCategoryList;
		public final List<IMeasurableParameters.Group> mpGroupList;
		public final Uri initialCategoryUri;
		public final String initialCategoryKey;
		public final List<String> tags;
		public final List<? extends IEHRCompositionEntry> ehrEntries;
		public final List<? extends IInvoice> invoiceList;
		public final Notes notes;
		public final com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters measurableParameters;
		public final boolean allowSwitchToPrescriptionPad;

		/**
		 * Collects request values, then build() fills in defaults from the application and derives
		 * the category and group restriction lists.
		 */
		public static class Builder {

			// region Lifecycle

			public Builder() {
			}

			/**
			 * Copies every request field except notes and measurable parameters, which stay null
			 * unless set later, so build() falls back to new empty instances.
			 */
			public Builder(EditNotesActivityRequest.Request requestModel) {
				this.medicalBusinessUri = requestModel.medicalBusinessUri;
				this.userUri = requestModel.userUri;
				this.locale = requestModel.locale;
				this.patientAccount = requestModel.patientAccount;
				this.encounter = requestModel.encounter;
				this.restrictToFormUris = requestModel.restrictToFormUris;
				this.ehrEntries = requestModel.ehrEntries;
				this.invoices = requestModel.invoices;
				this.ehrEntryCategories = requestModel.ehrEntryCategories;
				this.noteCategoryList = requestModel.noteCategoryList;
				this.noteCategoryKeysOrUris = requestModel.noteCategoryKeysOrUris;
				this.mpGroupList = requestModel.mpGroupList;
				this.mpGroupKeysOrUris = requestModel.mpGroupKeysOrUris;
				this.tags = requestModel.tags;
				this.initialNoteCategoryOrGroupUri = requestModel.initialNoteCategoryOrGroupUri;
				this.initialNoteCategoryOrGroupKey = requestModel.initialNoteCategoryOrGroupKey;
				this.restrictToSoleCategoryOrGroup = requestModel.restrictToSoleCategoryOrGroup;
				this.allowSwitchToPrescriptionPad = requestModel.allowSwitchToPrescriptionPad;
			}

			// endregion

			@NonNull
			private Uri medicalBusinessUri;
			@NonNull
			private Uri userUri;
			private Locale locale;
			private IPatientAccount patientAccount;
			private IPatientEncounter encounter;
			private List<Uri> restrictToFormUris;
			private List<? extends IEHRCompositionEntry> ehrEntries;
			private List<? extends IInvoice> invoices;
			private IEHRCompositionEntry.Category[] ehrEntryCategories;
			private List<NoteCategory> noteCategoryList;
			private List<String> noteCategoryKeysOrUris;
			private List<IMeasurableParameters.Group> mpGroupList;
			private List<String> mpGroupKeysOrUris;
			private List<String> tags;
			private Uri initialNoteCategoryOrGroupUri;
			private String initialNoteCategoryOrGroupKey;
			/**
			 * When true, build() restricts to the single category or group already in the data,
			 * but only if no explicit list or key list was given and exactly one exists.
			 */
			private boolean restrictToSoleCategoryOrGroup = false;
			private com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters measurableParameters;
			private Notes notes;
			private boolean allowSwitchToPrescriptionPad;

			public Builder setMeasurableParameters(
					com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters measurableParameters) {
				this.measurableParameters = measurableParameters;
				return this;
			}

			public Builder setNotes(Notes notes) {
				this.notes = notes;
				return this;
			}

			public Builder setMeasurableParametersGroupKeysOrUris(List<String> mpGroupKeysOrUris) {
				this.mpGroupKeysOrUris = mpGroupKeysOrUris;
				return this;
			}

			public Builder setMeasurableParametersGroupList(List<IMeasurableParameters.Group> mpGroupList) {
				this.mpGroupList = mpGroupList;
				return this;
			}

			public Builder setTags(List<String> tags) {
				this.tags = tags;
				return this;
			}

			public Builder setAllowSwitchToPrescriptionPad(boolean allow) {
				this.allowSwitchToPrescriptionPad = allow;
				return this;
			}

			/**
			 * These add methods create the list on first use; add calls after a set call append to
			 * the list that was set.
			 */
			public Builder addMeasurableParametersGroupKeyOrUri(String uri) {
				if (mpGroupKeysOrUris == null) {
					mpGroupKeysOrUris = new ArrayList<>();
				}
				mpGroupKeysOrUris.add(uri);
				return this;
			}

			public Builder addNoteCategoryKeyOrUri(String keyOrUri) {
				if (noteCategoryKeysOrUris == null) {
					noteCategoryKeysOrUris = new ArrayList<>();
				}
				noteCategoryKeysOrUris.add(keyOrUri);
				return this;
			}

			public Builder setInitialNoteCategoryOrGroupKey(String initialNoteCategoryOrGroupKey) {
				this.initialNoteCategoryOrGroupKey = initialNoteCategoryOrGroupKey;
				return this;
			}

			public Builder addTag(String tag) {
				if (tags == null) {
					tags = new ArrayList<>();
				}
				tags.add(tag);
				return this;
			}

			public Builder setInitialNoteCategoryOrGroupUri(Uri initialNoteCategoryOrGroupUri) {
				this.initialNoteCategoryOrGroupUri = initialNoteCategoryOrGroupUri;
				return this;

			}

			public Builder setRestrictToFormUris(List<Uri> restrictToFormUris) {
				this.restrictToFormUris = restrictToFormUris;
				return this;
			}

			public Builder addRestrictToFormUri(Uri uri) {
				if (restrictToFormUris == null) {
					restrictToFormUris = new ArrayList<>();
				}
				restrictToFormUris.add(uri);
				return this;
			}

			public Builder setEHREntryCategories(IEHRCompositionEntry.Category... categories) {
				ehrEntryCategories = categories;
				return this;
			}

			public Builder setNoteCategoryList(List<NoteCategory> noteCategories) {
				noteCategoryList = noteCategories;
				return this;
			}

			public Builder setRestrictToSoleCategoryOrGroup(boolean restrict) {
				restrictToSoleCategoryOrGroup = restrict;
				return this;
			}

			public Builder setNoteCategoryKeysOrUris(List<String> noteCategoryKeysOrUris) {
				this.noteCategoryKeysOrUris = noteCategoryKeysOrUris;
				return this;
			}

			public Builder setLocale(Locale locale) {
				this.locale = locale;
				return this;
			}

			public Builder setPatientAccount(IPatientAccount patientAccount) {
				this.patientAccount = patientAccount;
				return this;
			}

			public Builder setEncounter(IPatientEncounter encounter) {
				this.encounter = encounter;
				return this;
			}

			public Builder setEHREntries(List<? extends IEHRCompositionEntry> ehrEntries) {
				this.ehrEntries = ehrEntries;
				return this;
			}

			public Builder setInvoices(List<? extends IInvoice> invoices) {
				this.invoices = invoices;
				return this;
			}

			@NonNull
			public Input build(@NonNull CyreNixApplication app) {
				// Patient account and encounter are replaced by lite versions from
				// PatientAccountHelper, while the account URI is taken from the original object.
				IPatientAccount patientAccountModel = null;
				Uri patientAccountUri = null;
				if (patientAccount != null) {
					patientAccountModel = PatientAccountHelper.getPatientAccountLiteVersion(patientAccount);
					patientAccountUri = patientAccount.getURI();
				}

				IPatientEncounter patientEncounterModel = null;
				if (encounter != null) {
					patientEncounterModel = PatientAccountHelper.getPatientEncounterLiteVersion(encounter);
				}

				// A missing notes or parameters object becomes an empty one, so the built Input
				// never carries null for either.
				Notes finalNotes = notes;
				if (finalNotes == null) {
					finalNotes = new Notes();
				}

				com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters finalMeasurableParameters =
						measurableParameters;
				if (finalMeasurableParameters == null) {
					finalMeasurableParameters = new com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters();
				}

				// Notes and measurable parameters from every supplied EHR entry are merged into
				// the final objects, after any explicitly set values.
				if (ehrEntries != null) {
					for (IEHRCompositionEntry ehrEntry : ehrEntries) {
						finalNotes.addAll(ehrEntry.getNotes());
						finalMeasurableParameters.addAll(ehrEntry.getMeasurableParameters());
					}
				}

				List<NoteCategory> finalNoteCategoryList = null;
				// Priority: an explicit category list wins, then keys or URIs, then the
				// sole-category rule. For example, keys ["a", "b"] with an empty list give two
				// NoteCategory objects that carry only the key.
				if (!Utils.isEmptyList(noteCategoryList)) {
					finalNoteCategoryList = noteCategoryList;
				} else if (!Utils.isEmptyList(noteCategoryKeysOrUris)) {
					finalNoteCategoryList = new ArrayList<>();

					for (String key : noteCategoryKeysOrUris) {
						finalNoteCategoryList.add(new NoteCategory(null, key, null, false, null, null, null, null));
					}
				} else if (restrictToSoleCategoryOrGroup && (finalNotes.getCategories().size() == 1)) {
					finalNoteCategoryList = Collections.singletonList(finalNotes.getCategories().get(0));
				}

				List<IMeasurableParameters.Group> finalParameterGroupList = null;
				// Same three-step priority as the note categories; each key or URI becomes a
				// DefaultGroup with only the key slot filled.
				if (!Utils.isEmptyList(mpGroupList)) {
					finalParameterGroupList = mpGroupList;
				} else if (!Utils.isEmptyList(mpGroupKeysOrUris)) {
					finalParameterGroupList = new ArrayList<>();

					for (String key : mpGroupKeysOrUris) {
						finalParameterGroupList.add(
								new com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters.DefaultGroup(null, null,
										null, key, null));
					}
				} else if (restrictToSoleCategoryOrGroup && finalMeasurableParameters.getGroups().size() == 1) {
					finalParameterGroupList = Collections.singletonList(finalMeasurableParameters.getGroups().get(0));
				}


				// Missing medical business and user URIs fall back to the authenticated user's
				// values; the country always comes from the application environment.
				return new Input(Utils.defaultValue(medicalBusinessUri, app.getAuthenticatedUserMedicalBusinessUri()),
						Utils.defaultValue(userUri, app.getAuthenticatedUserUri()), app.getEnvironment().country,
						locale,// this is optional.
						patientAccountModel, patientAccountUri, patientEncounterModel, restrictToFormUris, ehrEntryCategories,
						finalNoteCategoryList, finalParameterGroupList, initialNoteCategoryOrGroupUri, initialNoteCategoryOrGroupKey,
						tags, ehrEntries, invoices, finalNotes, finalMeasurableParameters, allowSwitchToPrescriptionPad);
			}
		}
	}

	/**
	 * Result of the notes screen: the original Input, the edited data, and two flags for
	 * cancellation and for a requested switch to the prescription pad.
	 */
	public static class Output implements Parcelable {
		public final Input input;
		public final Notes notes;
		public final com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters measurableParameters;
		public final boolean canceled;
		public final boolean switchToPadRequested;

		private Output(Input input, Notes notes,
					   com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters measurableParameters, boolean canceled,
					   boolean switchToPadRequested) {
			this.input = input;
			this.notes = notes;
			this.measurableParameters = measurableParameters;
			this.canceled = canceled;
			this.switchToPadRequested=switchToPadRequested;
		}

		private Output(Input input, Notes notes,
					   com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters measurableParameters,boolean switchToPadRequested) {
			// Creates a non-cancelled result carrying the edited data.
			this(input, notes, measurableParameters, false,switchToPadRequested);
		}

		// region Lifecycle

		private static Output forCancellation(Input input) {
			// Cancellation results carry no notes or parameters and never request the pad switch.
			return new Output(input, null, null, true, false);
		}

		// endregion

		private Output(@NonNull Parcel in) {
			this.input = in.readParcelable(Input.class.getClassLoader());
			this.notes = in.readParcelable(Notes.class.getClassLoader());
			this.measurableParameters =
					in.readParcelable(com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters.class.getClassLoader());
			// Any non-zero byte reads as true, matching the 1/0 bytes written in writeToParcel.
			this.canceled = in.readByte() != 0;
			this.switchToPadRequested = in.readByte() != 0;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(input, flags);
			dest.writeParcelable(notes, flags);
			dest.writeParcelable(measurableParameters, flags);
			dest.writeByte((byte) (canceled ? 1 : 0));
			dest.writeByte((byte) (switchToPadRequested ? 1 : 0));
		}

		public static final Creator<Output> CREATOR = new Creator<Output>() {
			@Override
			public Output createFromParcel(Parcel in) {
				return new Output(in);
			}

			@Override
			public Output[] newArray(int size) {
				return new Output[size];
			}
		};
	}

	/**
	 * Builds the view model through its private constructor with the injected shared dependencies
	 * and the measurable-parameter data source.
	 */
	public static class Factory implements ViewModelProvider.Factory {
		private final ViewModelCommonInjectables injectables;
		private final MeasurableParametersDataSource measurableParametersDataSource;

		@Inject
		public Factory(ViewModelCommonInjectables injectables, MeasurableParametersDataSource dataSource) {
			this.injectables = injectables;
			this.measurableParametersDataSource = dataSource;
		}

		@NonNull
		@Override
		@SuppressWarnings("unchecked")
		public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
			// isAssignableFrom accepts NotesFragmentViewModel itself or any supertype of it, such
			// as ViewModel, and rejects every other class.
			if (!modelClass.isAssignableFrom(NotesFragmentViewModel.class)) {
				throw new IllegalArgumentException("modelClass must be " + NotesFragmentViewModel.class.getName());
			} else {
				return (T) new NotesFragmentViewModel(injectables, measurableParametersDataSource);
			}
		}
	}
}
