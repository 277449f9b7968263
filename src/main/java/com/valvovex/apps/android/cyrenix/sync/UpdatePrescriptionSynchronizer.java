/*
 * Pushes local edits to a prescription to the server. A local fetch loads the prescription and,
 * when the patient account it names is found, attaches a copy of that account.
 * prepareOperationInputBundle passes the account to the operation along with the encounter and the
 * update resource. The operation output is wrapped back into an entity-backed prescription. After
 * a failure, a retry is requested only if the error is not a method-not-supported error and the
 * prescription still exists locally with status New.
 */
package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescription;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.operations.UpdatePrescriptionOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import io.reactivex.Maybe;
import io.reactivex.Single;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UpdatePrescriptionSynchronizer extends OutboundSynchronizerUpdateBase<IPrescription> {
	
	public static final String NAME = "UpdatePrescription";

	@Inject
	UpdatePrescriptionSynchronizer(
			final CyreNixApplication application, 
			final LocalMedicalBusinessRepository localMBRepository, 
			final APIClientService clientService, 
			CreatePrescriptionSynchronizer createSync) {
		super(NAME, application, localMBRepository, clientService, UpdatePrescriptionOperation.class, createSync);
	}

	@Override
	protected Maybe<IPrescription> fetchModelFromLocalRepository(final Uri prescriptionURI, final LocalMedicalBusinessRepository localMBRepository) {
		// An empty prescription fetch stays empty, because flatMap runs only on a found
		// prescription.
		return localMBRepository
				.fetchPrescription(prescriptionURI)
				.flatMap(prescription -> {
					
					// The prescription is copied into its default form with prescribedFor set to a
					// default copy of the account. switchIfEmpty falls back to the uncopied
					// prescription when no account details exist. An error from the account fetch
					// still propagates.
					return localMBRepository
							.fetchPatientAccountDetails(prescription.getPrescribedForURI())
							.<IPrescription>map(patientAccount -> IPrescription.Default.CopyHelpers.asDefault(prescription)
									.setPrescribedFor(IPatientAccount.Default.CopyHelpers.asDefault(patientAccount))
									)
							.switchIfEmpty(Maybe.just(prescription));
				});
	}
	
	@Override
	public Single<Boolean> handleFailureAndSignalRetry(final Uri uri, final Throwable error, final int failureCount) {

		// The server will not accept this method for the resource, so a retry cannot help.
		if(isMethodNotSupportedForResourceException(error)) {
			return Single.just(Boolean.FALSE);
		}
		
		// The failure count plays no part here. A prescription with status New gives true, while
		// any other status or a missing prescription gives false.
		return repository
				.fetchPrescription(uri)
				.to(RxUtils.functionMaybeToSingleOptional())
				.map(prescriptionOptional -> prescriptionOptional.isPresent() && (prescriptionOptional.get().getStatus() == IPrescription.Status.New));
	}

	@Override
	protected Bundle prepareOperationInputBundle(final IPrescription prescription, final APIClient client) {
		
		// This is the account attached by fetchModelFromLocalRepository, or whatever the stored
		// prescription held when no account details were found.
		final IPatientAccount account = prescription.getPrescribedFor();
		final Resource prescriptionResource = (Resource)prescription.toUpdateEntity(client);
		return UpdatePrescriptionOperation.prepareInput(account, prescription.getEncounter(), prescriptionResource, null, null, true);
	}

	@Override
	protected Single<Optional<IPrescription>> recoverSyncedModel(Bundle output, APIClient client) {
		
		// Optional.of makes the result always present, built from the prescription in the
		// operation output.
		return Single.just(Optional.of((IPrescription)new EntityBackedPrescription(UpdatePrescriptionOperation.getPrescription(output, client))));
	}
}
