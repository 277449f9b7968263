/*
 * Pushes local changes to an invoice to the server as an update task built on
 * OutboundSynchronizerUpdateBase and paired with CreateInvoiceSynchronizer. The overrides load the
 * invoice from the local repository and list the URIs it depends on. They turn it into a
 * CreateOrUpdateInvoiceOperation update bundle, and wrap the operation's output resource back into
 * an invoice model. Failure handling is split three ways. A not-found error deletes the local
 * invoice and ends the task. An unsupported-method error ends it. Anything else goes through the
 * base policy and then CreateInvoiceSynchronizer.handleInvoiceErrors.
 */
package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedInvoice;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.db.mb.MedicalBusinessDB;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.CreateOrUpdateInvoiceOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.APIClientServiceException;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UpdateInvoiceSynchronizer extends OutboundSynchronizerUpdateBase<IInvoice>
{
	public static final String NAME = "UpdateInvoice";
	
	@Inject
	UpdateInvoiceSynchronizer(CyreNixApplication app, LocalMedicalBusinessRepository localRepository, APIClientService apiClientService, CreateInvoiceSynchronizer createInvoiceSynchronizer)
	{
		// Passes the create synchronizer to the base alongside the operation class that performs
		// the server call.
		super(NAME,app, localRepository, apiClientService, CreateOrUpdateInvoiceOperation.class, createInvoiceSynchronizer);
	}

	@Override
	protected Maybe<IInvoice> fetchModelFromLocalRepository(Uri invoiceUri, LocalMedicalBusinessRepository database)
	{
		return database.fetchInvoice(invoiceUri);
	}

	@Override
	public Collection<Uri> gatherDependencies(IInvoice invoice, MedicalBusinessDB database)
	{
		// A set, so a URI reported both as the document and as an EHR entry is listed once; with
		// no qualifying document and no EHR entries the result is empty.
		Set<Uri> dependencies = new HashSet<>();
		IPatientAccountDocument document = invoice.getDocument();
		// Only a document whose URI passes Utils.isURNURI becomes a dependency; a null document or
		// any other URI adds nothing.
		if (document != null && Utils.isURNURI(document.getURI()))
		{
			dependencies.add(document.getURI());
			Log.v("cyrenix.log.sync", "added dependency on document " + document.getURI() + " for invoice " + invoice.getURI());
		}
		
		// Reuses the create synchronizer's lookup so update and create tasks wait on the same EHR
		// entries.
		Collection<Uri> ehrDependencies = CreateInvoiceSynchronizer.fetchEHREntryUrisContainingItemsInvoicedBy(invoice, database);
		
		for (Uri uri : ehrDependencies)
		{
			dependencies.add(uri);
			Log.v("cyrenix.log.sync", "added dependency on EHR entry " + uri + " for invoice " + invoice.getURI());
		}
		
		return dependencies;
	}
	
	@Override
	public Single<Boolean> handleFailureAndSignalRetry(final Uri modelUri, Throwable throwable, int numberOfFailures)
	{
		Single<Boolean> operationCanBeRetried;
		// A not-found reason yields false, so the task is not retried, but only after the local
		// removal completes.
		if (APIClientServiceException.hasReason(throwable, APIClientServiceException.Reason.ResourceNotFound))
		{
			Log.w("cyrenix.log.sync","invoice " + modelUri + " has been removed from the server; " +
					"it is therefore being removed from the local database and the update task is being completed");
			
			// Only the URI is set on this placeholder invoice; it serves solely to identify what
			// removeInvoiceFromLocalStorage deletes.
			IInvoice invoice = (IInvoice) new IInvoice.Default().setURI(modelUri);
			return this.repository.removeInvoiceFromLocalStorage(invoice).andThen(Single.just(false));
		}
		else if (isMethodNotSupportedForResourceException(throwable))
		{
			return Single.just(false);
		}
		else
		{
			// The base decision is computed first and handed to handleInvoiceErrors, which can
			// replace or pass on that Single.
			Single<Boolean> base = super.handleFailureAndSignalRetry(modelUri, throwable, numberOfFailures);
			operationCanBeRetried = CreateInvoiceSynchronizer.handleInvoiceErrors(throwable, modelUri, this.repository, base);
			return operationCanBeRetried;
		}
	}
	
	@Override
	protected Bundle prepareOperationInputBundle(IInvoice model, APIClient apiClient)
	{
		// Non-null statuses other than Unsubmitted are sent as Due; Unsubmitted is sent unchanged,
		// and a null status leaves paymentStatus unset because of setDataForPropertyIfNotNull.
		IInvoice.Status status = model.getStatus();
		if (status != null && status != IInvoice.Status.Unsubmitted)
			status = IInvoice.Status.Due;
		
		Resource resource = (Resource) model.toEntity(apiClient);
		
		// The full entity serves as the target resource, while the update entity plus the adjusted
		// paymentStatus forms the update payload.
		return CreateOrUpdateInvoiceOperation.prepareInputForUpdate(resource, model.toUpdateEntity(apiClient)
				.setDataForPropertyIfNotNull("paymentStatus", status != null ? status.fullUri : null));
	}
	
	@Override
	protected Single<Optional<IInvoice>> recoverSyncedModel(Bundle outputBundle, APIClient apiClient)
	{
		// Always yields a present Optional that wraps the resource read from the operation output.
		return Single.just(Optional.of((IInvoice)new EntityBackedInvoice(CreateOrUpdateInvoiceOperation.getResource(outputBundle, apiClient))));
	}
}
