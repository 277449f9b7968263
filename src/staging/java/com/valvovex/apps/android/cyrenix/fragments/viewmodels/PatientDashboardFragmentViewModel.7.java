package com.valvovex.apps.android.cyrenix.fragments.viewmodels;
import android.text.SpannableStringBuilder;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.helpers.AppointmentHelper;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AcceptReferralDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CancelAppointmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DeclineReferralDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ScheduleAppointmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.AppointmentsHelper;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import java.util.Date;

/**
 * View model for the patient dashboard. The nested classes are inner classes, so each row object
 * uses this instance's services, observables, dialogs and authenticated-user URIs.
 */
public class PatientDashboardFragmentViewModel extends FragmentViewModelBase {

    private final PatientService patientService;
    private final AppointmentsHelper appointmentsHelper;
    private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;

    public final Observables observables;

    private enum RequestSignal {
        RefreshPatientsList,
        EnterSplitView
    }

    public class InvoiceData extends SimpleCompositeDisposableWrapper {

        /**
         * Deletion asks for confirmation first. Answering no completes without touching the
         * invoice. The subscription is registered with addViewModelDisposable rather than this
         * wrapper's own addDisposable.
         */
        public final Consumer<? super Object> receiveDeleteInvoiceRequest =
                o ->
                        addViewModelDisposable(
                                getActiveEncounter()
                                        .flatMapCompletable(d ->

                                                confirm(R.string.text_patient_dashboard_vip_invoice_confirm_delete,R.string.text_yes)
                                                        .flatMapCompletable(b -> {
                                                            if (b) {
                                                                // The active encounter emitted above is passed along
                                                                // with the invoice wrapper, so removal targets the
                                                                // encounter that was active when the request
                                                                // arrived.
                                                                return removeInvoice(getInvoiceWrapper(), d);
                                                            }
                                                            else {
                                                                return Completable.complete();
                                                            }
                                                        }))
                                       .compose(standardControllerOperationCompletableComposer)
                                        .subscribe());

    }

    /**
     * Wraps an {@link IReferral} for display on the patient dashboard.
     */
    public class OpenReferralData {
        /**
         * Unlike the Consumer handlers in the other row classes, this returns the Completable
         * without subscribing. Nothing happens until the caller subscribes.
         */
        public final Function<Object, Completable> consumeAcceptReferralRequest =
                o -> {
                    // With no active patient account there is no URI to compare the referee
                    // against, so the request completes without opening the dialog.
                    ServicePatientAccountWrapper activePa = observables.patientAccount.getValue().orNull();
                    if (activePa == null) {
                        return Completable.complete();
                    }

                    final IPatientAccount openAccount = activePa.unwrap();

                    // The status is read before the dialog and the update run, so it reflects the
                    // referral as it was displayed, not the updated copy returned by the service.
                    boolean wasAccepted = OpenReferralData.this.referral.getStatus() == IReferral.Status.Accepted;

                    return openDialogMaybe(OpenReferralData.this.referral, AcceptReferralDialogViewModel.InputAndObserver.FACTORY)
                            .flatMap(it -> {
                                return patientService.updateReferral(OpenReferralData.this.referral, it.positiveResult)
                                        .toMaybe();
                            })
                            .doOnSuccess(u -> {
                                // If the referee is the account already open, that account is
                                // reloaded in place. Otherwise the dashboard switches to the
                                // referee's account.
                                if (openAccount.getURI().equals(u.getRefereePatientAccount().getURI())) {
                                    observables.refreshActivePatientAccountRequests.onNext(RxUtils.SIGNAL);
                                }
                                else {
                                    // If the referral wasn't originaly sent to the open account, then we are probably switching
                                    // and the new active account is the referree patient account.
                                    observables.switchActivePatientAccountRequests.onNext(u.getRefereePatientAccount());
                                }
                                // The patients list is refreshed in both branches, because
                                // accepting changes the list either way.
                                observables.requestSignals.onNext(RequestSignal.RefreshPatientsList);

                                // A referral that was already Accepted still triggers the
                                // refreshes above but gets no toast. The toast appears only when
                                // the referral was not Accepted before the dialog opened.
                                if (wasAccepted) {
                                    return;
                                }

                                String typeStr = app.getString(u.getType().displayStringResId);

                                IMedicalBusiness medicalBusiness = u.getReferrer().getMedicalBusiness();
                                // When the referrer belongs to a different business than the
                                // signed-in user, the toast variants add the business name as a
                                // third format argument.
                                if (!medicalBusiness.getURI().equals(authenticatedUserMedicalBusinessUri)) {
                                    if (u.getType().isRequestType()) {
                                        showToast(app.getString(R.string.text_patient_dashboard_request_accepted_with_business_toast, typeStr, u.getReferrer().getOrConstructFullName(), medicalBusiness.getName()));
                                    }
                                    else {
                                        showToast(app.getString(R.string.text_patient_dashboard_referral_accepted_with_business_toast, typeStr, u.getReferrer().getOrConstructFullName(), medicalBusiness.getName()));
                                    }
                                }
                                else if (u.getType().isRequestType()) {
                                    showToast(app.getString(R.string.text_patient_dashboard_request_accepted_toast, typeStr, u.getReferrer().getOrConstructFullName()));
                                }
                                else {
                                    showToast(app.getString(R.string.text_patient_dashboard_referral_accepted_toast, typeStr, u.getReferrer().getOrConstructFullName()));
                                }
                            })
                            .ignoreElement()
                            .compose(standardControllerOperationCompletableComposer);
                };

        /**
         * Same shape as the accept handler, but it always clears the active account instead of
         * refreshing or switching it. The toast is shown regardless of the earlier status.
         */
        public final Function<Object, Completable> consumeDeclineReferralRequest =
                o -> {
                    return openDialogMaybe(OpenReferralData.this.referral, DeclineReferralDialogViewModel.InputAndObserver.FACTORY)
                            .flatMap(it -> {
                                return patientService.updateReferral(OpenReferralData.this.referral, it.positiveResult)
                                        .toMaybe();
                            })
                            .doOnSuccess(u -> {
                                observables.clearActivePatientAccountRequests.onNext(RxUtils.SIGNAL);
                                observables.requestSignals.onNext(RequestSignal.RefreshPatientsList);

                                String typeStr = app.getString(u.getType().displayStringResId);

                                IMedicalBusiness medicalBusiness = u.getReferrer().getMedicalBusiness();
                                if (!medicalBusiness.getURI().equals(authenticatedUserMedicalBusinessUri)) {
                                    if (u.getType().isRequestType()) {
                                        showToast(app.getString(R.string.text_patient_dashboard_request_declined_with_business_toast, typeStr, u.getReferrer().getOrConstructFullName(), medicalBusiness.getName()));
                                    }
                                    else {
                                        showToast(app.getString(R.string.text_patient_dashboard_referral_declined_with_business_toast, typeStr, u.getReferrer().getOrConstructFullName(), medicalBusiness.getName()));
                                    }
                                }
                                else if (u.getType().isRequestType()){
                                    showToast(app.getString(R.string.text_patient_dashboard_request_declined_toast, typeStr, u.getReferrer().getOrConstructFullName()));
                                }
                                else {
                                    showToast(app.getString(R.string.text_patient_dashboard_referral_declined_toast, typeStr, u.getReferrer().getOrConstructFullName()));
                                }
                            })
                            .ignoreElement()
                            .compose(standardControllerOperationCompletableComposer)
                            ;
                };

        private final IReferral referral;
        private final Observable<String> patientFullNameStream;

        private OpenReferralData(IReferral referral, Observable<String> patientFullNameStream) {
            this.referral = referral;
            this.patientFullNameStream = patientFullNameStream;
        }

        /**
         * Accept and decline are offered only while the referral is Open. Beginning the request is
         * offered only once it is Accepted. The two sets never overlap.
         */
        public boolean enableAccept() {
            return referral.getStatus() == IReferral.Status.Open;
        }

        public boolean enableBeginRequest() {
            return referral.getStatus() == IReferral.Status.Accepted;
        }

        public boolean enableDecline() {
            return referral.getStatus() == IReferral.Status.Open;
        }

        public CharSequence type() {
            return app.getString(
                    R.string.text_patient_dashboard_open_referral_type,
                    app.getString(referral.getType().displayStringResId));
        }

        public Observable<CharSequence> patient() {
            return patientFullNameStream.map(clinician -> {
                return app.getString(R.string.text_patient_dashboard_open_referral_patient, clinician);
            });
        }

        /**
         * Two flags select one of four strings. Any status other than Open uses the "accepted"
         * wording. A referrer from another business selects the "_with_business" set, which takes
         * the business name as an extra argument.
         */
        public CharSequence status() {
            boolean isRequest = referral.getType().isRequestType();
            boolean isOpen = referral.getStatus() == IReferral.Status.Open;

            IMedicalBusiness medicalBusiness = referral.getReferrer().getMedicalBusiness();
            if (!medicalBusiness.getURI().equals(authenticatedUserMedicalBusinessUri)) {
                int stringRes;
                if (isRequest) {
                    if (isOpen) {
                        stringRes = R.string.text_patient_dashboard_open_request_status_with_business;
                    }
                    else {
                        stringRes = R.string.text_patient_dashboard_open_request_accepted_status_with_business;
                    }
                }
                else {
                    if (isOpen) {
                        stringRes = R.string.text_patient_dashboard_open_referral_status_with_business;
                    }
                    else {
                        stringRes = R.string.text_patient_dashboard_open_referral_accepted_status_with_business;
                    }
                }

                return app.getString(stringRes, referral.getReferrer().getOrConstructFullName(), medicalBusiness.getName());
            }

            int stringRes;
            if (isRequest) {
                if (isOpen) {
                    stringRes = R.string.text_patient_dashboard_open_request_status;
                }
                else {
                    stringRes = R.string.text_patient_dashboard_open_request_accepted_status;
                }
            }
            else {
                if (isOpen) {
                    stringRes = R.string.text_patient_dashboard_open_referral_status;
                }
                else {
                    stringRes = R.string.text_patient_dashboard_open_referral_accepted_status;
                }
            }

            return app.getString(stringRes, referral.getReferrer().getOrConstructFullName());
        }

        /**
         * Blank notes yield an empty string rather than a label with nothing after it.
         */
        public CharSequence notes() {
            if (Utils.isNotBlank(referral.getReferralNotes())) {
                return app.getString(R.string.text_patient_dashboard_open_referral_notes, referral.getReferralNotes());
            }
            else {
                return "";
            }
        }

        /**
         * An empty purpose list is handled the same way as blank notes: no label is produced.
         */
        public CharSequence purpose() {
            String purposeStr = PatientAccountHelper.buildReferralPurposeList(referral.getPurposes(), false, app);
            if (Utils.isNotBlank(purposeStr)) {
                return app.getString(R.string.text_patient_dashboard_open_referral_purpose, purposeStr);
            }
            else {
                return "";
            }
        }
    }

    public class OpenAppointmentData extends SimpleCompositeDisposableWrapper {

        private final ServiceScheduledPatientEncounterWrapper appointmentWrapper;
        /**
         * The cancel flow confirms through the dialog first, then cancels with the dialog's result
         * and publishes to appointmentCanceled. The toast shows only after the cancel succeeds.
         */
        public final Consumer<? super Object> consumeCancelAppointmentRequest =
                o -> {

                    addDisposable(
                            appointmentsHelper.initiateCancelPatientAppointment(
                                    OpenAppointmentData.this.appointmentWrapper,
                                    getPatientAccountWithUpdates(),
                                    dm -> {
                                        return PatientDashboardFragmentViewModel.this.openDialogMaybeWithPositiveResult(dm, CancelAppointmentDialogViewModel.InputAndObserver.FACTORY);
                                    })
                                    .flatMapCompletable(required -> {
                                        return appointmentsHelper.cancelAppointment(
                                                OpenAppointmentData.this.appointmentWrapper,
                                                getPatientAccountWrapper(),
                                                required,
                                                observables.appointmentCanceled)
                                                .doOnSuccess(u -> {
                                                    showToast(R.string.text_appointment_canceled_success);
                                                })
                                                .ignoreElement();
                                    })
                                    .compose(standardControllerOperationCompletableComposer)
                                    .subscribe());
                };

        /**
         * The dialog's positive result is preferred over its negative one. If the dialog returns
         * neither, Maybe.empty ends the edit with no helper call and no toast.
         */
        public final Consumer<? super Object> consumeEditAppointmentRequest =
                o -> {
                    addDisposable(
                            appointmentsHelper.initiateEditOrReschedulePatientAppointment(
                                    OpenAppointmentData.this.appointmentWrapper,
                                    getPatientAccountWithUpdates(),
                                    dm -> {
                                        return PatientDashboardFragmentViewModel.this.openDialogMaybe(dm, ScheduleAppointmentDialogViewModel.InputAndObserver.FACTORY)
                                                .flatMap(required -> {
                                                    if (required.positiveResult != null) {
                                                        return Maybe.just(required.positiveResult);
                                                    }
                                                    else if (required.negativeResult != null) {
                                                        return Maybe.just(required.negativeResult);
                                                    }
                                                    else {
                                                        return Maybe.empty();
                                                    }
                                                });
                                    },
                                    false)
                                    .flatMapCompletable(required -> {
                                        // getValue1 chooses the action, and getValue0 is handed to
                                        // the chosen helper as its input.
                                        switch (required.getValue1()) {
                                            case Reschedule:
                                                // Rescheduling is given both the canceled and
                                                // scheduled subjects, so listeners see the old
                                                // appointment removed and the new one added.
                                                return appointmentsHelper.rescheduleAppointment(
                                                        OpenAppointmentData.this.appointmentWrapper,
                                                        getPatientAccountWrapper(),
                                                        required.getValue0(),
                                                        observables.appointmentCanceled,
                                                        observables.appointmentScheduled)
                                                        .doOnSuccess(u -> {
                                                            showToast(app.getString(R.string.text_appointment_rescheduled_success, u.unwrap().getPatientAccount().getPatient().getOrConstructFullName()));
                                                        })
                                                        .ignoreElement();
                                            case Update:
                                                return appointmentsHelper.updateAppointment(
                                                        OpenAppointmentData.this.appointmentWrapper,
                                                        required.getValue0(),
                                                        observables.appointmentUpdated)
                                                        .doOnSuccess(u -> {
                                                            showToast(R.string.text_appointment_updated_success);
                                                        })
                                                        .ignoreElement();
                                                // Choosing Cancel from the edit dialog runs the same
                                                // confirmation and cancel sequence as
                                                // consumeCancelAppointmentRequest, so a cancel
                                                // always goes through the cancel dialog.
                                                case Cancel:
                                                    return appointmentsHelper.initiateCancelPatientAppointment(
                                                            OpenAppointmentData.this.appointmentWrapper,
                                                            getPatientAccountWithUpdates(),
                                                            dm -> {
                                                                return PatientDashboardFragmentViewModel.this.openDialogMaybeWithPositiveResult(dm, CancelAppointmentDialogViewModel.InputAndObserver.FACTORY);
                                                            })
                                                            .flatMap(required2 -> {
                                                                return appointmentsHelper.cancelAppointment(
                                                                        OpenAppointmentData.this.appointmentWrapper,
                                                                        getPatientAccountWrapper(),
                                                                        required2,
                                                                        observables.appointmentCanceled)
                                                                        .doOnSuccess(u -> {
                                                                            showToast(R.string.text_appointment_canceled_success);
                                                                        });
                                                            })
                                                                    .ignoreElement();
                                        // Any other action falls through to complete without
                                        // changes.
                                        default:
                                            break;
                                        }

                                        return Completable.complete();

                                    })
                                    .compose(standardControllerOperationCompletableComposer)
                                    .subscribe());
                };

        public final Consumer<? super Object> consumeStartEncounterRequest =
                o -> {
                    // The started encounter is discarded. Only completion or failure reaches the
                    // standard composer.
                    addDisposable(getOuterViewModel().startNewEncounterFromAppointment(OpenAppointmentData.this.appointmentWrapper)
                                    .ignoreElement()
                                    .compose(standardControllerOperationCompletableComposer)
                                    .subscribe());
                };

        private OpenAppointmentData(
                ServiceScheduledPatientEncounterWrapper appointmentWrapper) {
            this.appointmentWrapper = appointmentWrapper;
        }

        /**
         * This depends on the patient account's permission, not on this appointment. Every
         * appointment row for the account shows the same value.
         */
        public Observable<Boolean> showBeginEncounterButton() {
            return getPatientAccount()
                    .map(a -> a.isCanCreateEncounters())
                    .toObservable();

        }

        public Observable<Boolean> showEditOrRescheduleAppointmentButton() {
            return appointmentWrapper.unwrapObservable().map(a -> a.isCanUpdate());
        }

        public Observable<Boolean> showCancelAppointmentButton() {
            return Observable.just(appointmentWrapper)
                    .flatMap(ServiceScheduledPatientEncounterWrapper.functionUnwrapObservable())
                    .map(a -> a.isCanCancel());
        }

        /**
         * Overdue means the start time is strictly before the moment of the call. The value is
         * computed once per call and does not update as time passes.
         */
        public boolean showOverdueIndicator() {
            IScheduledPatientEncounter appointment = appointmentWrapper.unwrap();
            Date now = new Date();

            return appointment.getStartTime().before(now);
        }

        public Observable<CharSequence> description() {
            // The configuration asset is needed to resolve the reason text. The description is
            // rebuilt for each asset the container emits.
            return cachedMedicalBusinessDataContainer.getPrimaryMedicalBusinessConfigurationAsset()
                    .flatMapObservable(configurationAsset -> {
                        IScheduledPatientEncounter appointment = appointmentWrapper.unwrap();

                        SpannableStringBuilder ssb = new SpannableStringBuilder();

                        ssb.append(PatientAccountHelper.getPatientOpenAppointmentDisplayString(appointment, app.getString(R.string.text_patient_has_upcoming_appt_this_patient), locale, app));
                        ssb.append("\n");

                        ssb.append(app.getString(R.string.text_upcoming_appt_reason, AppointmentHelper.getAppointmentReasonString(appointment, configurationAsset, app)));

                        // The notes line and its leading newline are added only when the notes are
                        // not blank.
                        if (Utils.isNotBlank(appointment.getStartNotes())) {
                            ssb.append("\n");
                            ssb.append(app.getString(R.string.text_upcoming_appt_notes, appointment.getStartNotes()));
                        }

                        // The physician line is added only when a principal participant exists and
                        // is someone other than the signed-in user.
                        if (appointment.getPrincipalParticipant() != null && !appointment.getPrincipalParticipant().getURI().equals(authenticatedUserUri)) {
                            ssb.append("\n");

                            // A null business URI is treated like the user's own business, so the
                            // plain, non-italic name is used without a business name.
                            if (appointment.getMedicalBusinessUri() != null && !appointment.getMedicalBusinessUri().equals(authenticatedUserMedicalBusinessUri)) {
                                ssb.append(
                                        Utils.italicize(
                                                app.getString(
                                                        R.string.text_patient_dashboard_vip_physician_name_with_business,
                                                        appointment.getPrincipalParticipant().getOrConstructFullName(),
                                                        appointment.getMedicalBusinessName()
                                                )
                                        )
                                );
                            }
                            else {
                                ssb.append(
                                        app.getString(
                                                R.string.text_patient_dashboard_vip_physician_name,
                                                appointment.getPrincipalParticipant().getOrConstructFullName()
                                        )
                                );
                            }
                        }
                        return Observable.just(ssb);
                    });
        }

        /**
         * This gives lambdas inside the row a direct reference to the outer view model.
         */
        final PatientDashboardFragmentViewModel getOuterViewModel() { return PatientDashboardFragmentViewModel.this;}
    }

}
