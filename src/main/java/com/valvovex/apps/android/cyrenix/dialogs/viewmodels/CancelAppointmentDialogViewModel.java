/*
 * Backs a dialog that confirms cancelling a scheduled appointment and collects the cancellation
 * reason. setInput seeds a BehaviorSubject with a fresh update object that carries either a
 * default reason or the appointment's existing reason and other-text.
 * cancellationReasonsAndSelection turns that update into the reason list and current selection for
 * the view, and the setCancellationReason consumer writes the user's pick back into the same
 * object. createPositiveDialogResult hands that object back as the dialog's result. There are two
 * index-paired resource arrays for staff and two for patients, and the input's isPatientInitiated
 * flag picks which pair applies; it also trims the appointment description down to time and notes.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.AppointmentHelper;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessConfigurationAsset;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Date;

import javax.inject.Inject;

import org.javatuples.Pair;

public class CancelAppointmentDialogViewModel
		extends DialogViewModelBase<CancelAppointmentDialogViewModel.Input, IScheduledPatientEncounter.Default, Void> {
	/**
	 * Source of the primary business configuration asset, fetched only when describing a
	 * staff-initiated cancellation so its reason line can be formatted.
	 */
	private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;

	/**
	 * Display strings for staff-initiated cancellation. Entry i pairs with entry i of
	 * cancellationReasonEnumValues, so the two resource arrays must keep the same length and
	 * order.
	 */
	private final String[] cancellationReasons;
	private final String[] cancellationReasonEnumValues;
	/**
	 * Patient-side counterparts of the two arrays above, paired by index in the same way.
	 */
	private final String[] cancellationReasonsPatient;
	private final String[] cancellationReasonEnumValuesPatient;

	/**
	 * Holds the pending update. Its current value is read for the dialog result, so it is null
	 * until setInput first emits.
	 */
	private BehaviorSubject<IScheduledPatientEncounter.Default> appointmentUpdate = BehaviorSubject.create();

	private CancelAppointmentDialogViewModel(CyreNixApplication app, CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
		super(app);
		this.cachedMedicalBusinessDataContainer = cachedMedicalBusinessDataContainer;
		// All four arrays are loaded once here. The index lookups in
		// cancellationReasonsAndSelection and setCancellationReason depend on the display array
		// and enum array of each pair lining up.
		cancellationReasons = app.getResources().getStringArray(R.array.array_appointment_cancellationreason_displaystrings);
		cancellationReasonEnumValues = app.getResources().getStringArray(R.array.array_appointment_cancellationreason_enumvalues);
		cancellationReasonsPatient = app.getResources().getStringArray(R.array.array_appointment_cancellationreason_patient_displaystrings);
		cancellationReasonEnumValuesPatient = app.getResources().getStringArray(R.array.array_appointment_cancellationreason_patient_enumvalues);

		registerSubject(appointmentUpdate);
	}

	@Override
	public void setInput(Input input) {
		super.setInput(input);

		// Starts empty on every setInput. If the appointment already has a reason or other-text,
		// no default is set and the existing values are carried over.
		final IScheduledPatientEncounter.Default appointmentUpdate = new IScheduledPatientEncounter.Default();

		// default the cancellation reason based on whether the appt is in the past, unless either the reason or
		// the reason other is currently set
		if ((input.appointment.getCancellationReason() == null) && (input.appointment.getCancellationReasonOther() == null)) {
			// Compared against the device clock when setInput runs. Example: a staff member
			// cancelling an appointment that started an hour ago gets PatientNoShow, a patient
			// cancelling the same one gets PatientSchedulingConflict, and any appointment starting
			// after now gets NoLongerNeeded whoever cancels.
			if (input.appointment.getStartTime().before(new Date())) {
				if(input.isPatientInitiated){
					appointmentUpdate.setCancellationReason(Utils.defaultValue(input.appointment.getCancellationReason(), IScheduledPatientEncounter.CancellationReason.PatientSchedulingConflict));
				}else {
					appointmentUpdate.setCancellationReason(Utils.defaultValue(input.appointment.getCancellationReason(), IScheduledPatientEncounter.CancellationReason.PatientNoShow));
				}
			} else {
				appointmentUpdate.setCancellationReason(Utils.defaultValue(input.appointment.getCancellationReason(), IScheduledPatientEncounter.CancellationReason.NoLongerNeeded));
			}
		} else {
			// Both values are copied even when only one is set, so a null reason with other-text
			// stays null here, and the picker later preselects the other-text.
			appointmentUpdate.setCancellationReason(input.appointment.getCancellationReason());
			appointmentUpdate.setCancellationReasonOther(input.appointment.getCancellationReasonOther());
		}

		// Emitting replaces the previous value, so edits made through setCancellationReason for an
		// earlier input are dropped.
		this.appointmentUpdate.onNext(appointmentUpdate);
	}

	@Override
	protected IScheduledPatientEncounter.Default createPositiveDialogResult() {
		// Returns the same mutable instance that setCancellationReason edits, so the result
		// reflects the last selection; it is null if setInput never ran.
		return appointmentUpdate();
	}

	/**
	 * Emits the descriptive text shown in the dialog, built from the first input only because of
	 * take(1).
	 */
	public Observable<CharSequence> appointmentDescription() {
		return input()
				.take(1)
				.flatMap(new Function<Input, ObservableSource<CharSequence>>() {
					@Override
					public ObservableSource<CharSequence> apply(@NonNull final Input input)
							throws Exception {
						// Patient-initiated dialogs never show the reason line, so they skip the
						// asset fetch and use an absent Optional. Staff dialogs wrap the fetched
						// asset in an Optional so both branches have the same type.
						return ((input.isPatientInitiated) ?
								Single.just(Optional.<MedicalBusinessConfigurationAsset>absent()) :
								cachedMedicalBusinessDataContainer.getPrimaryMedicalBusinessConfigurationAsset().map(RxUtils.<MedicalBusinessConfigurationAsset>functionWrapWithOptional()))
								.flatMapObservable(new Function<Optional<MedicalBusinessConfigurationAsset>, ObservableSource<CharSequence>>() {
									@Override
									public ObservableSource<CharSequence> apply(
											@NonNull final Optional<MedicalBusinessConfigurationAsset> patientChartSoapNoteConfigurationAsset)
											throws Exception {
										// Lines are joined with "\n" separators, and the first
										// line is always the start time.
										return Observable.just(input.appointment).map(new Function<IScheduledPatientEncounter, CharSequence>() {
											@Override
											public CharSequence apply(@NonNull IScheduledPatientEncounter appointment) throws Exception {
												final SpannableStringBuilder details = new SpannableStringBuilder();

												// appointment time
												final String apptStartTimeString = AppointmentHelper.getAppointmentStartTimeString(appointment, locale, app);
												// The prefix wording differs for a past and an
												// upcoming start, judged against the current time
												// when the text is built.
												if (appointment.getStartTime().before(new Date()))
													details.append(app.getString(R.string.text_appointment_starttime_prefix_past, apptStartTimeString));
												else
													details.append(app.getString(R.string.text_appointment_starttime_prefix, apptStartTimeString));

												// Staff-initiated dialogs add up to three lines:
												// another attending clinician, the patient name and
												// the appointment reason. Patient-initiated ones
												// show only the time and the notes.
												if(!input.isPatientInitiated) {
													// VIP Return (if available)
													if (appointment.getPrincipalParticipant() != null &&
															!appointment.getPrincipalParticipant().getURI().equals(authenticatedUserUri)) {
														// The clinician line appears only when the principal
														// participant is someone other than the signed-in
														// user.
														details.append("\n");
														// When the appointment belongs to a business other
														// than the signed-in user's, the line is italicized
														// and names that business. A null business URI takes
														// the plain branch.
														if (appointment.getMedicalBusinessUri() != null && !appointment.getMedicalBusinessUri().equals(authenticatedUserMedicalBusinessUri)) // across business
															details.append(Utils.italicize(app.getString(R.string.text_patient_dashboard_vip_physician_name_with_business, appointment.getPrincipalParticipant().getOrConstructFullName(), appointment.getMedicalBusinessName())));
														else
															details.append(app.getString(R.string.text_patient_dashboard_vip_physician_name, appointment.getPrincipalParticipant().getOrConstructFullName()));
													}

													// patient name
													details.append("\n");
													details.append(app.getString(R.string.text_upcoming_appt_patient, input.account.getPatient().getOrConstructFullName()));

													// reason
													details.append("\n");
													// orNull passes null to the helper when no asset was
													// fetched.
													details.append(app.getString(R.string.text_upcoming_appt_reason,
															AppointmentHelper.getAppointmentReasonString(appointment, patientChartSoapNoteConfigurationAsset.orNull(), app)));
												}

												// notes (if any)
												if (Utils.isNotBlank(appointment.getStartNotes())) {
													// Notes are added for both audiences, but only when
													// they contain non-blank text.
													details.append("\n");
													details.append(app.getString(R.string.text_upcoming_appt_notes, appointment.getStartNotes()));
												}

												// Returns the builder itself so spans such as the
												// italic clinician line survive as a CharSequence.
												return details;
											}
										});
									}
								});
					}
				});
	}


	/**
	 * Emits the display list plus the string to preselect, again on each emission of the update
	 * subject. The audience is fixed by the first input.
	 */
	public Observable<Pair<String[], String>> cancellationReasonsAndSelection() {
		return input().take(1).flatMap(new Function<Input, ObservableSource<Pair<String[], String>>>() {
			@Override
			public ObservableSource<Pair<String[], String>> apply(@NonNull final Input input) throws Exception {
				return appointmentUpdate.map(new Function<IScheduledPatientEncounter.Default, Pair<String[], String>>() {
					@Override
					public Pair<String[], String> apply(@NonNull final IScheduledPatientEncounter.Default update) throws Exception {

						String[] cancellationReasonDisplayStrings = null;
						String[] cancellationReasonEnumValues = null;
							// The display array and enum array are chosen by the same flag, so an
							// index found in one is valid for the other.
							cancellationReasonDisplayStrings = (input.isPatientInitiated) ? cancellationReasonsPatient : cancellationReasons;
							cancellationReasonEnumValues = (input.isPatientInitiated) ? cancellationReasonEnumValuesPatient : CancelAppointmentDialogViewModel.this.cancellationReasonEnumValues;

						// Other or a missing reason preselects the free text, which may be null;
						// for example, Other with other-text "Family emergency" preselects that
						// text. Otherwise the enum name is looked up in the enum array and the
						// display string at the same index is used, so a name found third in the
						// enum array preselects the third display string.
						if (update.getCancellationReason() == IScheduledPatientEncounter.CancellationReason.Other
								|| update.getCancellationReason() == null)
							return Pair.with(
									cancellationReasonDisplayStrings,
									update.getCancellationReasonOther());
						else
							return Pair.with(
									cancellationReasonDisplayStrings,
									cancellationReasonDisplayStrings[Utils.getIndexOfString(update.getCancellationReason().toString(), cancellationReasonEnumValues)]);


					}
				});
			}
		});
	}

	/**
	 * Button and title labels are constant and do not depend on the input.
	 */
	@Override
	public Observable<Integer> neutralButtonResId() {
		return Observable.just(R.string.text_appointment_do_not_cancel);
	}

	@Override
	public Observable<Integer> positiveButtonResId() {
		return Observable.just(R.string.text_appointment_cancel_appointment);
	}

	@Override
	public Observable<Integer> titleResId() {
		return Observable.just(R.string.text_dialog_title_appointment_cancel);
	}

	/**
	 * Receives the text the user picked or typed and stores the matching reason on the pending
	 * update. It does nothing before setInput has run, or when the text is absent or blank.
	 */
	public final Consumer<Optional<String>> setCancellationReason = new Consumer<Optional<String>>() {
		@Override
		public void accept(Optional<String> cancellationReasonSelectedString) throws Exception {
			final IScheduledPatientEncounter.Default appointmentUpdate = appointmentUpdate();
			if (appointmentUpdate == null)
				return;

			final String newOtherCancellationReason = Utils.nullIfBlank(cancellationReasonSelectedString.orNull());
			if (newOtherCancellationReason == null)
				return;

			// Uses the same audience-based pair as cancellationReasonsAndSelection, so a chosen
			// display string maps back to the enum it was shown for.
			String[] cancellationReasons = (input.isPatientInitiated) ? cancellationReasonsPatient : CancelAppointmentDialogViewModel.this.cancellationReasons;
			String[] cancellationReasonEnumValues = (input.isPatientInitiated) ? cancellationReasonEnumValuesPatient : CancelAppointmentDialogViewModel.this.cancellationReasonEnumValues;

			// determine the cancellation reason/reason other. Basically we'll either display a value from the array resource or else
			// just some arbitrary string if "other" is selected. Figure out which reason was actually selected...
			IScheduledPatientEncounter.CancellationReason newCancellationReason;
			String newCancellationReasonOther;
			// Example: "Weather" is absent from the display list, so the index is -1 and it is
			// stored as Other with other-text "Weather". A match at index 1 instead looks up the
			// enum named by enum value 1 and clears the other-text.
			final int cancellationReasonIndexSelected = Utils.getIndexOfString(newOtherCancellationReason, cancellationReasons);
			if (cancellationReasonIndexSelected == -1) {
				newCancellationReason = IScheduledPatientEncounter.CancellationReason.Other;
				newCancellationReasonOther = newOtherCancellationReason;
			} else {
				newCancellationReason = Utils.safeEnumLookup(IScheduledPatientEncounter.CancellationReason.class, cancellationReasonEnumValues[cancellationReasonIndexSelected]);
				newCancellationReasonOther = null;
			}

			// no change...nothing to do here
			if (Utils.areObjectsEqual(newCancellationReason, appointmentUpdate.getCancellationReason(), true)
					&& Utils.areObjectsEqual(newCancellationReasonOther, appointmentUpdate.getCancellationReasonOther(), true))
				return;

			// update the appt
			appointmentUpdate.setCancellationReason(newCancellationReason);
			// Changes the object held by the subject in place, with no new emission;
			// createPositiveDialogResult reads this same instance.
			appointmentUpdate.setCancellationReasonOther(newCancellationReasonOther);
		}
	};

	//====================================================================

	private IScheduledPatientEncounter.Default appointmentUpdate() {
		// Current pending update, or null before the first setInput.
		return appointmentUpdate.getValue();
	}

	//====================================================================
	// input and observer

	public static class InputAndObserver
			extends DialogInputAndViewModelObserver<CancelAppointmentDialogViewModel.Input, CancelAppointmentDialogViewModel> {

		/**
		 * Constructor reference used as the factory that pairs an Input with an observer of this
		 * view model.
		 */
		public static final DialogInputAndViewModelObserverFactory<CancelAppointmentDialogViewModel.Input, IScheduledPatientEncounter.Default, Void, CancelAppointmentDialogViewModel>
				FACTORY = InputAndObserver::new;

		public InputAndObserver(CancelAppointmentDialogViewModel.Input input,
								DialogViewModelObserver<CancelAppointmentDialogViewModel> observer) {
			super(input, observer);
		}

		/**
		 * Names the view model class this input and observer pairing is for.
		 */
		@Override
		public Class<CancelAppointmentDialogViewModel> getViewModelClass() {
			return CancelAppointmentDialogViewModel.class;
		}
	}

	//==========================================================================
	// factory

	public static class Factory implements ViewModelProvider.Factory {
		/**
		 * ViewModelProvider factory injected with the application and the cache, which it passes
		 * to the private constructor.
		 */
		private final CyreNixApplication app;
		private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;

		@Inject
		Factory(CyreNixApplication app, CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
			this.app = app;
			this.cachedMedicalBusinessDataContainer = cachedMedicalBusinessDataContainer;
		}

		@Override
		@NonNull
		public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
			// isAssignableFrom accepts this class or any of its supertypes, so a request for
			// ViewModel itself also gets this view model; any other class throws.
			if (modelClass.isAssignableFrom(CancelAppointmentDialogViewModel.class)) {
				//noinspection unchecked
				return (T) new CancelAppointmentDialogViewModel(app, cachedMedicalBusinessDataContainer);
			}
			throw new IllegalArgumentException("modelClass must be " + CancelAppointmentDialogViewModel.class.getName());
		}
	}

	//==========================================================================
	// input

	public static class Input implements Parcelable {
		/**
		 * Parcelable dialog input: the account the appointment is for, the appointment itself, and
		 * whether the patient is the one cancelling.
		 */
		public final IPatientAccount account;
		public final IScheduledPatientEncounter appointment;
		public final boolean isPatientInitiated;

		public Input(IPatientAccount account, IScheduledPatientEncounter appointment,  boolean isPatientInitiated) {
			this.account = account;
			this.appointment = appointment;
			this.isPatientInitiated = isPatientInitiated;

		}


		/**
		 * Fields are read in the order writeToParcel writes them (account, appointment, flag), so
		 * changing one side requires changing the other.
		 */
		protected Input(Parcel in) {
			account = in.readParcelable(IPatientAccount.class.getClassLoader());
			// The appointment is read with the class loader of the Default implementation class.
			appointment = in.readParcelable(IScheduledPatientEncounter.Default.class.getClassLoader());
			// The boolean goes through the matching Utils helpers on both sides so its encoding
			// agrees.
			isPatientInitiated = Utils.readParcelBoolean(in);

		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(account, flags);
			dest.writeParcelable(appointment, flags);
			Utils.writeParcelBoolean(this.isPatientInitiated, dest);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Required by the Android Parcelable contract to rebuild an Input from a parcel.
		 */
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
}
