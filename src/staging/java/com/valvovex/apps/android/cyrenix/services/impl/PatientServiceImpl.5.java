package com.valvovex.apps.android.cyrenix.services.impl;

import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.common.models.IConsultationSession;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedConsultationSession;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientAccountDocumentContentOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientAppointmentsOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchResourceForURIOperation;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;
import com.shockwave.pdfium.PdfiumCore;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import javax.inject.Singleton;

@Singleton
public class PatientServiceImpl extends ServiceImpl
	implements PatientService {

	private final MedicalBusinessService medicalBusinessService;

	private final PdfiumCore pdfiumCore;

	@Override
	public Single<? extends Optional<IPatientEncounter>> fetchActiveEncounter(
			IPatientAccount patientAccount) {

		final Uri medicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();
		final IPerson authenticatedUser = app.getAuthenticatedUser();

		// Without an active encounter URI, a medical business or a signed-in user there is nothing
		// to fetch, so absent is returned at once. This guard also ensures that prepareInputBundle
		// below never dereferences a null active encounter.
		if (patientAccount.getActiveEncounter() == null ||
				patientAccount.getActiveEncounter().getURI() == null ||
				medicalBusinessUri == null || authenticatedUser == null) {
			return Single.just(Optional.<IPatientEncounter>absent());
		}

		return new ModelFetchWithSingleModelInputBase<IPatientAccount, IPatientEncounter>() {
			// This transformer is applied on both the network path and the local storage path, so
			// callers get entries with resolved categories and groups whichever source answers.
			private final SingleTransformer<Optional<IPatientEncounter>, Optional<IPatientEncounter>>
				resolveCategoriesAndGroupsTransformer = new SingleTransformer<Optional<IPatientEncounter>, Optional<IPatientEncounter>>() {
					@Override
					public Single<Optional<IPatientEncounter>> apply(Single<Optional<IPatientEncounter>> upstream) {
						return upstream.flatMap(new Function<Optional<IPatientEncounter>, Single<? extends Optional<IPatientEncounter>>>() {
							@Override
							public Single<? extends Optional<IPatientEncounter>> apply(final Optional<IPatientEncounter> patientEncounterOptional) {
								if (!patientEncounterOptional.isPresent()) {
									return Single.just(patientEncounterOptional);
								}

								final List<? extends IEHRCompositionEntry> entries = patientEncounterOptional.get().getEHREntries();
								if (entries == null || entries.isEmpty()) {
									return Single.just(patientEncounterOptional);
								}

								// This resolution mutates the encounter's EHR entries in place and
								// then passes the same Optional through unchanged. A missing EHR
								// metadata asset or an asset without categories is not an error:
								// the encounter is still returned, just with its entries
								// unresolved.
								return PatientServiceImpl.this.repository.fetchMedicalBusinessAsset(medicalBusinessUri, MedicalBusinessAsset.Type.EHRMetadata, false)
										.to(RxUtils.<MedicalBusinessAsset>functionMaybeToSingleOptionalWithExtends())
										.map(new Function<Optional<? extends MedicalBusinessAsset>, Optional<IPatientEncounter>>() {
											@Override
											public Optional<IPatientEncounter> apply(Optional<? extends MedicalBusinessAsset> medicalBusinessAssetOptional) {
												if (!medicalBusinessAssetOptional.isPresent()) {
													return patientEncounterOptional;
												}

												// The asset is requested with type EHRMetadata, so
												// the cast relies on the repository returning an
												// EHRMetadataAsset for that type.
												final EHRMetadataAsset asset = (EHRMetadataAsset) medicalBusinessAssetOptional.get();
												if (asset.categories == null || asset.categories.isEmpty()) {
													return patientEncounterOptional;
												}

												EHRHelper.resolveCategoriesAndGroupsForEHREntries(entries, asset);

												return patientEncounterOptional;
											}
										});
							}
						});
					}
				};

			@Override
			protected boolean supportsLocalStorage() {
				return true;
			}

			@Override
			protected Single<? extends IPatientAccount> preFetchTasks(final IPatientAccount patientAccount) {
				final Single<? extends IPatientAccount> superPreFetchTasks = super.preFetchTasks(patientAccount);

				// Only patients whose EHR entries may be read need the metadata asset; everyone
				// else skips straight to the base pre-fetch tasks.
				if (patientAccount.getPatient() == null ||
						!patientAccount.getPatient().isCanReadEHRCompositionEntries()) {
					return superPreFetchTasks;
				}

				// make sure the EHR metadata asset is available before continuing
				return medicalBusinessService.fetchMedicalBusinessAsset(authenticatedUser, null, MedicalBusinessAsset.Type.EHRMetadata, false)
						.to(RxUtils.<MedicalBusinessAsset>functionMaybeToSingleOptionalWithExtends())
						.flatMap(new Function<Optional<? extends MedicalBusinessAsset>, Single<? extends IPatientAccount>>() {
					@Override
					public Single<? extends IPatientAccount> apply(Optional<? extends MedicalBusinessAsset> ehrMetadataAsset) {
						// The asset value is discarded on purpose. The fetch only serves to have
						// the asset stored before the encounter is fetched, and an absent asset
						// still lets the fetch continue.
						return superPreFetchTasks;
					}
				});
			}

			@Override
			protected Maybe<Uri> preFetchFetchModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository) {
				return repository.fetchPatientAccountUriForClientUUID(clientUUID);
			}

			@Override
			protected IPatientAccount preFetchConvertRefreshedResourceToModel(Resource refreshedResource) {
				return new EntityBackedPatientAccount(refreshedResource);
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return FetchResourceForURIOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(IPatientAccount patientAccount, APIClient client) {
				return FetchResourceForURIOperation.prepareInput(patientAccount.getActiveEncounter().getURI());
			}

			@Override
			protected IPatientEncounter getNullableResultFromOutputBundle(Bundle output, APIClient client) {
				final Resource resource = FetchResourceForURIOperation.getResource(output, client);
				// Both the full vocabulary IRI and the prefixed form of the type are accepted. A
				// resource of any other type becomes null, which reaches the caller as an absent
				// encounter rather than an error.
				if (resource == null || !("http://cyrenix.com/vocab#PatientEncounter".equals(resource.getType()) || "cyrenix:PatientEncounter".equals(resource.getType()))) {
					return null;
				}

				return new EntityBackedPatientEncounter(resource);
			}

			@Override
			protected Single<? extends Optional<IPatientEncounter>> postFetchFromClientServiceSuccessTasks(IPatientAccount patientAccount, Optional<IPatientEncounter> clientResponse) {
				return super.postFetchFromClientServiceSuccessTasks(patientAccount, clientResponse)
						.compose(resolveCategoriesAndGroupsTransformer);
			}

			@Override
			protected Single<? extends Optional<IPatientEncounter>> fetchDataFromLocalStorage(IPatientAccount patientAccount, LocalMedicalBusinessRepository repository) {
				// Local storage looks up the account's active encounter by the account URI, not by
				// the active encounter URI used for the network request.
				return repository.fetchActivePatientEncounter(patientAccount.getURI(), true)
						.compose(resolveCategoriesAndGroupsTransformer);
			}
		}.fetch(patientAccount);
	}

	/**
	 * Only medicalBusinessUri, patient and forceFetch are set by
	 * fetchAllPatientEHRCompositionEntries. The other fields keep their defaults, null for
	 * references and false for booleans.
	 */
	private static class PatientEHRCompositionEntriesModelsFetchInput extends ETagReceiver {
		Uri medicalBusinessUri;
		IPatient patient;
		IEHRCompositionType.StandardType standardType;
		Uri userUri;
		Uri customTypeUri;
		boolean forceFetch;
	}

	@Override
	public Single<? extends List<? extends IEHRCompositionEntry>> fetchAllPatientEHRCompositionEntries(Uri medicalBusinessUri, IPatient patient, boolean forceFetch) {
		// No standard or custom type filter is set, so this fetch covers all of the patient's EHR
		// composition entries.
		final PatientEHRCompositionEntriesModelsFetchInput patientEHRCompositionEntriesInput = new PatientEHRCompositionEntriesModelsFetchInput();
		patientEHRCompositionEntriesInput.medicalBusinessUri = medicalBusinessUri;
		patientEHRCompositionEntriesInput.patient = patient;
		patientEHRCompositionEntriesInput.forceFetch = forceFetch;

		return new PatientEHRCompositionEntriesModelsFetch().fetch(patientEHRCompositionEntriesInput);
	}

	@Override
	public Single<? extends Optional<IScheduledPatientEncounter>> fetchAppointment(
			Uri appointmentUri) {

		return new ModelFetchBase<Uri, IScheduledPatientEncounter>() {
			@Override
			protected boolean supportsLocalStorage() {
				return true;
			}

			@Override
			protected Single<? extends Optional<IScheduledPatientEncounter>> fetchDataFromLocalStorage(Uri appointmentUri, LocalMedicalBusinessRepository repository) {
				return repository.fetchPatientAppointment(appointmentUri)
						.to(RxUtils.<IScheduledPatientEncounter>functionMaybeToSingleOptional());
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return FetchResourceForURIOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(Uri appointmentUri, APIClient client) {
				return FetchResourceForURIOperation.prepareInput(appointmentUri);
			}

			@Override
			protected IScheduledPatientEncounter getNullableResultFromOutputBundle(Bundle output, APIClient client) {
				final Resource resource = FetchResourceForURIOperation.getResource(output, client);
				// As with encounters, either spelling of the appointment type is accepted, and
				// anything else becomes an absent result.
				if (resource == null || !("http://cyrenix.com/vocab#ScheduledPatientEncounter".equals(resource.getType()) || "cyrenix:ScheduledPatientEncounter".equals(resource.getType()))) {
					return null;
				}

				return new EntityBackedScheduledPatientEncounter(resource);
			}

			@Override
			protected Completable writeDataToLocalStorage(Uri appointmentUri, Optional<IScheduledPatientEncounter> clientResponse, LocalMedicalBusinessRepository repository) {
				// An absent network result leaves local storage untouched, so a previously stored
				// appointment is kept.
				if (!clientResponse.isPresent()) {
					return Completable.complete();
				}

				return repository.storePatientAppointment(clientResponse.get());
			}
		}.fetch(appointmentUri);
	}

	@Override
	public Single<? extends Optional<ServiceScheduledPatientEncounterWrapper>> fetchAppointmentWrapper(Uri appointmentUri) {
		// Only present results are wrapped, so an absent appointment stays absent.
		return fetchAppointment(appointmentUri)
				.map(serviceModelWrapperFactory.get().functionWrapScheduledPatientEncounterOptional());
	}

	@Override
	public Single<? extends List<ServiceScheduledPatientEncounterWrapper>> fetchAppointments(ServicePatientAccountWrapper patientAccountWrapper) {
		return new FetchBase<ServicePatientAccountWrapper, List<ServiceScheduledPatientEncounterWrapper>>() {
			@Override
			protected boolean supportsLocalStorage() {
				return true;
			}

			@Override
			protected Single<? extends List<ServiceScheduledPatientEncounterWrapper>> fetchDataFromLocalStorage(ServicePatientAccountWrapper patientAccountWrapper, LocalMedicalBusinessRepository repository) {
				// Stored appointments are wrapped the same way as network results, so both paths
				// give callers the same wrapper type.
				return repository.fetchPatientAppointments(patientAccountWrapper.unwrap().getURI(), true)
						.map(PatientServiceImpl.this.serviceModelWrapperFactory.get().functionWrapScheduledPatientEncounterList());
			}

			@Override
			protected List<ServiceScheduledPatientEncounterWrapper> getEmptyResult() {
				// The empty result is an immutable list, so callers must not add to it.
				return Collections.emptyList();
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return FetchPatientAppointmentsOperation.class;
			}

			@Override
			protected Single<Optional<Bundle>> prepareInputBundleSingle(ServicePatientAccountWrapper patientAccountWrapper, final APIClient client) {
				return patientAccountWrapper.unwrapSingle().flatMap(new Function<IPatientAccount, Single<Optional<Bundle>>>() {
					@Override
					public Single<Optional<Bundle>> apply(IPatientAccount patientAccount) {
						// The account is converted to an API entity with this request's client.
						// The argument order follows
						// FetchPatientAppointmentsOperation.prepareInput.
						return Single.just(Optional.of(FetchPatientAppointmentsOperation.prepareInput(
								null, null, Boolean.TRUE, (Resource) IModel.Helpers.asEntity(patientAccount, client), null
						)));
					}
				});
			}

			@Override
			protected List<ServiceScheduledPatientEncounterWrapper> getResultFromOutputBundle(Bundle output, APIClient client) {
				return PatientServiceImpl.this.serviceModelWrapperFactory.get().wrapScheduledPatientEncounterList(
						EntityBackedScheduledPatientEncounter.scheduledEncountersForEntities(
								FetchPatientAppointmentsOperation.getResources(output, client)));
			}

			@Override
			protected Completable writeDataToLocalStorage(ServicePatientAccountWrapper patientAccountWrapper, List<ServiceScheduledPatientEncounterWrapper> scheduledPatientEncounters, LocalMedicalBusinessRepository repository) {
				// The wrappers are unwrapped so that the repository stores the underlying
				// appointment models.
				return repository.storePatientAppointments(ServiceScheduledPatientEncounterWrapper.unwrapListModels(scheduledPatientEncounters));
			}
		}.fetch(patientAccountWrapper);
	}

	@Override
	public Single<? extends Optional<IConsultationSession>> fetchConsultationSession(Uri consultationSessionUri) {
		return new ModelFetchBase<Uri, IConsultationSession>() {
			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return FetchResourceForURIOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(Uri consultationSessionUri, APIClient client) {
				return FetchResourceForURIOperation.prepareInput(consultationSessionUri);
			}

			@Override
			protected IConsultationSession getNullableResultFromOutputBundle(Bundle output, APIClient client) {
				final Resource resource = FetchResourceForURIOperation.getResource(output, client);
				// As with encounters, either spelling of the session type is accepted, and
				// anything else becomes an absent result.
				if (resource == null ||
						!("http://cyrenix.com/vocab#ConsultationSession".equals(resource.getType()) ||
								"cyrenix:ConsultationSession".equals(resource.getType()))) {
					return null;
				}

				return new EntityBackedConsultationSession(resource);
			}
		}.fetch(consultationSessionUri);
	}

	@Override
	public Single<? extends IPatientAccountDocument> fetchDocumentContent(final IPatientAccountDocument document) {
		return new ModelFetchWithSingleModelInputBase<IPatientAccountDocument, IPatientAccountDocument>() {
			// This path is both the first cache location checked and the download target handed to
			// the content operation, so a successful fetch lands where the next cache lookup will
			// find it.
			final File cachedFile = PatientAccountHelper.getCachedPatientAccountDocumentFile(document.getContentURI(),
					document.getFileFormat(), PatientServiceImpl.this.app);
			final File cachedGalleryAssetFile = UserHelper.getCachedGalleryAssetDocumentFile(document.getContentURI(),
					PatientServiceImpl.this.app);
			// setFile is only ever called on this copy, never on the caller's document.
			final IPatientAccountDocument.Default documentCopy = IPatientAccountDocument.Default.CopyHelpers.copyOf(document);

			@Override
			protected boolean supportsLocalStorage() {
				return true;
			}

			@Override
			protected boolean supportsCache() {
				return true;
			}

			@Override
			protected Maybe<? extends Optional<IPatientAccountDocument>> lookupResultInCache(IPatientAccountDocument document) {
				final File fileInCache;
				// The patient document cache takes priority over the gallery asset cache when a
				// file exists in both.
				if (cachedFile.exists()) {
					fileInCache = cachedFile;
				} else if (cachedGalleryAssetFile.exists()) {
					fileInCache = cachedGalleryAssetFile;
				} else {
					fileInCache = null;
				}

				if (fileInCache == null) {
					return Maybe.empty();
				}

				// if this is a PDF document, validate that it can be opened
				if ("application/pdf".equals(documentCopy.getFileFormat())) {
					try {
						pdfiumCore.newDocument(ParcelFileDescriptor.open(fileInCache, ParcelFileDescriptor.MODE_READ_ONLY));
					} catch (IOException e) {
						Log.w("cyrenix.log.service", "failed to open PDF document; clearing it from the cache", e);
						fileInCache.delete();
						return Maybe.empty();
					}
				}

				return Maybe.just(Optional.of(documentCopy.setFile(fileInCache)));
			}

			@Override
			protected boolean preFetchRefreshResourceRequired(IPatientAccountDocument patientAccountDocument) {
				// Content is fetched for the document exactly as passed in, without refreshing its
				// resource first.
				return false;
			}

			@Override
			protected Maybe<Uri> preFetchFetchModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository) {
				return repository.fetchPatientAccountDocumentUriForClientUUID(clientUUID);
			}

			@Override
			protected IPatientAccountDocument preFetchConvertRefreshedResourceToModel(Resource refreshedResource) {
				return new EntityBackedPatientAccountDocument(refreshedResource);
			}

			@Override
			protected Single<? extends Optional<IPatientAccountDocument>> fetchDataFromLocalStorage(IPatientAccountDocument patientAccountDocument, LocalMedicalBusinessRepository repository) {
				// Document content is never stored locally, so an offline fetch always fails with
				// this error instead of returning absent.
				return Single.error(PatientService.EXCEPTION_OFFLINE_CANNOT_FETCH_DOCUMENT_CONTENT);
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return FetchPatientAccountDocumentContentOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(IPatientAccountDocument patientAccountDocument, APIClient client) {
				return FetchPatientAccountDocumentContentOperation.prepareInput((Resource) IModel.Helpers.asEntity(patientAccountDocument, client), cachedFile);
			}

			@Override
			protected IPatientAccountDocument getNullableResultFromOutputBundle(Bundle output, APIClient client) {
				// The output bundle is not read. On success the content operation has been given
				// cachedFile as its target, so the result always points there.
				return documentCopy.setFile(cachedFile);
			}

			@Override
			protected Single<? extends Optional<IPatientAccountDocument>> postFetchFromClientServiceSuccessTasks(IPatientAccountDocument patientAccountDocument, Optional<IPatientAccountDocument> clientResponse) {
				return super.postFetchFromClientServiceSuccessTasks(patientAccountDocument, clientResponse)
						.flatMap(new Function<Optional<IPatientAccountDocument>, SingleSource<? extends Optional<IPatientAccountDocument>>>() {
							@Override
							public Single<? extends Optional<IPatientAccountDocument>> apply(Optional<IPatientAccountDocument> clientResponse) {
								if (!clientResponse.isPresent()) {
									return Single.just(clientResponse);
								}

								// doAfterSuccess runs the trim only after the downstream has
								// received the document, so the file just written is already in
								// the cache when trimming starts. An absent response does not
								// trigger a trim.
								return Single.just(clientResponse)
										.doAfterSuccess(new Consumer<Optional<IPatientAccountDocument>>() {
											@Override
											public void accept(Optional<IPatientAccountDocument> clientResponse) {
												// trim the cache after we write info to it
												PatientAccountHelper.trimPatientAccountDocumentCache(app)
														.subscribe();
											}
										});
							}
						});
			}
		}.fetchAndUnwrap(document);
	}


	@Override
	public Single<? extends Optional<IPatientEncounter>> fetchEncounter(
			Uri encounterUri) {

		return new ModelFetchBase<Uri, IPatientEncounter>() {

			@Override
			protected Single<? extends Optional<IPatientEncounter>> fetchDataFromLocalStorage(Uri encounterUri, LocalMedicalBusinessRepository repository) {
				return repository.fetchPatientEncounter(encounterUri, true)
						.to(RxUtils.<IPatientEncounter>functionMaybeToSingleOptional());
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
			protected Bundle prepareInputBundle(Uri encounterUri, APIClient client) {
				return FetchResourceForURIOperation.prepareInput(encounterUri);
			}

			@Override
			protected IPatientEncounter getNullableResultFromOutputBundle(Bundle output, APIClient client) {
				final Resource resource = FetchResourceForURIOperation.getResource(output, client);
				if (resource == null || !("http://cyrenix.com/vocab#PatientEncounter".equals(resource.getType()) || "cyrenix:PatientEncounter".equals(resource.getType()))) {
					return null;
				}

				return new EntityBackedPatientEncounter(resource);
			}
		}.fetch(encounterUri);
	}
}
