package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Optional;
import com.google.gson.JsonParseException;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.INote;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedInvoice;
import com.valvovex.apps.android.cyrenix.common.models.impl.Notes;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.db.mb.MedicalBusinessDB;
import com.valvovex.apps.android.cyrenix.db.mb.entity.EHRCompositionEntryEntity;
import com.valvovex.apps.android.cyrenix.helpers.InvoiceHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.CreateOrUpdateInvoiceOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.APIClientServiceException;
import com.valvovex.client.rest.APIClient;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The outbound synchronizer for creating invoices on the server.
 */
@Singleton
public class CreateInvoiceSynchronizer extends OutboundSynchronizerCreateBase<IInvoice> {

    /**
     * Name handed to the base class to identify this synchronizer.
     */
    public static final String NAME = "CreateInvoice";

    @Inject
    CreateInvoiceSynchronizer(
            CyreNixApplication                           app,
            LocalMedicalBusinessRepository              repository,
            APIClientService                            clientService) {

        super(NAME, app, repository, clientService, CreateOrUpdateInvoiceOperation.class);
    }

    @Override
    protected Maybe<IInvoice> fetchModelFromLocalRepository(
            Uri                             uri,
            LocalMedicalBusinessRepository  repository) {

        return repository.fetchInvoice(uri);
    }

    @Override
    protected Maybe<Uri> fetchModelUriForClientUUID(
            String                          clientUUID,
            LocalMedicalBusinessRepository  repository) {

        return repository.fetchInvoiceUriForClientUUID(clientUUID);
    }

    /**
     * Only an encounter or document whose URI is still a URN is a dependency. EHR entries holding
     * invoiced items are added whatever form their URI has.
     */
    @Override
    public Collection<Uri> gatherDependencies(
            IInvoice        invoice,
            MedicalBusinessDB db) {

        Set<Uri> dependencies = new HashSet<> ();

        IPatientEncounter   encounter = invoice.getEncounter();

        if (encounter != null)
            if (Utils.isURNURI(encounter.getURI())) {

                dependencies.add(invoice.getEncounter().getURI());
                Log.v("cyrenix.log.sync", "added dependency on patient encounter " + encounter.getURI()
                        + " for invoice " + invoice.getURI());
            }

        IPatientAccountDocument document = invoice.getDocument();

        if (document != null)
            if (Utils.isURNURI(document.getURI())) {

                dependencies.add(document.getURI());
                Log.v("cyrenix.log.sync", "added dependency on document " + document.getURI()
                        + " for invoice " + invoice.getURI());
            }

        // This is empty when the invoice has no encounter or the encounter has no URI.
        for (Uri ehrEntryUri : fetchEHREntryUrisContainingItemsInvoicedBy(invoice, db)) {

            dependencies.add(ehrEntryUri);
            Log.v("cyrenix.log.sync", "added dependency on EHR entry " + ehrEntryUri
                    + " for invoice " + invoice.getURI());
        }

        return dependencies;
    }

    @Override
    public Single<Boolean> handleFailureAndSignalRetry(
            Uri         outboundUri,
            Throwable   error,
            int         attempt) {

        // The base class's result is built first and passed in as the fallback. It is returned
        // whenever the item-level error cannot be resolved.
        return handleInvoiceErrors(error, outboundUri, this.repository, super.handleFailureAndSignalRetry(outboundUri, error, attempt));
    }

    /**
     * Scans the given error for an item-level problem with this invoice and fixes it. We know that an error concerns
     * one of the invoice's items when the first error parameter names the product ID of an ordered item, which also
     * gives the index of the item.
     *
     * If the offending item can be removed and the invoice re-prepared in local storage, we return a Single containing
     * TRUE so that the task is retried. If the invoice is left without items, or its encounter has already ended, the
     * invoice is deleted and we return a Single containing FALSE. Otherwise remappedError is returned.
     *
     * @param error             The most severe error returned while syncing the outbound task.
     * @param invoiceUri        The URI of the outbound model whose sync failed.
     * @param repository        The client's repository.
     * @param remappedError     A fallback result that will be returned if an item-level failure could not be resolved.
     *
     * @return  See above.
     */
    static Single<Boolean> handleInvoiceErrors(
            Throwable                                   error,
            Uri                                         invoiceUri,
            LocalMedicalBusinessRepository              repository,
            Single<Boolean>                             remappedError) {

        // Only these two reasons are handled here. The cast below assumes that an error with
        // either reason is an APIClientServiceException.
        if (APIClientServiceException.hasReason(error, APIClientServiceException.Reason.ResourceAlreadyExists) ||
            APIClientServiceException.hasReason(error, APIClientServiceException.Reason.IncorrectData)) {

            APIClientServiceException   actualError = (APIClientServiceException) error;
            String                      firstParameterName = actualError.getFirstErrorParameter();

            if (!Utils.isBlank(firstParameterName)) {

                // find() matches anywhere in the parameter name. For example,
                // "referencesOrder/orderedItem[2]/orderedItem/productID" gives itemNumber 2.
                Matcher m = Pattern
                        .compile("referencesOrder/orderedItem\\[(\\d+)]/orderedItem/productID")
                        .matcher(firstParameterName);

                if (m.find()) {

                    // A digit run beyond int range makes parseInt throw NumberFormatException.
                    int itemNumber = Integer.parseInt(m.group(1));

                    // The index is used directly against the locally stored items, so their order
                    // must match the order in which they were sent.
                    return repository.fetchInvoice(invoiceUri)
                            .<IInvoice.Default>map(RxUtils.functionDownCast())
                            .flatMap(x -> {

                                List<IInvoice.Default.Item> items = x.getItems();

                                // An empty list or an out-of-range index yields an empty Maybe,
                                // which falls through to remappedError.
                                if (!Utils.isEmptyList(items) && itemNumber < items.size()) {

                                    IInvoice.Default.Item item = items.get(itemNumber);

                                    if (item == null) {

                                        return Maybe.empty();
                                    }

                                    // The item is already invoiced on the server. If items remain,
                                    // the invoice is saved and retried (true). If none remain, the
                                    // invoice is deleted and the task is completed (false).
                                    if (APIClientServiceException.hasReason(error, APIClientServiceException.Reason.ResourceAlreadyExists)) {

                                        Log.w("cyrenix.log.sync", "item " + item.getItemUri() + " for invoice " + x.getURI()
                                                + " has already been invoiced on the server and must be removed from this outbound task's invoice");

                                        x.removeItem(item);

                                        if (Utils.isEmptyList(x.getItems())) {

                                            Log.w("cyrenix.log.sync", "invoice " + x.getURI()
                                                    + " has no remaining items after the item already invoiced has been removed, so it is being deleted and this task is being marked as completed");

                                            return repository.removeInvoiceFromLocalStorage(x)
                                                    .andThen(Maybe.just(false));

                                        } else {

                                            // The invoice is re-prepared after an item is removed,
                                            // before it is saved.
                                            InvoiceHelper.prepareInvoice(x, null, null);

                                            return repository.updateInvoice(x)
                                                    .ignoreElement()
                                                    .doOnComplete(() -> Log.w("cyrenix.log.sync", "invoice " + x.getURI()
                                                            + " has been re-prepared and updated in local storage after the item already invoiced has been removed, and this task is being marked for retry"))
                                                    .andThen(Maybe.just(true));
                                        }
                                    }

                                    // The item invoices an entry that was removed on the server.
                                    // Whether to retry also depends on the encounter still being
                                    // active.
                                    if (APIClientServiceException.hasReason(error, APIClientServiceException.Reason.IncorrectData)) {

                                        Log.w("cyrenix.log.sync", "item " + item.getItemUri() + " for invoice " + x.getURI()
                                                + " invoices an entry that has been removed on the server and therefore must be removed from this outbound task's invoice");

                                        x.removeItem(item);

                                        if (Utils.isEmptyList(x.getItems())) {

                                            Log.w("cyrenix.log.sync", "invoice " + x.getURI()
                                                    + " has no remaining items after removing this item, so it is being deleted and this task is being marked as completed");

                                            return repository.removeInvoiceFromLocalStorage(x).andThen(Maybe.just(false));

                                        } else {

                                            // A retry happens only if the patient's active
                                            // encounter is this invoice's encounter. Otherwise the
                                            // encounter has ended, and the invoice is deleted.
                                            return repository.fetchActivePatientEncounter(x.getPatientAccount().getURI(), false)
                                                    .flatMapMaybe(encounter -> {

                                                        // This if has no braces. An absent encounter and a
                                                        // different encounter both fall through to the
                                                        // deletion below.
                                                        if (encounter.isPresent())
                                                            if (encounter.get().getURI().equals(x.getEncounter().getURI())) {

                                                                InvoiceHelper.prepareInvoice(x, null, null);

                                                                return repository.updateInvoice(x)
                                                                        .ignoreElement()
                                                                        .doOnComplete(() -> Log.w("cyrenix.log.sync", "this invoice's encounter has not yet ended; the item invoicing the deleted entry has been removed and this task is being marked for retry"))
                                                                        .andThen(Maybe.just(true));
                                                            }

                                                        Log.w("cyrenix.log.sync", "this invoice's encounter has already ended, so this invoice is being deleted and this task is being marked as completed");

                                                        return repository.removeInvoiceFromLocalStorage(x).andThen(Maybe.just(false));
                                                    });
                                        }
                                    }

                                    // Reached only if neither reason matches on re-check, which
                                    // falls back to remappedError.
                                    return Maybe.empty();

                                } else {

                                    return  Maybe.empty();
                                }
                            })
                            .switchIfEmpty(remappedError);
                }
            }
        }

        return remappedError;
    }

    @Override
    protected Single<Bundle> prepareOperationInputBundle(
            IInvoice        invoice,
            String          clientUUID,
            APIClient       apiClient) {

        // fromCallable defers the work until subscription. Any exception thrown here, such as one
        // from a null encounter, becomes the Single's error.
        return Single.fromCallable(() -> {

            IInvoice.Status paymentStatus = invoice.getStatus();

            // Every non-null status other than Unsubmitted is sent as Due. A null status leaves
            // paymentStatus unset, because of setDataForPropertyIfNotNull.
            if (paymentStatus != null && paymentStatus != IInvoice.Status.Unsubmitted)
                paymentStatus = IInvoice.Status.Due;

            return CreateOrUpdateInvoiceOperation.prepareInputForCreate(
                    apiClient.newResource(Utils.uriFromUri(invoice.getEncounter().getURI())),
                    invoice.toCreateEntity(apiClient)
                            .setDataForPropertyIfNotNull("paymentStatus", paymentStatus != null ? paymentStatus.fullUri : null)
                            .setDataForProperty("cyrenix", "clientUUID", clientUUID));
        });
    }

    @Override
    protected Single<Optional<IInvoice>> recoverSyncedModel(
            Bundle      resultBundle,
            String      clientUUID,
            APIClient   apiClient) {

        // The result is always present.
        return Single.just(Optional.of(
                new EntityBackedInvoice(CreateOrUpdateInvoiceOperation.getResource(resultBundle, apiClient))));
    }

    @Override
    protected Completable updateLocalModelUriWithServerUri(
            IInvoice                        localModel,
            IInvoice                        responseModel,
            LocalMedicalBusinessRepository  repository) {

        return repository.updateInvoiceUri(localModel, responseModel);
    }

    /**
     * Fetches a collection containing the URIs of all EHR entries that contain at least one item invoiced by the given
     * invoice. Because this method examines only locally saved information, it may fail to find non-locally-stored
     * EHR entries that contain these items.
     *
     * @param invoice       An invoice containing items for which EHR entries exist on the server.
     * @param db            The med biz DB to look up.
     *
     * @return  See above.
     */
    public static Set<Uri> fetchEHREntryUrisContainingItemsInvoicedBy(
            IInvoice        invoice,
            MedicalBusinessDB db) {

        // Without an encounter URI there is nothing to look up, so an empty set is returned.
        IPatientEncounter           encounter = invoice.getEncounter();

        if (encounter != null && encounter.getURI() != null) {

            List<? extends IInvoice.Item> invoiceItems = invoice.getItems();
            // Duplicate item URIs collapse into one. This set is mutated by the lookup below.
            Set<Uri>            invoiceItemURIs = new HashSet<> ();

            for (IInvoice.Item i : invoiceItems)
                invoiceItemURIs.add(i.getItemUri());

            return fetchEHREntryUrisContainingItemsInvoiced(invoiceItemURIs, encounter.getURI(), db);

        } else
            return Collections.emptySet();
    }

    /**
     * Fetches a collection containing the URIs of all EHR entries that contain an item corresponding to the one of the
     * given item URIs. Because this method suppresses JsonParseExceptions, it may fail to find EHR entries that
     * causes this exception when it attempts to create a Notes model.
     *
     * @param invoiceItemURIs   The URIs of the items.
     * @param encounterURI      The URI of the encounter containing the entries.
     * @param db                The medical business DB to look up.
     *
     * @return  See above.
     */
    public static Set<Uri> fetchEHREntryUrisContainingItemsInvoiced(
            Set<Uri>            invoiceItemURIs,
            Uri                 encounterURI,
            MedicalBusinessDB                  db) {

        // Patient profile and prescription entries are excluded from the search.
        List<EHRCompositionEntryEntity> entries = db.ehrCompositionEntryDAO()
                .fetchForEncounterAndNotOfStandardTypes(encounterURI, Arrays.asList(
                        IEHRCompositionType.StandardType.PatientProfile.toUri(),
                        IEHRCompositionType.StandardType.Prescriptions.toUri()));

        Set<Uri>                                    entriesContainingItems = new HashSet<> ();

        for (EHRCompositionEntryEntity e : entries) {

            Notes   notes;

            try {

                notes = Notes.GSON.fromJson(e.content, Notes.TYPE);

            } catch (JsonParseException err) {

                // An entry whose content cannot be parsed is skipped, so items it contains are not
                // found.
                continue;
            }

            for (INote note : notes) {

                Uri noteUri = note.getUri();

                if (invoiceItemURIs.contains(noteUri)) {

                    entriesContainingItems.add(e.uri);

                    // Removing the URI means each item credits only the first entry that holds it.
                    // This also shrinks the caller's set.
                    invoiceItemURIs.remove(noteUri);
                }
            }
        }

        return entriesContainingItems;
    }
}
