/*
 * Sends an invoice deletion to the server through DeleteInvoiceOperation by overriding the
 * update-base hooks and reporting itself as a delete rather than an update. The model it syncs is
 * a stub built from the URI alone, so the local repository is not read before sending. After a
 * failure, the synchronizer asks for a retry only while the invoice can still be fetched locally.
 */
package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.DeleteInvoiceOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.client.rest.APIClient;

import io.reactivex.Maybe;
import io.reactivex.Single;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeleteInvoiceSynchronizer extends OutboundSynchronizerUpdateBase<IInvoice>{

    public static final String NAME = "DeleteInvoice";

    @Inject
    DeleteInvoiceSynchronizer(
            final LocalMedicalBusinessRepository repository,
            final CyreNixApplication application,
            final APIClientService apiClientService) {
        // The constructor takes the repository first, but the base expects application then
        // repository, so the two are swapped here. The final argument is null.
        super(NAME,application,repository, apiClientService, DeleteInvoiceOperation.class,null);
    }

    @Override
    protected Maybe<IInvoice> fetchModelFromLocalRepository(final Uri modelURI,
                                                            final LocalMedicalBusinessRepository inRepository) {
        // Only the URI is set, and that URI is all prepareOperationInputBundle reads.
        return Maybe.<IInvoice>just(
                (IInvoice)new IInvoice.Default().setURI(modelURI));
    }

    @Override
    public Single<Boolean> handleFailureAndSignalRetry(final Uri inInvoiceURI,
                                                       final Throwable t,
                                                       final int previousNumberOfFailures) {
        // The Maybe from fetchInvoice becomes a Single of Optional, and FUNCTION_PRESENT maps it
        // to whether a value is there. For example, if the invoice is still stored locally this
        // yields true and a retry is requested; if it is gone, false. The throwable and failure
        // count are not consulted.
        return this.repository.fetchInvoice(inInvoiceURI)
                .to(RxUtils.functionMaybeToSingleOptional())
                .map(RxUtils.FUNCTION_PRESENT);
    }

    @Override
    protected Bundle prepareOperationInputBundle(final IInvoice model,
                                                 final APIClient apiClient) {
        // The stub's URI, converted by Utils.uriFromUri, names the server resource to delete.
        return DeleteInvoiceOperation.prepareInput(
                apiClient.newResource(Utils.uriFromUri(model.getURI())));
    }

    @Override
    public boolean isForUpdate() {
        // Paired with isForDelete returning true, this marks the synchronizer as a delete rather
        // than an update.
        return false;
    }

    @Override
    public boolean isForDelete() {
        return true;
    }
}
