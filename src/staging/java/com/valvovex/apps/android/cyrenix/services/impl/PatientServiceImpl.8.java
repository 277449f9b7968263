package com.valvovex.apps.android.cyrenix.services.impl;

import android.net.Uri;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.URIs;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.IConsultationSession;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.models.IPatientRecordsConsent;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedConsultationSession;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedInvoice;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientRecordsConsent;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescription;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountDocumentWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientPhotoWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientWrapper;
import com.valvovex.apps.android.cyrenix.operations.CreateConsultationSessionOperation;
import com.valvovex.apps.android.cyrenix.operations.DeletePatientAccountDocumentOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchNDHMPatientRecordsConsentsOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientEncountersForPatientAccountOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientPhotosOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchResourceForURIOperation;
import com.valvovex.apps.android.cyrenix.operations.LinkPatientAccountWithCyreNixUserAccountOperation;
import com.valvovex.apps.android.cyrenix.operations.NDHMLinkEncounterAsCareContextOperation;
import com.valvovex.apps.android.cyrenix.operations.ReceiveInvoicePaymentOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientServiceException;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import java.util.List;
import javax.inject.Singleton;

import org.javatuples.Pair;

/**
 * Each method builds an anonymous subclass of a service base class. The subclass supplies the
 * operation class, the input bundle, the parsing of the output bundle and, where overridden, the
 * local storage reads and writes.
 */
@Singleton
public class PatientServiceImpl extends ServiceImpl implements PatientService {

	@Override
	public Single<List<ServicePatientPhotoWrapper>> fetchPatientPhotos(final ServicePatientWrapper servicePatientWrapper, final Uri medicalBusinessUri) {
		return new ModelsFetchBase<ServicePatientWrapper, IPatientPhoto>() {
			@Override
			protected boolean supportsLocalStorage() {
				return true;
			}

			@Override
			protected Single<? extends List<? extends IPatientPhoto>> fetchDataFromLocalStorage(final ServicePatientWrapper model,
																								final LocalMedicalBusinessRepository localMedicalBusinessRepository) {
				return model.unwrapSingle().flatMap(new Function<IPatient, Single<? extends List<? extends IPatientPhoto>>>() {
					@Override
					public Single<? extends List<? extends IPatientPhoto>> apply(IPatient patient) {
						return localMedicalBusinessRepository.fetchPhotosForPatient(patient.getURI());
					}
				});
			}

			@Override
			protected Completable writeDataToLocalStorage(final ServicePatientWrapper model, final List<? extends IPatientPhoto> resultData, final LocalMedicalBusinessRepository localMedicalBusinessRepository) {
				return model.unwrapSingle().flatMapCompletable(new Function<IPatient, Completable>() {
					@Override
					public Completable apply(IPatient patient) {
						// Photos are stored under both the patient URI and the business URI given
						// to fetchPatientPhotos.
						return localMedicalBusinessRepository.storePatientPhotosForPatient(patient.getURI(), medicalBusinessUri, resultData);
					}
				});
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return FetchPatientPhotosOperation.class;
			}

			@Override
			protected Single<Optional<Bundle>> prepareInputBundleSingle(ServicePatientWrapper model, final APIClient apiClient) {
				return model.unwrapSingle().map(new Function<IPatient, Optional<Bundle>>() {
					@Override
					public Optional<Bundle> apply(IPatient patient) {
						return Optional.of(FetchPatientPhotosOperation.prepareInput((Resource)IModel.Helpers.asEntity(patient, apiClient), null));
					}
				});
			}

			@Override
			protected List<? extends IPatientPhoto> getResultFromOutputBundle(Bundle resultBundle, APIClient apiClient) {
				return EntityBackedPatientPhoto.patientPhotosForEntities(FetchPatientPhotosOperation.getPatientPhotos(resultBundle, apiClient));
			}
		}.fetch(servicePatientWrapper).map(serviceModelWrapperFactory.get().functionWrapPatientPhotoList());
	}

	@Override
	public Single<? extends List<? extends IPatientRecordsConsent>> fetchNDHMPatientRecordsConsents(ServicePatientAccountWrapper patientAccountWrapper) {
		// No local storage hooks are overridden here, unlike fetchPatientPhotos.
		return new ModelsFetchBase<ServicePatientAccountWrapper, IPatientRecordsConsent>() {
			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return FetchNDHMPatientRecordsConsentsOperation.class;
			}

			@Override
			protected Single<Optional<Bundle>> prepareInputBundleSingle(ServicePatientAccountWrapper model, final APIClient apiClient) {
				return model.unwrapSingle().map(account -> Optional.of(FetchNDHMPatientRecordsConsentsOperation.prepareInput((Resource)IModel.Helpers.asEntity(account, apiClient))));
			}

			@Override
			protected List<? extends IPatientRecordsConsent> getResultFromOutputBundle(Bundle resultBundle, APIClient apiClient) {
				return EntityBackedPatientRecordsConsent.patientRecordsConsentsForEntities(FetchNDHMPatientRecordsConsentsOperation.getPatientRecordsConsents(resultBundle, apiClient));
			}
		}.fetch(patientAccountWrapper);
	}

	@Override
	public Single<? extends Optional<IPrescription>> fetchPrescription(Uri uri) {
		return new ModelFetchBase<Uri, IPrescription>() {
			@Override
			protected Bundle prepareInputBundle(Uri uri, APIClient apiClient) {
				return FetchResourceForURIOperation.prepareInput(uri);
			}

			@Override
			protected IPrescription getNullableResultFromOutputBundle(Bundle resultBundle, APIClient apiClient) {
				Resource resource = FetchResourceForURIOperation.getResource(resultBundle, apiClient);
				// No resource in the output gives a null result, the same as a type mismatch.
				if (resource == null) return null;
				// The prescription type is matched in both its full IRI form and its prefixed
				// form. A resource of any other type is treated like a missing one rather than
				// being wrapped as a prescription.
				if ("http://cyrenix.com/vocab#Prescription".equals(resource.getType()) || "cyrenix:Prescription".equals(resource.getType()))
					return new EntityBackedPrescription(resource);
				return null;
			}

			@Override
			protected boolean supportsLocalStorage() {
				return true;
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return FetchResourceForURIOperation.class;
			}

			@Override
			protected Single<? extends Optional<IPrescription>> fetchDataFromLocalStorage(Uri model, LocalMedicalBusinessRepository localMedicalBusinessRepository) {
				// The repository returns a Maybe. It is converted to the Single-of-Optional shape
				// that this method returns.
				return localMedicalBusinessRepository.fetchPrescription(model).to(RxUtils.<IPrescription>functionMaybeToSingleOptional());
			}
		}.fetch(uri);
	}

	@Override
	public Single<? extends List<? extends IPatientEncounter>> fetchRecentEncounters(IPatientAccount patientAccount, final  Integer numberOfRecentEncounters) {
		return new ModelsFetchWithSingleModelInputBase<IPatientAccount, IPatientEncounter>() {
			@Override
			protected boolean supportsLocalStorage() {
				return true;
			}

			@Override
			protected Single<? extends List<? extends IPatientEncounter>> fetchDataFromLocalStorage(IPatientAccount model, LocalMedicalBusinessRepository localMedicalBusinessRepository) {
				return localMedicalBusinessRepository.fetchPatientEncounters(model.getURI(),
						false,
						0,
						Utils.defaultValue(numberOfRecentEncounters, 10));
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return FetchPatientEncountersForPatientAccountOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(IPatientAccount model, APIClient apiClient) {
				// The remote request gets the count exactly as given, including null. Only the
				// local read below substitutes 10 for a null count.
				return FetchPatientEncountersForPatientAccountOperation.prepareInput((Resource)model.toEntity(apiClient), false, numberOfRecentEncounters, null);
			}

			@Override
			protected List<? extends IPatientEncounter> getResultFromOutputBundle(Bundle resultBundle, APIClient apiClient) {
				return EntityBackedPatientEncounter.encountersForEntities(FetchPatientEncountersForPatientAccountOperation.getPatientEncounters(resultBundle, apiClient));
			}

			@Override
			protected IPatientAccount preFetchConvertRefreshedResourceToModel(Resource resource) {
				return new EntityBackedPatientAccount(resource);
			}

			// Lets the base resolve a client UUID to the URI of a locally stored patient account.
			@Override
			protected Maybe<Uri> preFetchFetchModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository) {
				return repository.fetchPatientAccountUriForClientUUID(clientUUID);
			}
		}.fetch(patientAccount);
	}

	@Override
	public Single<? extends IConsultationSession> initiateConsultationSession(final ServicePatientEncounterWrapper patientEncounterWrapper,final IConsultationSession.Default consultationSessionDefault) {
		return new ModelCreateBase<Pair<ServicePatientEncounterWrapper, IConsultationSession.Default>, IConsultationSession>() {
			@Override
			protected Single<Optional<Bundle>> prepareInputBundleSingle(Null dummyData, final Pair<ServicePatientEncounterWrapper, IConsultationSession.Default> input,final APIClient apiClient) {
				return input.getValue0().unwrapSingle().map(new Function<IPatientEncounter, Optional<Bundle>>() {
					@Override
					public Optional<Bundle> apply(IPatientEncounter patientEncounter) {
						// The encounter is the target of the operation, and the new session entity
						// is built from the defaults.
						return Optional.of(CreateConsultationSessionOperation.prepareInput((Resource)IModel.Helpers.asEntity(patientEncounter, apiClient), input.getValue1().toCreateEntity(apiClient)));
					}
				});
			}

			@Override
			protected IConsultationSession getResultFromOutputBundle(Bundle resultBundle, APIClient apiClient) {
				return new EntityBackedConsultationSession(CreateConsultationSessionOperation.getResource(resultBundle, apiClient));
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return CreateConsultationSessionOperation.class;
			}
		}.updateUnwrap(Pair.with(patientEncounterWrapper, consultationSessionDefault));
	}

	@Override
	public Single<? extends IPatientAccount> linkPatientAccountWithCyreNixUserAccount(IPatientAccount model, Uri userAccountUri, String linkAuthenticator) {
		// Read once, when this method is called, and captured for the local write. A business
		// change after the call is not seen by writeDataToLocalStorage.
		final Uri authenticatedUserMedicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();
		return new ModelUpdateBase<IPatientAccount, Pair<Uri, String>, IPatientAccount>() {
			@Override
			protected IPatientAccount getResultFromOutputBundle(Bundle resultBundle, APIClient apiClient) {
				return new EntityBackedPatientAccount(LinkPatientAccountWithCyreNixUserAccountOperation.getPatientAccount(resultBundle, apiClient));
			}

			@Override
			protected Bundle prepareInputBundle(IPatientAccount patientAccount, Pair<Uri, String> input, APIClient apiClient) {
				return LinkPatientAccountWithCyreNixUserAccountOperation.prepareInput((Resource)IModel.Helpers.asEntity(patientAccount, apiClient), input.getValue0(), input.getValue1());
			}

			@Override
			protected Single<? extends Optional<? extends IPatientAccount>> handleServiceError(Throwable throwable) {
				String errorParamater = APIClientServiceException.getFirstErrorParameter(throwable);
				// The handshake error is mapped only when the reason is IncorrectHeader and the
				// parameter is X-Handshake-Token. Any other header problem falls through to the
				// base handling.
				if (APIClientServiceException.hasReason(throwable, APIClientServiceException.Reason.IncorrectHeader)) {
					if ("X-Handshake-Token".equals(errorParamater)) {
						return Single.error(EXCEPTION_LINK_PATIENT_ACCOUNT_HANDSHAKE_FAILED);
					}
				} else if (APIClientServiceException.hasReason(throwable, APIClientServiceException.Reason.IncorrectData)) {
					// The already-linked error is recognised by comparing the error parameter with
					// the id of the patient property of the account. Other IncorrectData errors
					// fall through.
					if (URIs.idOf(URIs.namespacedProperty("cyrenix", "patient"), URIs.namespacedProperty("foaf", "account")).equals(errorParamater))
						return Single.error(EXCEPTION_LINK_PATIENT_USER_ACCOUNT_ALREADY_LINKED);
				}

				// Errors not matched above keep the base handling.
				return super.handleServiceError(throwable);
			}

			@Override
			protected Completable writeDataToLocalStorage(IPatientAccount clientModel, Pair<Uri, String> input, IPatientAccount APIROutputData, LocalMedicalBusinessRepository localMedicalBusinessRepository) {
				// Only accounts without a business or of the authenticated user's business are stored locally
				Uri patientAccountMedicalBusinessUri = APIROutputData.getMedicalBusinessUri();
				if (patientAccountMedicalBusinessUri == null || Utils.areObjectsEqual(authenticatedUserMedicalBusinessUri, patientAccountMedicalBusinessUri, false))
					return localMedicalBusinessRepository.storePatientAccount(null, APIROutputData);
				return Completable.complete();
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return LinkPatientAccountWithCyreNixUserAccountOperation.class;
			}
		}.updateUnwrap(model, Pair.with(userAccountUri, linkAuthenticator));
	}

	@Override
	public Completable linkEncounterToNDHMCareContext(IPatientEncounter patientEncounter, final String mobileOTP, final String transactionId) {
		return new UpdateBase<Null, IPatientEncounter, Null>() {
			@Override
			protected Null getResultFromOutputBundle(Bundle resultBundle, APIClient apiClient) {
				// The operation's output is not read. The shared Null instance only marks success,
				// because updateIgnoringResult discards the value anyway.
				return Null.INSTANCE;
			}

			@Override
			protected Single<? extends Optional<? extends Null>> handleServiceError(Throwable throwable) {
				String errorKey = APIClientServiceException.getErrorKey(throwable);
				if ("ERR_OTP_REQUIRED".equals(errorKey)) {
					// This local hides the transactionId argument, so the OTP-required error
					// carries the id sent back by the server in this header, not the one passed
					// in.
					String transactionId = APIClientServiceException.getHeader(throwable, "X-NDHM-Transaction-ID");
					// A missing transaction header becomes a plain RuntimeException instead of an
					// OTP-required error, since that error cannot be built without an id.
					if (transactionId == null) return Single.error(new RuntimeException("unexpected error: transactionId is not present in mobile OTP error response"));
					return Single.error(new NDHMMobileOTPRequiredException(transactionId, false));
				} else if ("ERR_OTP_INVALID".equals(errorKey)) {
					return Single.error(NDHMMobileOTPIncorrectException.INSTANCE);
				} else if ("ERR_OTP_EXPIRED".equals(errorKey)) {
					return Single.error(NDHMMobileOTPExpiredException.INSTANCE);
				}

				// Any other error key, or a null one, keeps the base handling.
				return super.handleServiceError(throwable);
			}

			@Override
			protected Bundle prepareInputBundle(Null aNull, IPatientEncounter patientEncounter, APIClient apiClient) {
				return NDHMLinkEncounterAsCareContextOperation.prepareInput((Resource)IModel.Helpers.asEntity(patientEncounter, apiClient), mobileOTP, transactionId);
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return NDHMLinkEncounterAsCareContextOperation.class;
			}
		}.updateIgnoringResult(patientEncounter);
	}

	@Override
	public Single<? extends IInvoice> receiveInvoicePayment(IInvoice invoice, IInvoice.PaymentReceived paymentReceived) {
		return new ModelUpdateBase<IInvoice, IInvoice.PaymentReceived, IInvoice>() {
			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return ReceiveInvoicePaymentOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(IInvoice invoice, IInvoice.PaymentReceived paymentReceived, APIClient apiClient) {
				return ReceiveInvoicePaymentOperation.prepareInput((Resource)IModel.Helpers.asEntity(invoice, apiClient), paymentReceived.toEntity(apiClient));
			}

			@Override
			protected IInvoice getResultFromOutputBundle(Bundle resultBundle, APIClient apiClient) {
				return new EntityBackedInvoice(ReceiveInvoicePaymentOperation.getResource(resultBundle, apiClient));
			}

			@Override
			protected Single<? extends Optional<? extends IInvoice>> updateInLocalStorage(IInvoice invoice, IInvoice.PaymentReceived paymentReceived,LocalMedicalBusinessRepository localMedicalBusinessRepository) {
				// The local payment result is wrapped in an Optional to match the shape returned
				// by this method.
				return localMedicalBusinessRepository.receiveInvoicePayment(invoice, paymentReceived).map(RxUtils.<IInvoice>functionWrapWithOptional());
			}

			@Override
			protected Maybe<Uri> getModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository) {
				return super.getModelUriForClientUUID(clientUUID, repository);
			}

			@Override
			protected boolean supportsLocalOperation() {
				return true;
			}

			@Override
			protected IInvoice convertRefreshedResourceToModel(Resource resource) {
				return new EntityBackedInvoice(resource);
			}

			@Override
			protected Single<? extends Pair<? extends IInvoice, ? extends IInvoice.PaymentReceived>> prePerformOperationTasks(
					Pair<? extends IInvoice, ? extends IInvoice.PaymentReceived> updateData) {
				// The invoice and payment pass through the base refresh step before the operation
				// runs. Refreshed resources are turned back into invoices by
				// convertRefreshedResourceToModel.
				return prePerformOperationTasksRefreshResource(updateData);
			}

			@Override
			protected Completable writeDataToLocalStorage(IInvoice clientModel, IInvoice.PaymentReceived input, IInvoice APIROutputData, LocalMedicalBusinessRepository localMedicalBusinessRepository) {
				// The invoice returned by the server is stored, not the client's copy.
				return localMedicalBusinessRepository.storeInvoice(APIROutputData, null);
			}

		}.updateUnwrap(invoice, paymentReceived);
	}

	@Override
	public Completable removePatientAccountDocument(final ServicePatientAccountDocumentWrapper patientAccountDocumentWrapper) {
		// The document is unwrapped first, so the update is built only once a concrete document is
		// available.
		return patientAccountDocumentWrapper.unwrapSingle().flatMapCompletable(new Function<IPatientAccountDocument, Completable>() {
			@Override
			public Completable apply(final IPatientAccountDocument patientAccountDocument) {
				return new ModelUpdateBase<IPatientAccountDocument, IPatientAccountDocument, IPatientAccountDocument>() {
					@Override
					protected Single<? extends Optional<? extends IPatientAccountDocument>> updateInLocalStorage(IPatientAccountDocument clientModel, IPatientAccountDocument input, LocalMedicalBusinessRepository localMedicalBusinessRepository) {
						// The local path deletes with the flag set to true and then emits the
						// input document itself as the result, because the delete completes
						// without producing one.
						return localMedicalBusinessRepository.deletePatientAccountDocument(input, true).andThen(Single.just(Optional.of(input)));
					}

					@Override
					protected IPatientAccountDocument getResultFromOutputBundle(Bundle resultBundle, APIClient apiClient) {
						// A delete returns no resource, so the result is null.
						// updateIgnoringResult does not use it.
						return null;
					}

					@Override
					protected Bundle prepareInputBundle(IPatientAccountDocument clientModel, IPatientAccountDocument input, APIClient apiClient) {
						return DeletePatientAccountDocumentOperation.prepareInput((Resource)IModel.Helpers.asEntity(input, apiClient));
					}

					@Override
					protected boolean supportsLocalOperation() {
						return true;
					}

					@Override
					protected Completable writeDataToLocalStorage(IPatientAccountDocument clientModel, IPatientAccountDocument input, IPatientAccountDocument APIROutputData, LocalMedicalBusinessRepository localMedicalBusinessRepository) {
						// After the remote delete succeeds, the local copy is deleted again with
						// the flag set to false.
						return localMedicalBusinessRepository.deletePatientAccountDocument(input, false);
					}

					@Override
					protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
						return DeletePatientAccountDocumentOperation.class;
					}

					@Override
					protected IPatientAccountDocument convertRefreshedResourceToModel(Resource resource) {
						return new EntityBackedPatientAccountDocument(resource);
					}

					@Override
					protected Maybe<Uri> getModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository) {
						return repository.fetchPatientAccountDocumentUriForClientUUID(clientUUID);
					}

				}.updateIgnoringResult(patientAccountDocument, patientAccountDocument);
			}
		});
	}
}
