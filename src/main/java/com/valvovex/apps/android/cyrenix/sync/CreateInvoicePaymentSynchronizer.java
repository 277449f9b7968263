/*
 * Pushes one received payment on an invoice to the server through the update-synchronizer base
 * class, running ReceiveInvoicePaymentOperation. A task's model URI is the invoice URI plus "/"
 * and the payment number; the static helpers build and split it, and every override first splits
 * it. The invoice is fetched locally with just that payment. Both go into the operation input, and
 * the returned resource becomes the synced invoice. Failures decide between retrying, dropping the
 * payment, or removing the invoice locally.
 */
package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedInvoice;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.db.mb.MedicalBusinessDB;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.ReceiveInvoicePaymentOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.APIClientServiceException;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.Collection;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.javatuples.Pair;

/**
 * Synchronizes new invoice payments with a single payment received.
 */
@Singleton
public class CreateInvoicePaymentSynchronizer extends OutboundSynchronizerUpdateBase<IInvoice> {
    @Inject
    CreateInvoicePaymentSynchronizer(final CyreNixApplication application,
                                     final LocalMedicalBusinessRepository repository,
                                     final APIClientService apiClientService) {
        // The name passed equals NAME.
        super ("CreateInvoicePayment",
                application,
                repository,
                apiClientService,
                ReceiveInvoicePaymentOperation.class,
                null);
    }

    /**
     * The invoice part of the composite URI; for ".../invoices/7/2" this is ".../invoices/7".
     */
    @Override
    public Uri getBaseObjectUri(final Uri modelUri) {
        return recoverInvoiceUriAndPaymentNumber(modelUri).getValue0();
    }

    /**
     * When the invoice URI is a URN URI, the payment depends on that invoice alone; otherwise the
     * base class decides.
     */
    @Override
    public Collection<Uri> gatherDependencies(final IInvoice invoice, final MedicalBusinessDB medicalBusinessDB) {
        if (Utils.isURNURI(invoice.getURI())) {
            Log.v("cyrenix.log.sync", "added dependency on invoice " + invoice.getURI() + " for payment");
            return Collections.singleton(invoice.getURI());
        }
        return super.gatherDependencies(invoice, medicalBusinessDB);
    }

    @Override
    protected Maybe<IInvoice> fetchModelFromLocalRepository(final Uri uri, final LocalMedicalBusinessRepository localMedicalBusinessRepository) {
        final Pair<Uri, Integer> invoiceAndPayment = recoverInvoiceUriAndPaymentNumber(uri);
        return localMedicalBusinessRepository.fetchInvoiceWithSinglePaymentReceivedOnly(invoiceAndPayment.getValue0(), invoiceAndPayment.getValue1());
    }

    /**
     * Sends the invoice as a resource together with the payment at index 0, which relies on the
     * fetched invoice holding the payment to sync there.
     */
    @Override
    protected Bundle prepareOperationInputBundle(final IInvoice modelToSync, final APIClient restClient) {
        return ReceiveInvoicePaymentOperation.prepareInput(
                (Resource) IModel.Helpers.asEntity(modelToSync, restClient),
                ((IInvoice.PaymentReceived) modelToSync.getPayments().get(0)).toEntity(restClient)
        );
    }

    /**
     * Always yields a present Optional wrapping the resource returned by the operation.
     */
    @Override
    protected Single<Optional<IInvoice>> recoverSyncedModel(final Bundle operationOutput, final APIClient restClient) {
        return Single.just(Optional.of(new EntityBackedInvoice(ReceiveInvoicePaymentOperation.getResource(operationOutput, restClient))));
    }

    /**
     * True asks for a retry, false does not. A malformed model URI throws here before any reason
     * is checked. ResourceNotFound is tested first and also deletes the whole invoice locally
     * before emitting false. Any other error, including exceptions that are not
     * APIClientServiceException, is retried.
     */
    @Override
    public Single<Boolean> handleFailureAndSignalRetry(final Uri modelUri, final Throwable throwable, final int attemptNumber) {
        final Pair<Uri, Integer> invoiceAndPayment = recoverInvoiceUriAndPaymentNumber(modelUri);
        if (APIClientServiceException.hasReason(throwable, APIClientServiceException.Reason.ResourceNotFound)) {
            // indicate that this invoice has been removed and remove it from the local database
            Log.w("cyrenix.log.sync", "invoice for payment " + modelUri + " has been removed from the server; the invoice is therefore being removed from the local database and the create payment task is being completed");
            return repository.removeInvoiceFromLocalStorage((IInvoice) new IInvoice.Default().setURI(invoiceAndPayment.getValue0()))
                    .andThen(Single.just(false));
        }
        if (throwable instanceof APIClientServiceException) {
            final APIClientServiceException apiClientServiceException = (APIClientServiceException) throwable;
            if (apiClientServiceException.getReason() == APIClientServiceException.Reason.InvalidOperation) {
                // indicate that this invoice has already been paid fully and should not be retried
                Log.w("cyrenix.log.sync", "outbound payment " + invoiceAndPayment.getValue1() + " for invoice " + invoiceAndPayment.getValue0() + " is being discarded because the invoice has already been paid in full");
                return Single.just(false);
            } else if (apiClientServiceException.getReason() == APIClientServiceException.Reason.IncorrectData &&
                    "amount/value".equals(apiClientServiceException.getErrorParameter(0))) {
                // indicate that this payment amount exceeds the invoice's remaining balance and should not be retried
                Log.w("cyrenix.log.sync", "outbound payment " + invoiceAndPayment.getValue1() + " for invoice " + invoiceAndPayment.getValue0() + " exceeds the invoice's remaining balance; the payment is being discarded");
                return Single.just(false);
            }
        }
        return Single.just(true);
    }

    /**
     * Removes only the one payment named by the composite URI from local storage, leaving the
     * invoice.
     */
    @Override
    public Completable onTaskFailedWithNoRetry(final Uri modelUri, final LocalMedicalBusinessRepository localMedicalBusinessRepository) {
        final Pair<Uri, Integer> invoiceAndPayment = recoverInvoiceUriAndPaymentNumber(modelUri);
        return localMedicalBusinessRepository.removeInvoicePaymentFromLocalStorage(invoiceAndPayment.getValue0(), invoiceAndPayment.getValue1());
    }

    /**
     * Example: invoice ".../invoices/7" with payment 2 gives ".../invoices/7/2".
     */
    public static Uri createInvoiceAndPaymentNumberUri(final Uri invoiceUri, final int paymentNumber) {
        return Uri.parse(invoiceUri.toString() + "/" + paymentNumber);
    }

    /**
     * The greedy first group takes everything up to the last slash, so an invoice URI that itself
     * ends in digits still splits correctly. Example: ".../invoices/7/2" yields (".../invoices/7",
     * 2). A URI without a trailing "/digits" throws IllegalStateException; a digit run too large
     * for an int makes Integer.valueOf throw NumberFormatException.
     */
    public static Pair<Uri, Integer> recoverInvoiceUriAndPaymentNumber(final Uri invoiceUriAndPaymentUri) {
        final Matcher m = invoiceUriAndPaymentNumberPattern.matcher(invoiceUriAndPaymentUri.toString());
        if (!m.find()) {
            throw new IllegalStateException("unable to recover invoice URI and payment number: " + invoiceUriAndPaymentUri.toString());
        }
        return Pair.with(Uri.parse(m.group(1)) , Integer.valueOf(m.group(2)));
    }

    private static final Pattern invoiceUriAndPaymentNumberPattern = Pattern.compile("^(.*)/(\\d+)$");

    public static final String NAME = "CreateInvoicePayment";
}
