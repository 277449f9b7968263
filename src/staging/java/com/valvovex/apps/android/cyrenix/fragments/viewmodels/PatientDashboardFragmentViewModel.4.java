package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.external.DocumentPreviewActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPreviewActivityRequest;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounterLocationTransfer;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BeginNewEncounterDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DischargePatientDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ProcessPrescriptionsBeforeEndingEncounterDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.TransferPatientDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceInvoiceWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePrescriptionWrapper;
import com.valvovex.apps.android.cyrenix.rules.EventRuleApplicationHelper;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPreviewFragmentViewModel;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.javatuples.Pair;

public class PatientDashboardFragmentViewModel extends FragmentViewModelBase {
    private IMedicalBusiness activeMedicalBusiness;
    private final PatientService patientService;
    private final ServiceModelWrapperFactory serviceModelWrapperFactory;
    public final Observables observables;
    private final MaybeTransformer<BeginNewEncounterDialogViewModel.Input, BeginNewEncounterDialogViewModel.Input> applyEncounterStartInitiatedEventRules;
    private final MaybeTransformer<Optional<IPatientEncounter.Default>, Optional<IPatientEncounter.Default>> applyEncounterBeforeEndEventRules;
    private final MaybeTransformer<Object, Object> applyEncounterAfterEndEventRules;
    private final MaybeTransformer<EditNotesActivityRequest.Request, EditNotesActivityRequest.Request> applyEHREntriesCreateInitiatedEventRules;
    private final MaybeTransformer<PrescriptionPadActivityRequest.Request, PrescriptionPadActivityRequest.Request> applyPrescriptionsUpdateInitiatedEventRules;
    private final MaybeTransformer<PrescriptionPreviewActivityRequest.Request, PrescriptionPreviewActivityRequest.Request> applyPrescriptionsPreviewInitiatedEventRules;
    private final MaybeTransformer<String, String> applyPatientTransferInitiatedEventRules;
    private final MaybeTransformer<EventRuleApplicationHelper.InvoiceWrapperAndUpdate, EventRuleApplicationHelper.InvoiceWrapperAndUpdate> applyInvoiceSendInitiatedEventRules;

    /**
     * Requests sent to the fragment through observables.requestSignals.
     */
    private enum RequestSignal {
        RefreshPatientsList,
        EnterSplitView
    }

    private Completable doPrescriptionsUpdate(PrescriptionsData data) {
        return getPatientAccountWithUpdatesAndActiveEncounter()
                .compose(supplementPatientWithLiteMeasurableParametersDataAndEntriesTransformer)
                .flatMapCompletable(both -> {
                    final IPatientAccount patient = both.getValue0();
                    final IPatientEncounter.Default encounter = both.getValue1();

                    // The patient weight comes as a pair of value and unit of measure, zipped with
                    // the prescription and its context objects.
                    return data.getPrescriptionWithContextObjects(patient, encounter)
                            .zipWith(resolvePatientWeight(patient, encounter), RxUtils.functionAsPair())
                            .map(bothX -> new PrescriptionPadActivityRequest.Request(
                                    activeMedicalBusiness.getURI(), patient, encounter, bothX.getValue0())
                                    .setForEditing(true)
                                    .setPatientWeight(bothX.getValue1().getValue0())
                                    .setPatientWeightUOM(bothX.getValue1().getValue1())
                                    .setAllowSwitchToNotesEditor(true))
                            .toMaybe()
                            .compose(applyPrescriptionsUpdateInitiatedEventRules)
                            .flatMapSingle(this::doEditPrescriptionsAction)
                            .flatMapCompletable(output -> {
                                // Nothing is saved for a canceled edit, a null prescription or one
                                // that is not saveable.
                                if (output.canceled || output.prescription == null || !output.prescription.isSaveable())
                                    return Completable.complete();

                                // The prescription is stored only when the pad requires or
                                // requests a save. Otherwise the current data goes straight to the
                                // post add or update actions.
                                return (output.saveRequired || output.saveRequested
                                            ? updatePrescription(data, IPrescription.Default.CopyHelpers.asDefault(output.prescription))
                                            : Maybe.just(data))
                                        .doOnSuccess(updatedData -> doPrescriptionsPostAddOrUpdateActions(output, updatedData, patient, encounter))
                                        .ignoreElement();
                            });
                });
    }

    /**
     * With killDuplicates, only the first entry per composition URI is kept, and entries of
     * excludeEntriesForComposition are skipped. For example, entries A1, A2, B1 with B excluded
     * give [A1]. Without it, every active entry is copied and the exclusion is ignored.
     */
    private List<IEHRCompositionEntry.Default> getActiveEHRCompositionEntries(boolean killDuplicates, final Uri excludeEntriesForComposition) {
        // The list is read synchronously from the subject's current value.
        final List<IEHRCompositionEntry> activeEntries = observables.activeEHRCompositionEntries.getValue();

        if (!killDuplicates)
            // use active entries and copy
            return IEHRCompositionEntry.Default.CopyHelpers.copiesOf(activeEntries);
        else {
            // keep only the first entry seen for each composition URI, skipping the excluded composition
            final List<IEHRCompositionEntry.Default> filteredEntries = new ArrayList<>(activeEntries.size());
            final Set<Uri> processedUris = new HashSet<>();

            for (IEHRCompositionEntry entry : activeEntries) {
                if ((excludeEntriesForComposition != null && entry.getComposition().getURI().equals(excludeEntriesForComposition)) ||
                        processedUris.contains(entry.getComposition().getURI()))
                    continue;

                filteredEntries.add(IEHRCompositionEntry.Default.CopyHelpers.copyOf(entry));
                processedUris.add(entry.getComposition().getURI());
            }

            return filteredEntries;
        }
    }

    private Maybe<ServicePrescriptionWrapper> doPrescriptionPreviewAction(PrescriptionsData data, final IPrescription.Default prescription,
                                                                          PrescriptionPreviewActivityRequest.Action action, boolean endEncounterDirectly, boolean updateWhenDetached, boolean prescriptionExistedFromEndEncounterDialog, IPatientAccount patient, IPatientEncounter.Default encounter) {
        return Maybe.just(prescription)
                .flatMap(prescriptionToUse -> {
                    final List activeDocuments = observables.activeDocuments.getValue();

                    return Maybe.just(new PrescriptionPreviewActivityRequest.Request(addPatientAccountData(patient), encounter, prescriptionToUse, activeDocuments, action))
                            .compose(applyPrescriptionsPreviewInitiatedEventRules)
                            .flatMapSingle(req -> Single.<PrescriptionPreviewFragmentViewModel.Output>create(em -> {
                                final SingleSubject<PrescriptionPreviewFragmentViewModel.Output> ss = SingleSubject.create();

                                em.setDisposable(ss.subscribe(o -> {
                                    // A result that arrives after the outer Single was disposed is
                                    // dropped, not delivered.
                                    if (em.isDisposed()) return;

                                    em.onSuccess(o);
                                }));

                                observables.prescriptionPreviewRequests.onNext(Pair.with(new PrescriptionPreviewFragmentViewModel.Input.Builder(req).build(), ss));
                            }))
                            .flatMapMaybe(o -> {
                                // A canceled preview or a null prescription yields empty.
                                // Otherwise the result is wrapped and passed to data.consumeUpdate
                                // before it is emitted.
                                Maybe<ServicePrescriptionWrapper> actual = (!o.canceled && o.prescription != null
                                        ? Maybe.just(o.prescription)
                                            .map(serviceModelWrapperFactory.functionWrapPrescription())
                                            .doOnSuccess(data.consumeUpdate)
                                        : Maybe.empty());

                                // end the encounter once the preview is done, unless a consultation is still in session
                                if (!prescriptionExistedFromEndEncounterDialog &&
                                        (endEncounterDirectly || o.endEncounterRequested) &&
                                        !observables.consultationInSession.getValue()) {
                                    // doAfterTerminate runs after success, empty completion or
                                    // error alike. The encounter is ended even when the preview
                                    // was canceled and actual is empty. The follow-up is held by
                                    // the view model's disposables, not by the subscriber of this
                                    // Maybe.
                                    actual = actual.doAfterTerminate(() -> {
                                        addDisposable(prepareForAndEndActiveEncounter(patient, encounter)
                                                .compose(standardControllerOperationCompletableComposer)
                                                .subscribe());
                                    });
                                } else if (updateWhenDetached && !o.prescriptionSentOrPrinted) {
                                    // This reopens the prescription pad only when the preview was
                                    // not sent or printed.
                                    actual = actual.doAfterTerminate(() -> {
                                        addDisposable(doPrescriptionsUpdate(data)
                                                .compose(standardControllerOperationCompletableComposer)
                                                .subscribe());
                                    });
                                }

                                return actual;
                            });
                });
    }

    /**
     * Only a New prescription whose first line is complete is ready. An empty line list gives
     * false, and lines after the first are not checked.
     */
    private boolean isPrescriptionReadyForSubmission(IPrescription prescription) {
        if (prescription.getStatus() != IPrescription.Status.New)
            return false;

        List<? extends IPrescriptionLine> lines = prescription.getLines();
        return !lines.isEmpty() && lines.get(0).isComplete();
    }

    private Maybe<ServiceInvoiceWrapper> initiateCreateInvoice(final IPatientAccount patient, final IPatientEncounter.Default encounter) {
        return launchInvoiceActivityAndProcessResult(null, true, patient, encounter);
    }

    private Maybe<ServiceInvoiceWrapper> initiateEditInvoice(ServiceInvoiceWrapper invoiceWrapper, final IPatientAccount patient, final IPatientEncounter.Default encounter) {
        return invoiceWrapper.unwrapMaybe()
                .flatMap(invoice -> launchInvoiceActivityAndProcessResult(invoice, false, patient, encounter));
    }

    private Maybe<ServiceInvoiceWrapper> initiateSendInvoice(ServiceInvoiceWrapper existingInvoiceWrapper, final Uri invoiceDocumentTypeUri, final IPatientEncounter.Default encounter) {
        // The update sets status Due. The send rules may change the pair before sendInvoice runs.
        return Maybe.just(EventRuleApplicationHelper.InvoiceWrapperAndUpdate.with(existingInvoiceWrapper, IInvoice.Default.CopyHelpers.asDefault(existingInvoiceWrapper.unwrap()).setStatus(IInvoice.Status.Due)))
                .compose(applyInvoiceSendInitiatedEventRules)
                .flatMap(update -> sendInvoice(update, invoiceDocumentTypeUri, encounter));
    }

    /**
     * Printing runs only after the send emits a wrapper. An empty send skips it.
     */
    private Maybe<ServiceInvoiceWrapper> initiateSendAndPrintInvoice(ServiceInvoiceWrapper existingInvoiceWrapper,
                                                                     final IDocumentType invoiceDocumentType, final IPatientAccount patient, final IPatientEncounter.Default encounter) {
        return initiateSendInvoice(existingInvoiceWrapper, invoiceDocumentType.getURI(), encounter)
                .flatMap(w -> printInvoice(w, invoiceDocumentType, patient, encounter));
    }

    /**
     * Sharing runs only after the send emits a wrapper. An empty send skips it.
     */
    private Maybe<ServiceInvoiceWrapper> initiateSendAndShareInvoice(ServiceInvoiceWrapper existingInvoiceWrapper,
                                                                     final IDocumentType invoiceDocumentType, final IPatientAccount patient, final IPatientEncounter.Default encounter) {
        return initiateSendInvoice(existingInvoiceWrapper, invoiceDocumentType.getURI(), encounter)
                .flatMap(w -> shareInvoice(w, invoiceDocumentType, patient, encounter));
    }

    /**
     * The before-end rules get an Optional, which is absent when encounter is null, and may return
     * an updated encounter. The service ends the initial active encounter, passing the rules'
     * result. If the rules or the initial encounter yield nothing, the chain still completes, and
     * the signals below still fire.
     */
    private Completable endActiveEncounter(IPatientEncounter.Default encounter) {
        // apply "end encounter" rules first
        return Maybe.just(Optional.fromNullable(encounter))
                .compose(applyEncounterBeforeEndEventRules)
                .flatMapCompletable(updatedEncounter -> getActiveEncounterInitial()
                        .flatMapCompletable(activeEncounter -> patientService.endPatientEncounter(activeEncounter, updatedEncounter.orNull())))
                .doOnComplete(() -> {
                    // These signals go out in this order, so split view is requested before the
                    // patients list refresh.
                    observables.activeEncounterEndedSignals.onNext(RxUtils.SIGNAL);
                    observables.requestSignals.onNext(RequestSignal.EnterSplitView);
                    observables.requestSignals.onNext(RequestSignal.RefreshPatientsList);
                    observables.refreshActivePatientAccountRequests.onNext(RxUtils.SIGNAL);

                    // the after-end rules run in their own subscription
                    addDisposable(Maybe.just(RxUtils.SIGNAL)
                            .compose(applyEncounterAfterEndEventRules)
                            .ignoreElement()
                            .compose(standardControllerOperationCompletableComposer)
                            .subscribe());
                });
    }

    private Maybe<IPatientEncounter.Default> getActiveEncounter() {
        // Only the first emission counts. If it is absent, the result is empty rather than waiting
        // for a later value.
        return observables.activeEncounter.take(1).firstElement()
                .flatMap(RxUtils.functionUnwrapOptionalOrEmptyIfAbsentWithExtends());
    }

    private Observable<Optional<IPatientEncounter>> getActiveEncounterInitialObservable() {
        return observables.activeEncounterInitial.flatMap(ServicePatientEncounterWrapper.functionUnwrapOptional());
    }

    /**
     * Absent optionals are flattened away before take(1). This waits for the first present initial
     * encounter and is empty only if the source completes without one.
     */
    private Maybe<IPatientEncounter> getActiveEncounterInitial() {
        return getActiveEncounterInitialObservable()
                .flatMapMaybe(RxUtils.functionUnwrapOptionalOrEmptyIfAbsentWithExtends())
                .take(1)
                .lastElement();
    }

    private Maybe<IPatientAccount> getPatientAccount() {
        // getPatientAccountObservable drops absent accounts, so this is the first present account.
        return getPatientAccountObservable().take(1).lastElement();
    }

    private Maybe<IPatientAccount> getPatientAccountWithUpdates() {
        return getPatientAccountWithUpdatesObservable().take(1).lastElement();
    }

    /**
     * Each zip is empty if either the account or the encounter is empty.
     */
    private Maybe<Pair<IPatientAccount, IPatientEncounter.Default>> getPatientAccountAndActiveEncounter() {
        return Maybe.zip(getPatientAccount(), getActiveEncounter(), RxUtils.functionAsPair());
    }

    private Maybe<Pair<IPatientAccount, IPatientEncounter.Default>> getPatientAccountWithUpdatesAndActiveEncounter() {
        return Maybe.zip(getPatientAccountWithUpdates(), getActiveEncounter(), RxUtils.functionAsPair());
    }

    private Maybe<Pair<IPatientAccount, IPatientEncounter>> getPatientAccountAndActiveEncounterInitial() {
        return Maybe.zip(getPatientAccount(), getActiveEncounterInitial(), RxUtils.functionAsPair());
    }

    private Maybe<Pair<IPatientAccount, IPatientEncounter>> getPatientAccountWithUpdatesAndActiveEncounterInitial() {
        return Maybe.zip(getPatientAccountWithUpdates(), getActiveEncounterInitial(), RxUtils.functionAsPair());
    }

    private Observable<IPatientAccount> getPatientAccountObservable() {
        return getPatientAccountOptionalObservable().flatMap(RxUtils.functionUnwrapOptionalOrEmptyIfAbsentObservable());
    }

    private Observable<IPatientAccount> getPatientAccountWithUpdatesObservable() {
        return getPatientAccountWithUpdatesOptionalObservable().flatMap(RxUtils.functionUnwrapOptionalOrEmptyIfAbsentObservable());
    }

    private Observable<Optional<IPatientAccount>> getPatientAccountOptionalObservable() {
        return observables.patientAccount.flatMap(ServicePatientAccountWrapper.functionUnwrapOptional());
    }

    private Observable<Optional<IPatientAccount>> getPatientAccountWithUpdatesOptionalObservable() {
        return observables.patientAccountWithUpdates.flatMap(ServicePatientAccountWrapper.functionUnwrapOptional());
    }

    private Maybe<ServicePatientAccountWrapper> getPatientAccountWrapper() {
        // take(1) comes before unwrapping, so an absent first value gives empty. This differs from
        // getPatientAccount, which skips absent values.
        return observables.patientAccount.take(1).lastElement().flatMap(RxUtils.functionUnwrapOptionalOrEmptyIfAbsent());
    }

    /**
     * Only prescriptions whose latest wrapper has status New are kept. For empty input,
     * Collections.emptyList() is returned, which cannot be modified.
     */
    private List<PrescriptionsData> getUnsentActivePrescriptions() {
        final List<PrescriptionsData> prescriptions = observables.activePrescriptionsData.getValue();

        if (prescriptions.isEmpty())
            return Collections.emptyList();
        else {
            final List<PrescriptionsData> unsentPrescriptionsData = new ArrayList<>(prescriptions.size());

            for (PrescriptionsData d : prescriptions) {
                if (d.latestPrescriptionWrapper.unwrap().getStatus() != IPrescription.Status.New)
                    continue;

                unsentPrescriptionsData.add(d);
            }

            return unsentPrescriptionsData;
        }
    }

    /**
     * The categories preselect the EHR entry categories for the notes editor. With none given, an
     * empty array is passed on.
     */
    private void initiateAddEHREntries(IEHRCompositionEntry.Category... initialCategories) {
        addDisposable(getPatientAccountWithUpdatesAndActiveEncounter()
            .compose(supplementPatientWithLiteMeasurableParametersDataAndEntriesTransformer)
            .flatMapCompletable(both -> Maybe.just(new EditNotesActivityRequest.Request(
                            activeMedicalBusiness.getURI(),
                            authenticatedUser.getURI())
                            .setPatientAccount(both.getValue0())
                            .setEncounter(both.getValue1())
                            .setEHREntryCategories(initialCategories)
                            .setLocale(locale))
                    .compose(applyEHREntriesCreateInitiatedEventRules)
                    .flatMap(editNotesReq -> doEditNotesAction(editNotesReq, true, both.getValue1()))
                    .ignoreElement())
            .compose(standardControllerOperationCompletableComposer)
            .subscribe());
    }

    /**
     * Each new encounter gets the preferred type and a fresh random client UUID. The start rules
     * may change the input before the dialog opens, and only a positive dialog result yields the
     * encounter and prescriber.
     */
    private Maybe<Pair<IPatientEncounter.Default, IPrescriber>> initiateBeginNewEncounter(final IPatientAccount patient, final IPatientEncounter.Type preferredEncounterType, final boolean presentEveryTime) {
        return Maybe.just(new BeginNewEncounterDialogViewModel.Input(patient,
                    (IPatientEncounter.Default) new IPatientEncounter.Default().setType(preferredEncounterType).setClientUUID(Utils.createRandomUUID()), presentEveryTime))
                .compose(applyEncounterStartInitiatedEventRules)
                .flatMap(input -> openDialogMaybeWithPositiveResult(input, BeginNewEncounterDialogViewModel.InputAndObserver.FACTORY)
                    .map(result -> Pair.with(result.encounter, result.prescriber))
                );
    }

    private Maybe<ServicePrescriptionWrapper> initiateCompleteUnfinishedPrescription(PrescriptionsData data, final IPrescription.Default prescription,
                                                                                     IPatientAccount patient, IPatientEncounter.Default encounter) {
        return Maybe.just(prescription)
                .map(prescriptionToUse -> {
                    ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Input input;
                    final boolean connected = clientService.isConnected();

                    // For a prescriber, the first two options are offered only while connected,
                    // and the last two only for an inpatient encounter.
                    if (authenticatedUser.hasRole(IPerson.Role.Prescriber)) {
                        final boolean encounterIsInpatient = encounter.getType() == IPatientEncounter.Type.Inpatient;

                        input = new ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Input(
                            app.getString(connected
                                ? R.string.text_end_encounter_prescriptions_require_action
                                : R.string.text_end_encounter_prescriptions_require_action_offline),
                            prescriptionToUse,
                            // the first two options depend on connectivity
                            connected, connected, true, true,
                            encounterIsInpatient, encounterIsInpatient);
                    } else if (authenticatedUser.hasRole(IPerson.Role.PrescriberAssistant)) {
                        // A prescriber assistant gets only the fourth option, and the message
                        // names the encounter's principal participant.
                        input = new ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Input(
                            app.getString(R.string.text_end_encounter_prescriptions_require_action_assistant,
                                encounter.getPrincipalParticipant().getFullName()),
                            prescriptionToUse,
                            false, false, false, true,
                            false, false);
                    } else
                        throw new IllegalStateException("only a prescriber or prescriber assistant can take action on an unfinished prescription");

                    return input;
                })
                .flatMap(input -> openDialogMaybeWithPositiveResult(input, ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.InputAndObserver.FACTORY))
                .flatMap(action -> {
                    // Each dialog action maps to one follow-up. The two no-preview actions differ
                    // only in the flag passed.
                    switch (action) {
                        case Send: return sendPrescriptions(data, prescription, patient, encounter, true);
                        case SendToPharmacy: return sendPrescriptionsToPharmacy(data, prescription, patient, encounter, true);
                        case Print: return printPrescriptions(data, prescription, patient, encounter, true);
                        case Cancel: return cancelPrescription(data, prescription);
                        case IncludeWithDischargeSummary: return sendPrescriptionsNoPreview(data, false, patient, encounter);
                        case MarkAsAdministeredDuringAdmission: return sendPrescriptionsNoPreview(data, true, patient, encounter);
                    }

                    // Any action not handled above yields empty.
                    return Maybe.empty();
                });
    }

    private Maybe<DischargePatientDialogViewModel.Result> initiateDischargePatient(IPatientAccount patient, IPatientEncounter.Default encounter) {
        return openDialogMaybeWithPositiveResult(new DischargePatientDialogViewModel.Input(patient, encounter), DischargePatientDialogViewModel.InputAndObserver.FACTORY);
    }

    private Maybe<IPatientEncounterLocationTransfer> initiateTransferPatient(IPatientEncounter.Default encounter) {
        // A null department becomes the empty string before the transfer rules see it.
        final String currentDepartment = Utils.defaultString(encounter.getDepartment(), "");

        return Maybe.just(currentDepartment)
                .compose(applyPatientTransferInitiatedEventRules)
                .flatMap(department -> openDialogMaybeWithPositiveResult(new TransferPatientDialogViewModel.Input(department),
                        TransferPatientDialogViewModel.InputAndObserver.FACTORY)
                    .map(result -> result.transfer))
                .flatMap(transfer -> transferPatient(transfer, encounter));
    }

    /**
     * Emits true when a document was saved or the user confirmed leaving without saving. Any error
     * maps to false.
     */
    private Single<Boolean> launchDocumentPreviewActivityForDischargeSummary(IPatientAccount patient, IPatientEncounter encounter) {
        return observables.dischargeSummaryDocumentType()
                .flatMapSingle(documentType -> launchActivity(new DocumentPreviewActivityRequest.Request(IntentsAndBundles.DocumentPreviewAction.View, documentType,
                        null, patient, encounter.getURI(), observables.activeDocuments.getValue(), null, null, null)
                        .setAllowSave(true)
                        .setAllowPrint(true)
                        .setAllowShare(true)
                        .setPrintRequiresSend(true)
                        .setExitAfterShare(true)
                        .setConfirmNoSave(true)
                        .setConfirmNoSaveMessage(app.getString(R.string.text_encounter_discharge_create_summary_no_save_confirmation)),
                        DocumentPreviewActivityRequest.REQUEST_AND_OBSERVER_FACTORY))
                .map(result -> result.document != null || result.noSaveConfirmed)
                .onErrorReturnItem(false);
    }
}
