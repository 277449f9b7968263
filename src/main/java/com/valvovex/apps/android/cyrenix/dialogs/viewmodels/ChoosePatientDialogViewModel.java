/*
 * Runs a two-panel "choose patient" dialog: one panel searches existing patients through a
 * PatientListViewController, the other fills in a new patient held in memory as an
 * IPatientAccount.Default. The activePanel BehaviorSubject drives the positive-button label,
 * whether that button is enabled, and the layout state. Form setters write into the new patient
 * and emit on PublishSubjects, which make the name, gender and validation streams read the patient
 * again. When the dialog input arrives, the record number controller is set up with a medical
 * business and the add-patient tab flag is emitted. On confirm, createPositiveDialogResult returns
 * either the wrapped selected account or the new account.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.NameParser;
import com.valvovex.apps.android.cyrenix.common.models.Gender;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IdentifierType;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAccountRecordNumberViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientListViewController;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.SingleSubject;

import java.util.Collections;
import java.util.Date;

import javax.inject.Inject;

import org.javatuples.Pair;

/**
 * The constructor is private, so instances come only from Factory; app, input(),
 * authenticatedUser, authenticatedUserMedicalBusiness, addDisposable and registerSubject are used
 * here without being declared in this class.
 */
public class ChoosePatientDialogViewModel extends DialogViewModelBase<ChoosePatientDialogViewModel.Input, ChoosePatientDialogViewModel.Result, Void>
{
	// ------------------------------------------------------------------------
	// DIALOG INPUT
	// ------------------------------------------------------------------------
	public static class Input implements Parcelable
	{
		/**
		 * A null value means there is no target business: the patient list is not narrowed, and
		 * the record number controller falls back to the user's own medical business.
		 */
		public Uri targetMedicalBusinessUri;

		public Input()
		{
			super();
		}

		/**
		 * Returns this so that construction and setting can be chained in one expression.
		 */
		public Input setTargetMedicalBusinessUri(Uri targetMedicalBusinessUri)
		{
			this.targetMedicalBusinessUri = targetMedicalBusinessUri;
			return this;
		}

		@Override
		public String toString()
		{
			return "Input{"
					+ "targetMedicalBusinessUri=" + targetMedicalBusinessUri
					+ '}';
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			// This is the only field written, and the Parcel constructor must read it back in the
			// same position.
			dest.writeParcelable(this.targetMedicalBusinessUri, flags);
		}

		protected Input(Parcel in)
		{
			// The Uri class loader is passed so that readParcelable can rebuild the Uri instance.
			this.targetMedicalBusinessUri = in.readParcelable(Uri.class.getClassLoader());
		}

		/**
		 * The Parcelable machinery uses this creator to rebuild Input instances and arrays from a
		 * Parcel.
		 */
		public static final Creator<Input> CREATOR = new Creator<Input>()
		{
			@Override
			public Input createFromParcel(Parcel source)
			{
				return new Input(source);
			}

			@Override
			public Input[] newArray(int size)
			{
				return new Input[size];
			}
		};
	}


	// ------------------------------------------------------------------------
	// DIALOG RESULT
	// ------------------------------------------------------------------------
	public static class Result
	{
		/**
		 * Set only when the search panel was active at confirm; newPatientAccount is then null.
		 */
		public final ServicePatientAccountWrapper selectedPatientAccountWrapper;
		/**
		 * Set only when the add panel was active at confirm; selectedPatientAccountWrapper is then
		 * null.
		 */
		public final IPatientAccount.Default newPatientAccount;

		private Result(ServicePatientAccountWrapper selectedPatientAccountWrapper, IPatientAccount.Default newPatientAccount)
		{
			this.selectedPatientAccountWrapper = selectedPatientAccountWrapper;
			this.newPatientAccount = newPatientAccount;
		}
	}


	// ------------------------------------------------------------------------
	// LAYOUT STATE
	// ------------------------------------------------------------------------
	public static enum ActivePanel
	{
		SearchExistingPatients, AddNewPatient
	}

	/**
	 * Its fields can only be set from inside the view model through the private setter, so views
	 * get a read-only snapshot of the panel.
	 */
	public static class LayoutState
	{
		private ActivePanel activePanel;


		private LayoutState() { }

		private LayoutState setActivePanel(ActivePanel activePanel)
		{
			this.activePanel = activePanel;
			return this;
		}


		public ActivePanel getActivePanel()
		{
			return activePanel;
		}

		@Override
		public String toString()
		{
			return "LayoutState{"
					+ "activePanel=" + activePanel
					+ '}';
		}
	}


	// ------------------------------------------------------------------------
	// VIEW BINDING INTERFACE
	// ------------------------------------------------------------------------
	@Override
	public Observable<Integer> titleResId()
	{
		// The title never changes, so one constant value is emitted.
		return Observable.just(R.string.text_dialog_title_choose_patient);
	}

	@Override
	public Observable<Integer> positiveButtonResId()
	{
		// Re-emits on every panel change; the subject starts at SearchExistingPatients, so the
		// first label is the select-patient text.
		return activePanel.map(new Function<ActivePanel, Integer>() {
			@Override
			public Integer apply(ActivePanel activePanel)
			{
				if (activePanel == ActivePanel.AddNewPatient)
					return R.string.text_add_patient_and_schedule;
				else
					return R.string.text_select_patient_and_schedule;
			}
		});
	}

	@Override
	public Observable<Integer> neutralButtonResId()
	{
		return Observable.just(R.string.text_cancel);
	}

	@Override
	public Observable<Boolean> canDoPositiveAction()
	{
		// switchMap drops the previous panel's inner stream, so add-form validation stops driving
		// the button while the search panel is shown, and the other way round.
		return activePanel.switchMap(new Function<ActivePanel, Observable<Boolean>>()
		{
			@Override
			public Observable<Boolean> apply(ActivePanel activePanel)
			{
				if (activePanel == ActivePanel.AddNewPatient)
				{
					// combineLatest gives no value until both sources have emitted, then checks
					// again each time a validation signal fires or the validating flag changes.
					return Observable.combineLatest(
							RxUtils.signalNowAndWhen(validateNewPatientFormSignals),
							recordNumberViewController.recordNumberIsValidating(),
							// A first name, a last name and, when a record number has been
							// entered, a validated record number are required before the
							// positive button is enabled. Nothing is allowed while the record
							// number is still validating.
							new BiFunction<Object, Boolean, Boolean>()
							{
								@Override
								public Boolean apply(Object o, Boolean recordNumberIsValidating)
								{
									if (recordNumberIsValidating) return false;

									// The checks read the live patient object instead of the
									// signal value, because the signal carries no data.
									final IPatient localPatient = patient();
									if (Utils.isBlank(localPatient.getGivenName())) return false;
									// An empty last-name field still passes when tempLastName
									// holds a last name parsed from the first-name text.
									// The first-name text is split into the patient's name
									// fields when the dialog is confirmed.
									if (Utils.isBlank(localPatient.getFamilyName())
											&& Utils.isBlank(tempLastName))
										return false;
									// The record number is optional: for example, an empty field
									// passes, but a typed number that has not yet been validated
									// blocks the button.
									if (!Utils.isBlank(recordNumberViewController.getRecordNumber())
											&& !recordNumberViewController.isRecordNumberValidated())
										return false;

									return true;
								}
							});
				}
				else // ActivePanel.SearchExistingPatients
				{
					// On the search panel the button follows the list's current selection, mapped
					// to a boolean.
					return patientListViewController.observables.selectedPatientAccount()
							.map(RxUtils.FUNCTION_PRESENT);
				}
			}
		});
	}

	/**
	 * Exposed so the view can bind the patient search list directly.
	 */
	public final PatientListViewController patientListViewController;
	/**
	 * Exposed so the view can bind the record number field; this view model owns it and disposes
	 * of it.
	 */
	public final PatientAccountRecordNumberViewController recordNumberViewController;

	public Observable<ActivePanel> activePanel()
	{
		// hide() stops callers from casting back to the subject and pushing panel values.
		return activePanel.hide();
	}

	public Observable<LayoutState> layoutState()
	{
		// A fresh LayoutState is built for each panel emission, so snapshots already sent out
		// never change.
		return activePanel.map(new Function<ActivePanel, LayoutState>() {
			@Override
			public LayoutState apply(ActivePanel activePanel)
			{
				return new LayoutState().setActivePanel(activePanel);
			}
		});
	}

	/**
	 * The guard skips requests for the panel already shown; re-emitting would rebuild the layout
	 * and restart the inner stream in canDoPositiveAction.
	 */
	public final Consumer<? super Object> consumeShowSearchExistingPatientsPanelRequest = new Consumer<Object>() {
		@Override
		public void accept(Object o) throws Exception
		{
			if (activePanel.getValue() == ActivePanel.SearchExistingPatients) return;

			activePanel.onNext(ActivePanel.SearchExistingPatients);
		}
	};

	/**
	 * Same guard as the search request, so repeated taps on the add tab emit nothing.
	 */
	public final Consumer<? super Object> consumeShowAddPatientPanelRequest = new Consumer<Object>() {
		@Override
		public void accept(Object o) throws Exception
		{
			if (activePanel.getValue() == ActivePanel.AddNewPatient) return;

			activePanel.onNext(ActivePanel.AddNewPatient);
		}
	};

	public Observable<Pair<String[], String>> honorificPrefixesAndSelection()
	{
		// The array and the current prefix are read when this method is called, not on each
		// subscription, because Observable.just takes a ready value.
		return Observable.just(Pair.with(
				app.getResources().getStringArray(R.array.array_honorific_prefixes_patient),
				patient().getHonorificPrefix()));
	}

	public Observable<Optional<Gender>> gender()
	{
		// Emits at once and again whenever setHonorificPrefix infers a gender, so the gender
		// control follows the prefix.
		return RxUtils.signalNowAndWhen(refreshPatientGenderSignals)
				.map(new Function<Object, Optional<Gender>>() {

					@Override
					public Optional<Gender> apply(Object o) throws Exception
					{
						return Optional.fromNullable(patient().getGender());
					}
				});
	}

	public Observable<Optional<Date>> birthdate()
	{
		// A snapshot of the birthdate at call time; later changes through setBirthdate are not
		// re-emitted.
		return Observable.just(Optional.fromNullable(patient().getBirthdate()));
	}

	public Observable<Integer> identifierTypeResId()
	{
		// Only the first identifier is looked at; with no identifier, or one with no type, the
		// Aadhaar label is used.
		final IPerson.Identifier identifier = Utils.getFirstElement(patient().getIdentifiers());
		final IdentifierType idType = (identifier != null ? identifier.getIdentifierType() : null);

		if (idType == null) return Observable.just(R.string.text_patient_aadhaar_number);

		switch (idType)
		{
			case SSN:
				return Observable.just(R.string.text_patient_ssn);

			// Aadhaar and any type not listed share the same label.
			case Aadhaar:
			default:
				return Observable.just(R.string.text_patient_aadhaar_number);
		}
	}

	public Observable<CharSequence> identifier()
	{
		final IPerson.Identifier identifier = Utils.getFirstElement(patient().getIdentifiers());
		final String id = (identifier != null ? identifier.getIdentifier() : null);
		// An empty string stands in for a missing identifier, so the field shows blank rather than
		// null.
		return Observable.just(Utils.defaultString(id, ""));
	}

	public Observable<Optional<PhoneNumber>> phone()
	{
		return Observable.just(Optional.fromNullable(patient().getPhone()));
	}

	public Observable<CharSequence> emailAddress()
	{
		return Observable.just(Utils.defaultString(patient().getEmailAddress(), ""));
	}

	public Observable<CharSequence> honorificPrefix()
	{
		// The four name streams read the patient again each time refreshPatientNameSignals fires,
		// which happens when setFirstNameAndSplitIfPossible spreads one typed name over several
		// fields.
		return RxUtils.signalNowAndWhen(refreshPatientNameSignals)
				.map(new Function<Object, CharSequence>() {
					@Override
					public CharSequence apply(Object signal)
					{
						return Utils.defaultString(patient().getHonorificPrefix(), "");
					}
				});
	}

	public Observable<CharSequence> firstName()
	{
		return RxUtils.signalNowAndWhen(refreshPatientNameSignals)
				.map(new Function<Object, CharSequence>() {
					@Override
					public CharSequence apply(Object signal)
					{
						return Utils.defaultString(patient().getGivenName(), "");
					}
				});
	}

	public Observable<CharSequence> middleName()
	{
		return RxUtils.signalNowAndWhen(refreshPatientNameSignals)
				.map(new Function<Object, CharSequence>() {
					@Override
					public CharSequence apply(Object signal)
					{
						return Utils.defaultString(patient().getAdditionalName(), "");
					}
				});
	}

	public Observable<CharSequence> lastName()
	{
		return RxUtils.signalNowAndWhen(refreshPatientNameSignals)
				.map(new Function<Object, CharSequence>() {
					@Override
					public CharSequence apply(Object signal)
					{
						return Utils.defaultString(patient().getFamilyName(), "");
					}
				});
	}

	public Observable<Boolean> addPatientTabEnabled()
	{
		// Subscribers wait until the input subscription calls onSuccess, and then get that single
		// value.
		return addPatientTabEnabled.toObservable();
	}

	/**
	 * Blank text becomes null, which clears the identifier list; a non-blank value replaces the
	 * list with a single identifier typed Aadhaar.
	 */
	public final Consumer<CharSequence> setIdentifier = new Consumer<CharSequence>() {
		@Override
		public void accept(CharSequence value) throws Exception
		{
			final String newValue = Utils.nullIfBlank(value);

			final IPerson.Identifier existingIdentifier = Utils.getFirstElement(patient().getIdentifiers());
			if (Utils.areObjectsEqual(existingIdentifier, newValue, true)) return;

			if (newValue != null)
				patient().setIdentifiers(Collections.singletonList(new IPerson.Identifier(newValue, IdentifierType.Aadhaar)));
			else
				patient().setIdentifiers(null);
		}
	};

	/**
	 * Like the other simple setters, it normalizes the value, returns early when nothing changed,
	 * and writes otherwise; it does not trigger validation, because the phone does not affect the
	 * positive button.
	 */
	public final Consumer<Optional<PhoneNumber>> setPhone = new Consumer<Optional<PhoneNumber>>() {
		@Override
		public void accept(Optional<PhoneNumber> value) throws Exception
		{
			final PhoneNumber newValue = value.orNull();
			if (Utils.areObjectsEqual(patient().getPhone(), newValue, true)) return;

			patient().setPhone(newValue);
		}
	};

	public final Consumer<CharSequence> setEmailAddress = new Consumer<CharSequence>() {
		@Override
		public void accept(CharSequence value) throws Exception
		{
			// Blank input is stored as null, so an emptied field and a field never touched look
			// the same.
			final String newValue = Utils.nullIfBlank(value);
			if (Utils.areObjectsEqual(patient().getEmailAddress(), newValue, true)) return;

			patient().setEmailAddress(newValue);
		}
	};

	public final Consumer<Optional<String>> setHonorificPrefix = new Consumer<Optional<String>>() {
		@Override
		public void accept(Optional<String> value) throws Exception
		{
			final String newValue = value.orNull();

			if (Utils.areObjectsEqual(patient().getHonorificPrefix(), newValue, true)) return;
			// The prefix is stored before the gender is inferred, so the gender check below
			// compares against the current patient.
			patient().setHonorificPrefix(newValue);

			// The honorific prefix may imply a gender; apply it when one resolves.
			final Gender newGender = PatientAccountHelper.resolveGenderFromHonorificPrefix(newValue, app);
			// For example, if the new prefix resolves to a gender different from the stored one,
			// the gender is overwritten and the gender stream refreshes; a null result leaves any
			// gender already chosen in place.
			if (newGender != null && !Utils.areObjectsEqual(newGender, patient().getGender(), true))
			{
				patient().setGender(newGender);
				// Only this path emits a gender refresh; setGender does not, so a user's own
				// choice is not echoed back to the control.
				refreshPatientGenderSignals.onNext(RxUtils.SIGNAL);
			}
		}
	};

	public final Consumer<Optional<Gender>> setGender = new Consumer<Optional<Gender>>() {
		@Override
		public void accept(Optional<Gender> value) throws Exception
		{
			final Gender newValue = value.orNull();
			// Both sides may be null, for example when the gender was never set and the control is
			// cleared.
			if (Utils.areObjectsEqual(patient().getGender(), newValue, true))  return;

			patient().setGender(newValue);
		}
	};

	public final Consumer<Optional<Date>> setBirthdate = new Consumer<Optional<Date>>()
	{
		@Override
		public void accept(Optional<Date> value) throws Exception
		{
			final Date newValue = value.orNull();
			if (Utils.areObjectsEqual(patient().getBirthdate(), newValue, true)) return;

			patient().setBirthdate(newValue);
		}
	};

	public final Consumer<CharSequence> setFirstName = new Consumer<CharSequence>() {
		@Override
		public void accept(CharSequence value) throws Exception
		{
			// Any change made to first name invalidates a last name found by parsing it.
			tempLastName = null;

			// The clear above runs before the equality check, so even unchanged text drops the
			// earlier parse result.
			final String newValue = Utils.nullIfBlank(value);
			if (Utils.areObjectsEqual(patient().getGivenName(), newValue, true)) return;

			// The given name keeps the whole typed text; a parsed last name goes only into
			// tempLastName, and the patient's family name is not touched while typing.
			patient().setGivenName(newValue);

			if (newValue != null)
			{
				// Parse the entered name to find a possible last name.
				final NameParser parser = new NameParser(
						app.getResources().getStringArray(R.array.array_name_parser_prefixes),
						app.getResources().getStringArray(R.array.array_name_parser_suffixes));
				// The parser is built with prefix and suffix lists from resources on every change.
				parser.parse(newValue);

				// For example, if the parser finds a last name in the typed text, tempLastName
				// holds it, and the positive button can be enabled while the last-name field is
				// still empty.
				tempLastName = Utils.nullIfBlank(parser.getLastName());
			}

			// Validation runs after a first name is cleared as well as after one is set, since
			// either can change whether the button is enabled.
			triggerValidation();
		}
	};

	public final Consumer<CharSequence> setFirstNameAndSplitIfPossible = new Consumer<CharSequence>() {
		@Override
		public void accept(CharSequence value) throws Exception
		{
			// First, clear any temp last name that we may have from live as you type and next.
			tempLastName = null;

			// Unlike setFirstName, this path writes the parsed parts straight into the patient's
			// name fields instead of keeping them in tempLastName.
			final String newValue = Utils.nullIfBlank(value);

			// Second, if the value has content, try to split.
			if (newValue != null)
			{
				// If the name parser was able to apply the person's name, then notify that
				// we need to refresh the name signals. Otherwise, just use the new value
				// as the first name.
				if (PatientAccountHelper.applyPersonNameUsingNameParser(newValue, patient(), app))
					refreshPatientNameSignals.onNext(RxUtils.SIGNAL);
				else
				{
					// When the parser cannot split the text, the whole text becomes the given
					// name, with the usual skip when nothing changed.
					if (Utils.areObjectsEqual(patient().getGivenName(), newValue, true)) return;

					patient().setGivenName(newValue);
				}
			}
			// If the newValue is null, then first name is being set to empty.
			else
			{
				// A cleared field stores a null given name, which the validation then rejects.
				if (Utils.areObjectsEqual(patient().getGivenName(), newValue, true)) return;

				patient().setGivenName(newValue);
			}

			// This runs after either branch so the button state matches the new name fields.
			triggerValidation();
		}
	};

	public final Consumer<CharSequence> setMiddleName = new Consumer<CharSequence>() {
		@Override
		public void accept(CharSequence value) throws Exception
		{
			final String newValue = Utils.nullIfBlank(value);
			if (Utils.areObjectsEqual(patient().getAdditionalName(), newValue, true)) return;

			patient().setAdditionalName(newValue);
		}
	};

	public final Consumer<CharSequence> setLastName = new Consumer<CharSequence>()
	{
		@Override
		public void accept(CharSequence value) throws Exception
		{
			// A last-name change triggers validation because the last name is one of the required
			// fields.
			final String newValue = Utils.nullIfBlank(value);
			if (Utils.areObjectsEqual(patient().getFamilyName(), newValue, true)) return;

			patient().setFamilyName(newValue);

			triggerValidation();
		}
	};

	public final Consumer<CharSequence> setRecordNumber = new Consumer<CharSequence>()
	{
		@Override
		public void accept(CharSequence value) throws Exception
		{
			// The record number belongs to the patient account, not to the patient, so it is
			// written on the account itself.
			final IPatientAccount.Default localPatientAccount = patientAccount();
			final String newValue = Utils.nullIfBlank(value);
			// When the controller reports no validated number, the empty string it emits becomes
			// null here, which clears the stored record number.
			if (Utils.areObjectsEqual(localPatientAccount.getRecordNumber(), newValue, true)) return;

			localPatientAccount.setRecordNumber(newValue);
		}
	};

	/**
	 * Read once from preferences in the constructor and never updated afterwards.
	 */
	private final String userCountry;
	public String getUserCountry()
	{
		return userCountry;
	}


	// ------------------------------------------------------------------------
	// IMPLEMENTATION DETAIL
	// ------------------------------------------------------------------------
	private final PublishSubject<Object> refreshPatientNameSignals = PublishSubject.create();
	/**
	 * Fired after a prefix change infers a new gender; gender() listens to it.
	 */
	private final PublishSubject<Object> refreshPatientGenderSignals = PublishSubject.create();
	/**
	 * Fired by triggerValidation; the add-panel button check listens to it.
	 */
	private PublishSubject<Object> validateNewPatientFormSignals = PublishSubject.create();
	/**
	 * Emits at most one success: whether the medical business in use allows creating patient
	 * accounts.
	 */
	private SingleSubject<Boolean> addPatientTabEnabled = SingleSubject.create();

	private final ServiceModelWrapperFactory serviceModelWrapperFactory;

	/**
	 * Last name parsed out of the first-name text. It enables the positive button, and the
	 * first-name text is split when the dialog is confirmed.
	 */
	private String tempLastName;
	/**
	 * The form edits this object in place; patient() casts its patient to IPatient.Default, which
	 * holds because it is created as one here.
	 */
	private IPatientAccount.Default newPatientAccount = new IPatientAccount.Default().setPatient(new IPatient.Default());
	/**
	 * The dialog opens on the search panel, and getValue() always has a value because the subject
	 * is created with a default.
	 */
	private BehaviorSubject<ActivePanel> activePanel = BehaviorSubject.createDefault(ActivePanel.SearchExistingPatients);

	private ChoosePatientDialogViewModel(
			CyreNixApplication app,
			Environments environments,
			PatientService patientService,
			PatientListViewController.Factory patientListViewControllerFactory,
			ServiceModelWrapperFactory serviceModelWrapperFactory)
	{
		super(app);

		this.serviceModelWrapperFactory = serviceModelWrapperFactory;
		// The user's country comes from preferences, read through the environments and app.
		this.userCountry = PreferencesHelper.getCountry(environments, app);

		// The search page size comes from an integer resource, and the medical business filter
		// below is derived from the dialog input.
		this.patientListViewController = patientListViewControllerFactory.newInstance(
				false,
				true,
				false,
				app.getResources().getInteger(R.integer.mypatients_patient_search_pagesize),
				Observable.just(PatientListViewController.PatientListFilter.None),
				// If a medical business URI exists for the input, then limit the patients to those associated
				// with that medical business - otherwise, any associated patient will be displayed.
				input().map(new Function<Input, Optional<Pair<IMedicalBusiness, IPrescriber>>>() {
					@Override
					public Optional<Pair<IMedicalBusiness, IPrescriber>> apply(Input input)
					{
						// With no target business the filter is absent, so the list is not
						// narrowed.
						if (input.targetMedicalBusinessUri == null) return Optional.absent();

						// Only the medical business is used; the prescriber is left empty.
						final IMedicalBusiness medicalBusiness = UserHelper.getMedicalBusinessWithUri(authenticatedUser, input.targetMedicalBusinessUri);
						// A target URI that matches none of the user's medical businesses also
						// leaves the list unfiltered.
						if (medicalBusiness == null) return Optional.absent();

						// Only the medical business is passed to the filter; the prescriber slot
						// of the pair is null.
						return Optional.of(Pair.with(medicalBusiness, (IPrescriber) null));
					}
				}),
				null,
				true,
				Observable.empty(),
				Observable.empty());

		this.recordNumberViewController = new PatientAccountRecordNumberViewController(app, patientService);
		// The number starts out editable; the input subscription below may turn editing off.
		this.recordNumberViewController.setRecordNumberEditable(true);

		// The controller is disposed together with this view model, and the next subscription
		// copies every validated record number into the new account through setRecordNumber.
		addDisposable(this.recordNumberViewController);

		// SUBSCRIBE: Setting the record number when the controller has a validated record number.
		addDisposable(
				this.recordNumberViewController.validatedRecordNumber()
						.map(RxUtils.FUNCTION_EMPTY_STRING_IF_ABSENT)
						.doOnNext(setRecordNumber)
						.subscribe());

		// SUBSCRIBE: Configuring the record number view controller when the input arrives.
		addDisposable(
				input().subscribe(new Consumer<Input>() {
					// Each input sets up the record number controller and emits the add-patient
					// tab flag.
					@Override
					public void accept(Input input) throws Exception
					{
						// Use the target medical business if it exists and is found or use the user's
						// medical business for new patients.
						IMedicalBusiness medicalBusiness;
						// A null URI, or a URI that does not match one of the user's businesses,
						// falls back to the authenticated user's own medical business.
						if (input.targetMedicalBusinessUri == null)
							medicalBusiness = authenticatedUserMedicalBusiness;
						else
						{
							medicalBusiness = UserHelper.getMedicalBusinessWithUri(authenticatedUser, input.targetMedicalBusinessUri);
							if (medicalBusiness == null)
								medicalBusiness = authenticatedUserMedicalBusiness;
						}
						recordNumberViewController.setMedicalBusiness(medicalBusiness, true);

						// With a record number pattern the number is managed and cannot be edited;
						// without one it is not managed and can be edited by hand.
						recordNumberViewController.setRecordNumberIsManaged(medicalBusiness.getPatientAccountRecordNumberPattern() != null);
						recordNumberViewController.setRecordNumberEditable(medicalBusiness.getPatientAccountRecordNumberPattern() == null);

						// A SingleSubject keeps only its first success, so only the first input
						// decides whether the add-patient tab is enabled.
						addPatientTabEnabled.onSuccess(medicalBusiness.isCanCreatePatientAccounts());
					}
				}));

		// The panel subject and the three signal subjects are passed to the base class's
		// registerSubject.
		registerSubject(this.activePanel);
		registerSubject(this.refreshPatientNameSignals);
		registerSubject(this.refreshPatientGenderSignals);
		registerSubject(this.validateNewPatientFormSignals);
	}

	@Override
	protected Result createPositiveDialogResult()
	{
		// The active panel at confirm time decides which half of the Result is filled.
		if (activePanel.getValue() == ActivePanel.AddNewPatient)
		{
			// For example, with the first name "Jane Doe", an empty last name and tempLastName
			// "Doe", the given name is split by the parser, and if the family name is still blank
			// afterwards, tempLastName is used.
			if (Utils.isBlank(patient().getFamilyName()) && !Utils.isBlank(tempLastName))
			{
				PatientAccountHelper.applyPersonNameUsingNameParser(patient().getGivenName(), patient(), app);
				if (Utils.isBlank(patient().getFamilyName()))
					patient().setFamilyName(tempLastName);
			}
			// The account is handed back as it is, with no copy taken.
			return new Result(null, newPatientAccount);
		}
		else
			return new Result(serviceModelWrapperFactory.wrapPatientAccount(patientListViewController.getSelectedPatientAccount()), null);
	}

	/**
	 * The cast depends on newPatientAccount having been created with an IPatient.Default.
	 */
	private IPatient.Default patient()
	{
		return (IPatient.Default)newPatientAccount.getPatient();
	}

	private IPatientAccount.Default patientAccount()
	{
		return newPatientAccount;
	}

	/**
	 * Sends one signal to the add-panel validation that feeds canDoPositiveAction.
	 */
	private void triggerValidation()
	{
		validateNewPatientFormSignals.onNext(RxUtils.SIGNAL);
	}


	/**
	 * Holds the injected dependencies so the ViewModelProvider can build the view model, whose
	 * constructor is private.
	 */
	static public class Factory implements ViewModelProvider.Factory
	{
		private final CyreNixApplication app;
		private final Environments environments;
		private final PatientService patientService;
		private final PatientListViewController.Factory patientListViewControllerFactory;
		private final ServiceModelWrapperFactory serviceModelWrapperFactory;

		@Inject
		Factory(CyreNixApplication app,
				Environments environments,
				PatientService patientService,
				PatientListViewController.Factory patientListViewControllerFactory,
				ServiceModelWrapperFactory serviceModelWrapperFactory)
		{
			this.app = app;
			this.environments = environments;
			this.patientService = patientService;
			this.patientListViewControllerFactory = patientListViewControllerFactory;
			this.serviceModelWrapperFactory = serviceModelWrapperFactory;
		}

		@Override
		public <T extends ViewModel> T create(Class<T> modelClass)
		{
			// The check uses isAssignableFrom, so any requested class that
			// ChoosePatientDialogViewModel can be assigned to is accepted; anything else throws.
			if (!modelClass.isAssignableFrom(ChoosePatientDialogViewModel.class))
				throw new IllegalArgumentException("modelClass must be " + ChoosePatientDialogViewModel.class.getName());

			@SuppressWarnings("unchecked")
			final T newViewModel = (T)new ChoosePatientDialogViewModel(app, environments, patientService, patientListViewControllerFactory, serviceModelWrapperFactory);
			return newViewModel;
		}
	}


	// ------------------------------------------------------------------------
	// INPUT AND OBSERVER
	// ------------------------------------------------------------------------
	public static class InputAndObserver extends DialogInputAndViewModelObserver<Input, ChoosePatientDialogViewModel>
	{
		/**
		 * A shared factory that pairs a dialog Input with an observer of this view model type.
		 */
		public static final DialogInputAndViewModelObserverFactory<Input, Result, Void, ChoosePatientDialogViewModel> FACTORY
				= new DialogInputAndViewModelObserverFactory<Input, Result, Void, ChoosePatientDialogViewModel>() {
			@Override
			public DialogInputAndViewModelObserver<Input, ChoosePatientDialogViewModel> createDialogInputAndViewModelObserver(Input input, DialogViewModelObserver<ChoosePatientDialogViewModel> observer)
			{
				return new InputAndObserver(input, observer);
			}
		};

		public InputAndObserver(Input input, DialogViewModelObserver<ChoosePatientDialogViewModel> observer)
		{
			super(input, observer);
		}

		@Override
		public Class<ChoosePatientDialogViewModel> getViewModelClass()
		{
			return ChoosePatientDialogViewModel.class;
		}
	}
}
