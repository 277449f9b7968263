package com.valvovex.apps.android.cyrenix.services.impl;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.helpers.EncryptionHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.EncounterPreset;
import com.valvovex.apps.android.cyrenix.common.models.ICustomerSupportRequest;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IMedication;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition;
import com.valvovex.apps.android.cyrenix.common.models.ParameterGroup;
import com.valvovex.apps.android.cyrenix.common.models.ParameterNamedValue;
import com.valvovex.apps.android.cyrenix.common.models.ParameterValueDef;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.EncounterPresetsAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedCustomerSupportRequest;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedGalleryAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedInvoice;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPerson;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceGalleryAssetWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.operations.CreateCustomerSupportRequestOperation;
import com.valvovex.apps.android.cyrenix.operations.CreateGalleryAssetOperation;
import com.valvovex.apps.android.cyrenix.operations.CreateOrUpdateDocumentTemplateOperation;
import com.valvovex.apps.android.cyrenix.operations.DeleteDocumentTemplateOperation;
import com.valvovex.apps.android.cyrenix.operations.DeleteGalleryAssetOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchAllMedicalBusinessDataOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchDocumentTemplatesOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchDocumentTypeTemplatesOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchDocumentTypesOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchEHRCompositionTypesOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchGalleryAssetContentOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchGalleryAssetsOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchInvoicePaymentsOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchInvoicesOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchMedicalBusinessAssetOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchMedicalBusinessEmployeesOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientAppointmentsOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientEncountersOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPrescribersOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchRelatedPersonsOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchResourceForURIOperation;
import com.valvovex.apps.android.cyrenix.operations.SendCustomerSupportRequestAttachmentDataOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdateGalleryAssetOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdateMedicalBusinessAssetOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.APIClientServiceException;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizerProvider;
import com.valvovex.apps.android.cyrenix.template.DocumentTemplate;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.ETagAware;
import com.valvovex.client.rest.Resource;

import dagger.Lazy;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.javatuples.Pair;
import org.javatuples.Quartet;
import org.javatuples.Triplet;

@Singleton
public class MedicalBusinessServiceImpl extends ServiceImpl implements MedicalBusinessService
{
	/**
	 * Bundled standard parameter definitions used to enrich fetched EHR metadata assets. The
	 * constructor builds it as a cached Observable, so the raw resource is read and parsed on
	 * first subscription and later subscribers get the same Optional. A read or parse error
	 * becomes Optional.absent(), and the merge step then returns the business asset unchanged.
	 */
	private final Observable<Optional<EHRMetadataAsset>> temporaryStandardDefinitionsAsset;

	/**
	 * Input for MedicalBusinessAssetFetch: the business whose asset is requested, the patient URI
	 * it is requested for (null when an asset is requested for a business alone) and the asset
	 * type. Extending ETagReceiver lets the fetch keep the ETag on this input between the local
	 * lookup, the request and the write-back, as getETag() is read from it in prepareInputBundle
	 * and writeETagToLocalStorage.
	 */
	private static class FetchMedicalBusinessAssetInput extends ETagReceiver
	{
		private final IMedicalBusiness medicalBusiness;
		private final Uri userUri;
		private final MedicalBusinessAsset.Type type;

		private FetchMedicalBusinessAssetInput(IMedicalBusiness medicalBusiness, Uri userUri, MedicalBusinessAsset.Type type)
		{
			this.medicalBusiness = medicalBusiness;
			this.userUri = userUri;
			this.type = type;
		}
	}

	/**
	 * Input for fetchDocumentTypeTemplates, keyed by the document type URI; like the asset input,
	 * it carries the ETag through the fetch.
	 */
	private static class FetchDocumentTypeTemplatesInput extends ETagReceiver
	{
		private final Uri documentTypeUri;
		/**
		 * Not final: preFetchTasks fills it from the stored document type before the request is
		 * built. It stays null when no document type is stored, and prepareInputBundle then passes
		 * that null through Utils.uriFromUri.
		 */
		private Uri templatesUri;

		FetchDocumentTypeTemplatesInput(Uri documentTypeUri)
		{
			this.documentTypeUri = documentTypeUri;
		}
	}

	/**
	 * Returns a new list in the same order. Only templates that PatientAccountHelper marks as
	 * CyreNix-renderable are replaced by a converted copy; the rest are kept as they are. A
	 * conversion failure fails the whole fetch, unlike saveDocumentTemplate, which logs it and
	 * keeps the server form.
	 */
	private final Function<List<? extends IDocumentTemplate>, Single<? extends List<? extends IDocumentTemplate>>> convertTemplatesForLocalUseFunction = templates ->
	{
		List<IDocumentTemplate> newTemplates = new ArrayList<>(templates.size());
		for (IDocumentTemplate template : templates)
		{
			if (PatientAccountHelper.isCyreNixRenderableDocumentTemplate(template))
			{
				template = convertTemplateForLocalUse(template);
			}

			newTemplates.add(template);
		}

		return Single.<List<? extends IDocumentTemplate>>just(newTemplates);  // Java compiler quirk.
	};

	/**
	 * Fetch used for patient-scoped asset requests, with local storage and ETags turned on. One
	 * instance serves every call, since each call supplies its own FetchMedicalBusinessAssetInput
	 * and the instance keeps no per-call state of its own.
	 */
	private final FetchBase<FetchMedicalBusinessAssetInput, Optional<? extends MedicalBusinessAsset<?>>> medicalBusinessAssetFetch =
			new MedicalBusinessAssetFetch(true);

	/**
	 * Same fetch with supportsLocalStorage() and supportsETags() both reporting false, used by the
	 * overload that takes a business alone; it sends no stored ETag and asks the base class for no
	 * local reads or writes.
	 */
	private final FetchBase<FetchMedicalBusinessAssetInput, Optional<? extends MedicalBusinessAsset<?>>> medicalBusinessAssetFetchWithNoLocalStorage =
			new MedicalBusinessAssetFetch(false);

	private final Lazy<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainer;
	private final EncryptionHelper encryptionHelper;
	/**
	 * Emits the URI of a customer support request whose attachment zip has just been queued. The
	 * processor started by bootstrapCSRequestAttachmentProcessor merges it with its timer, so that
	 * request is sent without waiting for the next tick.
	 */
	private final PublishSubject<Uri> processCSRequestAttachmentNowSubject = PublishSubject.create();

	@Inject
	MedicalBusinessServiceImpl(
			CyreNixApplication app,
			APIClientService clientService,
			LocalMedicalBusinessRepository repository,
			Lazy<MedicalBusinessDataSynchronizerProvider> medicalBusinessDataSynchronizerProvider,
			Lazy<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainer,
			Lazy<ServiceModelWrapperFactory> serviceModelWrapperFactory,
			EncryptionHelper encryptionHelper)
	{
		super(app, clientService, repository, medicalBusinessDataSynchronizerProvider, serviceModelWrapperFactory);

		this.cachedMedicalBusinessDataContainer = cachedMedicalBusinessDataContainer;
		this.encryptionHelper = encryptionHelper;

		// fromCallable defers reading until the first subscription; try-with-resources closes the
		// raw stream, onErrorReturnItem turns any read or parse failure into absent, and cache()
		// keeps the one result for every later subscriber.
		this.temporaryStandardDefinitionsAsset = Observable.fromCallable(() ->
		{
			try (InputStream data = app.getResources().openRawResource(R.raw.asset_standardparameters))
			{
				String standardJson = Utils.readStringFromStream(data);
				EHRMetadataAsset standardAsset = (EHRMetadataAsset) MedicalBusinessAsset.Type.EHRMetadata.fromJson(standardJson);
				return Optional.of(standardAsset);
			}
		}).onErrorReturnItem(Optional.absent())
				.cache();

		// Started from the constructor so queued attachments held in preferences are processed as
		// soon as this service exists; the processor lives for as long as the instance.
		bootstrapCSRequestAttachmentProcessor();
	}

	/**
	 * Uploads a zipped attachment for an existing support request. The request URI and file travel
	 * together as the Pair input and the Null dependency input is unused. updateIgnoringResult
	 * reduces the outcome to completion or error, which the attachment processor uses to remove
	 * the entry from the queue or mark it for retry.
	 */
	@Override
	public Completable attachCustomerSupportRequestData(Uri requestUri, File attachmentDataFile)
	{
		return new UpdateBase<Null, Pair<Uri, File>, Null>()
		{
			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass()
			{
				return SendCustomerSupportRequestAttachmentDataOperation.class;
			}

			@Override
			protected boolean useClientMainScheduler()
			{
				return false;
			}

			@Override
			protected Bundle prepareInputBundle(Null input, Pair<Uri, File> api, APIClient apiClient)
			{
				return SendCustomerSupportRequestAttachmentDataOperation.prepareInput(api.getValue0(), api.getValue1());
			}

		}.updateIgnoringResult(Pair.with(requestUri, attachmentDataFile));
	}

	@Override
	public AppointmentsQuery createAppointmentsQuery(AppointmentsQuery.Input input)
	{
		return new AppointmentsQueryImpl(input);
	}

	/**
	 * Creates the support request on the server and, once that succeeds, builds an attachment zip
	 * in the background. The returned Single does not wait for the zip: it is built by a separate
	 * subscription on the io scheduler, and a failure there is logged and the partial file deleted
	 * without affecting the created request.
	 */
	@Override
	public Single<? extends ICustomerSupportRequest> createCustomerSupportRequest(
			final ICustomerSupportRequest request,
			final boolean includeLocalDatabases,
			final List<CustomerSupportRequestAttachment> attachments)
	{
		// Read at call time, so the queued attachment is filed under the business that was signed
		// in when the request was made, even if the zip finishes later.
		final Uri authenticatedUserMedicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();

		return new ModelCreateBase<ICustomerSupportRequest, ICustomerSupportRequest>()
		{
			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass()
			{
				return CreateCustomerSupportRequestOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(Null dependencyInput, ICustomerSupportRequest customerSupportRequest, APIClient apiClient)
			{
				return CreateCustomerSupportRequestOperation.prepareInput(customerSupportRequest.toCreateEntity(apiClient));
			}

			@Override
			protected ICustomerSupportRequest getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
			{
				return new EntityBackedCustomerSupportRequest(CreateCustomerSupportRequestOperation.getCustomerSupportRequest(outputBundle, apiClient));
			}

			@Override
			protected Single<? extends Optional<? extends ICustomerSupportRequest>> postClientServiceUpdateSuccessTasks
					(Optional<? extends ICustomerSupportRequest> creationResult)
			{
				// doAfterSuccess runs after the created request has been delivered downstream, and
				// observeOn(Schedulers.io()) moves that callback off the thread the update
				// completed on.
				return super.postClientServiceUpdateSuccessTasks(creationResult)
						.observeOn(Schedulers.io())
						.doAfterSuccess(new Consumer<Optional<? extends ICustomerSupportRequest>>()
						{
							@Override
							public void accept(Optional<? extends ICustomerSupportRequest> result) throws Exception
							{
								// Reads the Optional passed to postClientServiceUpdateSuccessTasks
								// rather than the callback argument; an absent creation result
								// means there is no request URI to attach data to, so nothing is
								// built.
								ICustomerSupportRequest csRequest = creationResult.orNull();
								if (csRequest == null)
								{
									return;
								}

								// Decides what goes into the zip. DefectReport keeps the caller's
								// database choice and SynchronizationIssue forces databases on;
								// both add logcat and build a zip. Other reasons keep the caller's
								// database choice, add no logcat, and build a zip only when
								// attachments is non-empty. For example, a SynchronizationIssue
								// with includeLocalDatabases false yields databases and logcat,
								// while a general request with no attachments returns at the next
								// check.
								boolean includeDbs = includeLocalDatabases;
								boolean includeLogcat;
								boolean includeAttachments;
								switch (csRequest.getReason())
								{
									case DefectReport:
									case SynchronizationIssue:
										includeDbs = includeDbs || (csRequest.getReason() == ICustomerSupportRequest.Reason.SynchronizationIssue);
										includeLogcat = true;
										includeAttachments = true;
										break;
									default:
										includeLogcat = false;
										includeAttachments = !Utils.isEmptyList(attachments);
										break;
								}

								if (!includeAttachments)
								{
									return;
								}

								// A random UUID name inside the CSRequestAttachments cache
								// directory keeps zips of different requests apart. The final
								// copies of the flags exist because the anonymous classes below
								// can capture only effectively final locals.
								final String attachmentFileName = Utils.createRandomUUID() + ".zip";
								final File attachmentFile = new File(Utils.getCacheDir("CSRequestAttachments", app), attachmentFileName);
								final boolean includeLogcatF = includeLogcat;
								final boolean includeDbsF = includeDbs;
								// Completable.using opens the zip stream, runs the Completable
								// built from it, and then calls the disposer to close the stream,
								// so the file is closed on completion and on error before
								// doOnComplete queues it or the error handler deletes it.
								Completable.using(
										new Callable<ZipOutputStream>()
										{
											@Override
											public ZipOutputStream call() throws Exception
											{
												ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(attachmentFile)));
												// BEST_COMPRESSION spends CPU on the io thread in
												// exchange for a smaller upload.
												out.setLevel(Deflater.BEST_COMPRESSION);
												return out;
											}
										},
										new Function<ZipOutputStream, CompletableSource>()
										{
											@Override
											public CompletableSource apply(@NonNull final ZipOutputStream out) throws Exception
											{
												// Logcat and database contents are added as
												// Completables that concat runs in the order added,
												// when the returned source is subscribed.
												final List<Completable> completables = new ArrayList<>();

												if (includeLogcatF)
												{
													completables.add(Utils.addLogcatToZipStream(out, null));
												}

												if (includeDbsF)
												{
													completables.add(Utils.addDatabasesToZipStream(out, encryptionHelper, app).ignoreElement());
												}

												// User attachments are copied right here while the
												// source is being built, so their entries are
												// written to the stream before the concatenated
												// Completables are subscribed.
												Utils.forEachIndexed(
														attachments,
														(customerSupportRequestAttachment, index) ->
														{
															try
															{
																// Entries are numbered from 1 and take an extension
																// from the file name, or from the media type for
																// content-resolver URIs. With an extension of pdf
																// the second attachment becomes attachment2.pdf;
																// with no extension it is just attachment2.
																final String filename = "attachment" + (index + 1);

																final String fileExtension;
																if (customerSupportRequestAttachment.file != null)
																{
																	fileExtension = Utils.getFileExtensionFromFileName(customerSupportRequestAttachment.file.getName());
																}
																else
																{
																	fileExtension = Utils.getFileExtension(customerSupportRequestAttachment.mediaType);
																}

																final String extensionSuffix = fileExtension != null ? ("." + fileExtension) : "";
																final String zipFileName = filename + extensionSuffix;

																// The entry is opened before the source is read, so
																// a source that fails to read still leaves an entry
																// under this name.
																out.putNextEntry(new ZipEntry(zipFileName));

																if (customerSupportRequestAttachment.file != null)
																{
																	try (FileInputStream ins = new FileInputStream(customerSupportRequestAttachment.file))
																	{
																		Utils.copyStream(ins, out);
																	}
																	catch (IOException ignored)
																	{
																		// An attachment that cannot be read is left empty.
																	}
																	finally
																	{
																		// closeEntry sits in finally so the entry is
																		// finished even after a read failure, letting the
																		// next putNextEntry start cleanly.
																		out.closeEntry();
																	}
																}
																else
																{
																	// Content-resolver attachments are read through a
																	// ParcelFileDescriptor; AutoCloseInputStream closes
																	// the descriptor together with the stream when the
																	// try block ends.
																	try (FileInputStream ins = new ParcelFileDescriptor.AutoCloseInputStream(Utils
																			.getFileDescriptorForUri(customerSupportRequestAttachment.contentResolverUri, app.getContentResolver())))
																	{
																		Utils.copyStream(ins, out);
																	}
																	catch (IOException ignored)
																	{
																		// An attachment that cannot be read is left empty.
																	}
																	finally
																	{
																		out.closeEntry();
																	}
																}
															}
															catch (Throwable t)
															{
																// Errors outside the per-entry IOException handling,
																// such as a failing putNextEntry, are rethrown
																// through sneakyThrow because the lambda cannot
																// declare checked exceptions; they leave apply and
																// fail the Completable, which sends the flow to the
																// error handler that deletes the file.
																throw sneakyThrow(t);
															}
														});

												// Concatenated rather than merged because logcat and
												// database entries write to the same
												// ZipOutputStream, which takes one entry at a time.
												return Completable.concat(completables);
											}
										},
										new Consumer<ZipOutputStream>()
										{
											@Override
											public void accept(ZipOutputStream out) throws Exception
											{
												// Closing the ZipOutputStream writes the zip's
												// central directory and flushes the buffered file
												// stream; a zip not closed this way cannot be read.
												out.close();
											}
										}
								).doOnComplete(new Action()
								{
									@Override
									public void run() throws Exception
									{
										// Runs only after the zip was fully written and closed:
										// the attachment is recorded in preferences with the
										// business and request URI, and the subject wakes the
										// processor to send it at once.
										PreferencesHelper.queueCSRequestAttachment(
												authenticatedUserMedicalBusinessUri,
												csRequest.getURI(),
												attachmentFile,
												app);

										processCSRequestAttachmentNowSubject.onNext(csRequest.getURI());
									}
								}).subscribeOn(Schedulers.io())
										.subscribe(() ->
										{
										}, e ->
										{
											// A failed build deletes the partial zip; nothing was
											// queued, because doOnComplete did not run.
											Log.w("cyrenix.log.service", "attachment data could not be prepared; the partial file is being discarded", e);
											attachmentFile.delete();
										});
							}
						});
			}

			// Rethrows a checked exception without declaring it.
			@SuppressWarnings("unchecked")
			private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
			{
				// The cast to T is unchecked and erased, so no check happens at run time and the
				// original Throwable is thrown unchanged. The RuntimeException return type lets
				// callers write throw sneakyThrow(t), which satisfies the compiler's flow
				// analysis.
				throw (T) thrown;
			}

		}.updateUnwrap(request);
	}

	@Override
	public EncounterPresetsQuery createEncounterPresetsQuery(Uri medicalBusinessUri, EncounterPresetsQuery.SortBy sortBy)
	{
		return new EncounterPresetsQueryImpl(medicalBusinessUri, sortBy);
	}

	@Override
	public Single<? extends IGalleryAsset> createGalleryAsset
			(
					final IGalleryAsset asset,
					final File galleryAssetFile,
					@Nullable final FileDescriptor galleryAssetFileDescriptor
			)
	{
		// Captured at call time for the local write that follows a successful creation.
		final Uri medicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();

		return new ModelCreateBase<IGalleryAsset, IGalleryAsset>()
		{
			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass()
			{
				return CreateGalleryAssetOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(Null dependencyInput, IGalleryAsset galleryAsset, APIClient apiClient)
			{
				// The create entity, the optional file descriptor and the file go into one
				// request; the descriptor may be null, as its parameter annotation allows.
				return CreateGalleryAssetOperation.prepareInput(
						galleryAsset.toCreateEntity(apiClient),
						galleryAssetFileDescriptor,
						galleryAssetFile);
			}

			@Override
			protected IGalleryAsset getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
			{
				return new EntityBackedGalleryAsset(CreateGalleryAssetOperation.getAsset(outputBundle, apiClient));
			}

			@Override
			protected Completable writeDataToLocalStorage(Null dependencyInput, IGalleryAsset input, IGalleryAsset result, LocalMedicalBusinessRepository repository)
			{
				// Stores the asset returned by the server, not the caller's input, as a
				// one-element list under the signed-in business.
				return repository.storeGalleryAssets(medicalBusinessUri, Collections.singletonList(result));
			}

		}.updateUnwrap(asset);
	}

	@Override
	public GalleryAssetsQuery createGalleryAssetsQuery(GalleryAssetsQuery.Input input)
	{
		return new GalleryAssetsQueryImpl(input);
	}

	@Override
	public InvoicesQuery createInvoicesQuery(InvoicesQuery.Input input)
	{
		return new InvoicesQueryImpl(input);
	}

	@Override
	public InvoicePaymentsQuery createInvoicePaymentsQuery(InvoicePaymentsQuery.Input input)
	{
		return new InvoicePaymentsQueryImpl(input);
	}

	@Override
	public PatientEncountersQuery createPatientEncountersQuery(PatientEncountersQuery.Input input)
	{
		return new PatientEncountersQueryImpl(input);
	}

	/**
	 * Downloads all business data changed after lastUpdatedAfterDate into bodyFile, passing
	 * viewingMode along, and returns the date and target file the operation reports in its output.
	 * useClientMainScheduler is false here, as in attachCustomerSupportRequestData.
	 */
	@Override
	public Single<? extends Pair<Date, File>> fetchAllData(Date lastUpdatedAfterDate, int viewingMode, File bodyFile)
	{
		return new FetchBase<Triplet<Date, Integer, File>, Pair<Date, File>>()
		{
			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass()
			{
				return FetchAllMedicalBusinessDataOperation.class;
			}

			@Override
			protected boolean useClientMainScheduler()
			{
				return false;
			}

			@Override
			protected Bundle prepareInputBundle(Triplet<Date, Integer, File> triplet, APIClient apiClient)
			{
				return FetchAllMedicalBusinessDataOperation.prepareInput(triplet.getValue0(), triplet.getValue1(), triplet.getValue2());
			}

			@Override
			protected Pair<Date, File> getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
			{
				return Pair.with(
						FetchAllMedicalBusinessDataOperation.getLastUpdatedAfterDate(outputBundle),
						FetchAllMedicalBusinessDataOperation.getTargetFile(outputBundle));
			}

		}.fetch(Triplet.with(lastUpdatedAfterDate, viewingMode, bodyFile));
	}

	/**
	 * Local only: no API operation is named, and the tags come straight from the repository for
	 * the given business.
	 */
	@Override
	public Single<? extends List<String>> fetchAllEncounterPresetTags(Uri medicalBusinessUri)
	{
		return new FetchBase<Uri, List<String>>()
		{
			@Override
			protected boolean supportsLocalStorageOnly()
			{
				return true;
			}

			@Override
			protected Single<? extends List<String>> fetchDataFromLocalStorage(Uri medicalBusinessUri, LocalMedicalBusinessRepository repository)
			{
				return repository.fetchAllEncounterPresetTags(medicalBusinessUri);
			}

		}.fetch(medicalBusinessUri);
	}

	/**
	 * Composition types for one business. Server entities are converted to models by
	 * typesForEntities and stored under the business URI; the local read serves the stored list
	 * for the same URI.
	 */
	@Override
	public Single<? extends List<? extends IEHRCompositionType>> fetchCompositionTypes(Uri medicalBusinessUri)
	{
		return new ModelsFetchBase<Uri, IEHRCompositionType>()
		{
			@Override
			protected boolean supportsLocalStorage()
			{
				return true;
			}

			@Override
			protected Single<? extends List<? extends IEHRCompositionType>> fetchDataFromLocalStorage(Uri medicalBusinessUri, LocalMedicalBusinessRepository repository)
			{
				return repository.fetchEHRCompositionTypes(medicalBusinessUri);
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass()
			{
				return FetchEHRCompositionTypesOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(Uri medicalBusinessUri, APIClient apiClient)
			{
				return FetchEHRCompositionTypesOperation.prepareInput(medicalBusinessUri);
			}

			@Override
			protected List<? extends IEHRCompositionType> getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
			{
				return EntityBackedEHRCompositionType.typesForEntities(FetchEHRCompositionTypesOperation.getCompositionTypes(outputBundle, apiClient));
			}

			@Override
			protected Completable writeDataToLocalStorage(Uri medicalBusinessUri, List<? extends IEHRCompositionType> fetchResult, LocalMedicalBusinessRepository repository)
			{
				return repository.storeEHRCompositionTypes(medicalBusinessUri, fetchResult);
			}

		}.fetch(medicalBusinessUri);
	}

	/**
	 * Utils.defaultValue falls back to the signed-in user's business when medicalBusinessUri is
	 * null. ETagAwareUriHolder carries the stored ETag into prepareInputBundle and the new ETag
	 * from the response into writeETagToLocalStorage.
	 */
	@Override
	public Single<? extends List<? extends IDocumentTemplate>> fetchDocumentTemplates(Uri medicalBusinessUri)
	{
		return new ModelsFetchBase<ETagAwareUriHolder, IDocumentTemplate>()
		{
			@Override
			protected boolean supportsLocalStorage()
			{
				return true;
			}

			@Override
			protected boolean supportsETags()
			{
				return true;
			}

			@Override
			protected Maybe<String> fetchETagFromLocalStorage(ETagAwareUriHolder requestData, LocalMedicalBusinessRepository repository)
			{
				return repository.fetchDocumentTemplatesETag(requestData.uri);
			}

			@Override
			protected Single<? extends List<? extends IDocumentTemplate>> handleResourceNotModified(ETagAwareUriHolder requestData, LocalMedicalBusinessRepository repository)
			{
				// The not-modified hook and the plain local read both call fetchDocumentTemplates
				// and differ only in the boolean passed, true here and false in
				// fetchDataFromLocalStorage.
				return repository.fetchDocumentTemplates(requestData.uri, true);
			}

			@Override
			protected Single<? extends List<? extends IDocumentTemplate>> fetchDataFromLocalStorage(ETagAwareUriHolder requestData, LocalMedicalBusinessRepository repository)
			{
				return repository.fetchDocumentTemplates(requestData.uri, false);
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass()
			{
				return FetchDocumentTemplatesOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(ETagAwareUriHolder requestData, APIClient apiClient)
			{
				return FetchDocumentTemplatesOperation.prepareInput(requestData.uri, requestData.getETag());
			}

			@Override
			protected String getETagFromOutputBundle(Bundle outputBundle)
			{
				return FetchDocumentTemplatesOperation.getETag(outputBundle);
			}

			@Override
			protected Completable writeDataToLocalStorage(ETagAwareUriHolder requestData, List<? extends IDocumentTemplate> fetchResult, LocalMedicalBusinessRepository repository)
			{
				return repository.storeDocumentTemplates(requestData.uri, fetchResult);
			}

			@Override
			protected Completable writeETagToLocalStorage(ETagAwareUriHolder requestData, LocalMedicalBusinessRepository repository)
			{
				return repository.storeDocumentTemplatesETag(requestData.uri, requestData.getETag());
			}

			@Override
			protected List<? extends IDocumentTemplate> getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
			{
				return EntityBackedDocumentTemplate.templatesForEntities(FetchDocumentTemplatesOperation.getResources(outputBundle, apiClient));
			}

			@Override
			protected Single<? extends List<? extends IDocumentTemplate>> postFetchFromClientServiceSuccessTasks
					(
							final ETagAwareUriHolder requestData,
							List<? extends IDocumentTemplate> fetchResult
					)
			{
				// Conversion runs on the computation scheduler after the base post-fetch tasks, so
				// the list handed on contains the converted templates.
				return super.postFetchFromClientServiceSuccessTasks(requestData, fetchResult)
						.observeOn(Schedulers.computation())
						.flatMap(convertTemplatesForLocalUseFunction);
			}

		}.fetch(new ETagAwareUriHolder(Utils.defaultValue(medicalBusinessUri, app.getAuthenticatedUserMedicalBusinessUri())));
	}

	/**
	 * Document types for one business, with the same null-URI fallback and ETag handling as
	 * fetchDocumentTemplates but without any template conversion.
	 */
	@Override
	public Single<? extends List<? extends IDocumentType>> fetchDocumentTypes(Uri medicalBusinessUri)
	{
		return new ModelsFetchBase<ETagAwareUriHolder, IDocumentType>()
		{
			@Override
			protected boolean supportsLocalStorage()
			{
				return true;
			}

			@Override
			protected boolean supportsETags()
			{
				return true;
			}

			@Override
			protected Maybe<String> fetchETagFromLocalStorage(ETagAwareUriHolder requestData, LocalMedicalBusinessRepository repository)
			{
				return repository.fetchDocumentTypesETag(requestData.uri);
			}

			@Override
			protected Single<? extends List<? extends IDocumentType>> handleResourceNotModified(ETagAwareUriHolder requestData, LocalMedicalBusinessRepository repository)
			{
				return repository.fetchDocumentTypes(requestData.uri, true);
			}

			@Override
			protected Single<? extends List<? extends IDocumentType>> fetchDataFromLocalStorage(ETagAwareUriHolder requestData, LocalMedicalBusinessRepository repository)
			{
				return repository.fetchDocumentTypes(requestData.uri, false);
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass()
			{
				return FetchDocumentTypesOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(ETagAwareUriHolder requestData, APIClient apiClient)
			{
				return FetchDocumentTypesOperation.prepareInput(requestData.uri, requestData.getETag());
			}

			@Override
			protected String getETagFromOutputBundle(Bundle outputBundle)
			{
				return FetchDocumentTypesOperation.getETag(outputBundle);
			}

			@Override
			protected Completable writeDataToLocalStorage(ETagAwareUriHolder requestData, List<? extends IDocumentType> fetchResult, LocalMedicalBusinessRepository repository)
			{
				return repository.storeDocumentTypes(requestData.uri, fetchResult);
			}

			@Override
			protected Completable writeETagToLocalStorage(ETagAwareUriHolder object, LocalMedicalBusinessRepository repository)
			{
				return repository.storeDocumentTypesETag(object.uri, object.getETag());
			}

			@Override
			protected List<? extends IDocumentType> getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
			{
				return EntityBackedDocumentType.typesForEntities(FetchDocumentTypesOperation.getResources(outputBundle, apiClient));
			}

		}.fetch(new ETagAwareUriHolder(Utils.defaultValue(medicalBusinessUri, app.getAuthenticatedUserMedicalBusinessUri())));
	}

	/**
	 * Templates for one document type. The request needs the type's templates URI, which
	 * preFetchTasks looks up from the stored document type; the response also reports a templates
	 * URI, which is kept in the field below and stored alongside the templates.
	 */
	@Override
	public Single<? extends List<? extends IDocumentTemplate>> fetchDocumentTypeTemplates(Uri documentTypeUri)
	{
		return new ModelsFetchBase<FetchDocumentTypeTemplatesInput, IDocumentTemplate>()
		{
			// Set by getResultFromOutputBundle from the response and read by
			// writeDataToLocalStorage, so it belongs to this one fetch object; the write depends
			// on the result step having run first in the same fetch.
			Uri templatesUri;

			@Override
			protected boolean supportsLocalStorage()
			{
				return true;
			}

			@Override
			protected boolean supportsETags()
			{
				return true;
			}

			@Override
			protected Maybe<String> fetchETagFromLocalStorage(FetchDocumentTypeTemplatesInput requestData, LocalMedicalBusinessRepository repository)
			{
				return repository.fetchDocumentTypeTemplatesETag(requestData.documentTypeUri);
			}

			@Override
			protected Single<? extends List<? extends IDocumentTemplate>> handleResourceNotModified(FetchDocumentTypeTemplatesInput requestData, LocalMedicalBusinessRepository repository)
			{
				return repository.fetchDocumentTypeTemplates(requestData.documentTypeUri, true);
			}

			@Override
			protected Single<? extends List<? extends IDocumentTemplate>> fetchDataFromLocalStorage(FetchDocumentTypeTemplatesInput requestData, LocalMedicalBusinessRepository repository)
			{
				return repository.fetchDocumentTypeTemplates(requestData.documentTypeUri, false);
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass()
			{
				return FetchDocumentTypeTemplatesOperation.class;
			}

			@Override
			protected Single<? extends FetchDocumentTypeTemplatesInput> preFetchTasks(FetchDocumentTypeTemplatesInput requestData)
			{
				// fetchDocumentType returns a Maybe: when a type is stored, its templates URI is
				// copied into the input; when none is, toSingle(requestData) continues with the
				// input unchanged. The base pre-fetch tasks run only after this.
				return repository.fetchDocumentType(requestData.documentTypeUri, true)
						.map(new Function<IDocumentType, FetchDocumentTypeTemplatesInput>()
						{
							@Override
							public FetchDocumentTypeTemplatesInput apply(@NonNull IDocumentType documentType) throws Exception
							{
								requestData.templatesUri = documentType.getTemplatesURI();
								return requestData;
							}
						})
						.toSingle(requestData)
						.flatMap(new Function<FetchDocumentTypeTemplatesInput, Single<? extends FetchDocumentTypeTemplatesInput>>()
						{
							@Override
							public Single<? extends FetchDocumentTypeTemplatesInput> apply(@NonNull FetchDocumentTypeTemplatesInput fetchDocumentTypeTemplatesInput) throws Exception
							{
								// Inside this anonymous Function, super would refer to Function's
								// own supertype, so the enclosing fetch's base preFetchTasks is
								// reached through the superPreFetchTasks helper.
								return superPreFetchTasks(fetchDocumentTypeTemplatesInput);
							}
						});
			}

			@Override
			protected Bundle prepareInputBundle(FetchDocumentTypeTemplatesInput requestData, APIClient apiClient)
			{
				return FetchDocumentTypeTemplatesOperation.prepareInput(
						Utils.uriFromUri(requestData.documentTypeUri),
						Utils.uriFromUri(requestData.templatesUri),
						requestData.getETag());
			}

			@Override
			protected String getETagFromOutputBundle(Bundle outputBundle)
			{
				return FetchDocumentTypeTemplatesOperation.getETag(outputBundle);
			}

			@Override
			protected Completable writeDataToLocalStorage(final FetchDocumentTypeTemplatesInput requestData, List<? extends IDocumentTemplate> fetchResult, LocalMedicalBusinessRepository repository)
			{
				// A templates URI from the response is stored first when present; without one,
				// only the templates are written under the document type URI.
				if (templatesUri != null)
				{
					return repository.storeDocumentTypeTemplatesUri(requestData.documentTypeUri, templatesUri)
							.andThen(repository.storeDocumentTemplatesForDocumentTypeUri(requestData.documentTypeUri, fetchResult));
				}

				return repository.storeDocumentTemplatesForDocumentTypeUri(requestData.documentTypeUri, fetchResult);
			}

			@Override
			protected Completable writeETagToLocalStorage(FetchDocumentTypeTemplatesInput requestData, LocalMedicalBusinessRepository repository)
			{
				return repository.storeDocumentTypeTemplatesETag(requestData.documentTypeUri, requestData.getETag());
			}

			@Override
			protected List<? extends IDocumentTemplate> getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
			{
				templatesUri = Utils.uriFromURI(FetchDocumentTypeTemplatesOperation.getDocumentTemplatesURI(outputBundle));
				return EntityBackedDocumentTemplate.templatesForEntities(FetchDocumentTypeTemplatesOperation.getResources(outputBundle, apiClient));
			}

			@Override
			protected Single<? extends List<? extends IDocumentTemplate>> postFetchFromClientServiceSuccessTasks
					(
							FetchDocumentTypeTemplatesInput requestData,
							List<? extends IDocumentTemplate> fetchResult
					)
			{
				return super.postFetchFromClientServiceSuccessTasks(requestData, fetchResult)
						.observeOn(Schedulers.computation())
						.flatMap(convertTemplatesForLocalUseFunction);
			}

			// Exposes the base class's preFetchTasks to the nested Function above, which cannot
			// name this class's super directly.
			private Single<? extends FetchDocumentTypeTemplatesInput> superPreFetchTasks(FetchDocumentTypeTemplatesInput input)
			{
				return super.preFetchTasks(input);
			}

		}.fetch(new FetchDocumentTypeTemplatesInput(documentTypeUri));
	}

	/**
	 * Fetches any resource by URI and turns it into a person only when its type is Person, given
	 * as the full schema.org URL or as the bare name; any other type, and a missing resource,
	 * gives null.
	 */
	@Override
	public Single<? extends Optional<? extends IPerson>> fetchEmployee(final Uri employeeUri)
	{
		return new ModelFetchBase<Uri, IPerson>()
		{
			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass()
			{
				return FetchResourceForURIOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(Uri apiClientInput, APIClient apiClient)
			{
				return FetchResourceForURIOperation.prepareInput(apiClientInput);
			}

			@Override
			protected @Nullable
			IPerson getNullableResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
			{
				Resource user = FetchResourceForURIOperation.getResource(outputBundle, apiClient);
				if (user != null && ("http://schema.org/Person".equals(user.getType()) || "Person".equals(user.getType())))
				{
					return new EntityBackedPerson(user);
				}

				return null;
			}

		}.fetch(employeeUri);
	}

	@Override
	public Single<? extends List<? extends IPerson>> fetchEmployees(Uri medicalBusinessUri, boolean excludeSelf)
	{
		final Uri medicalBusinessUriF = medicalBusinessUri;
		final boolean excludeSelfF = excludeSelf;

		return new ModelsFetchWithNoInputBase<IPerson>()
		{
			@Override
			protected boolean supportsLocalStorage()
			{
				return true;
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass()
			{
				return FetchMedicalBusinessEmployeesOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(Null input, APIClient apiClient)
			{
				// The remote request passes only excludeSelf and a null second argument, so
				// medicalBusinessUri does not reach it; the local read below filters by that
				// business URI.
				return FetchMedicalBusinessEmployeesOperation.prepareInput(excludeSelfF, null);
			}

			@Override
			protected List<? extends IPerson> getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
			{
				return EntityBackedPerson.personsForEntities(FetchMedicalBusinessEmployeesOperation.getEmployees(outputBundle, apiClient));
			}

			@Override
			protected Single<? extends List<? extends IPerson>> fetchDataFromLocalStorage(Null input, LocalMedicalBusinessRepository repository)
			{
				return repository.fetchEmployees(medicalBusinessUriF, excludeSelfF);
			}

		}.fetch();
	}

	/**
	 * Encounter presets are read from the local repository alone. The repository's Maybe is turned
	 * into a Single of Optional for FetchBase, and the result is turned back into a Maybe for the
	 * caller.
	 */
	@Override
	public Maybe<? extends EncounterPreset> fetchEncounterPreset(Uri encounterPresetUri)
	{
		return new FetchBase<Uri, Optional<EncounterPreset>>()
		{
			@Override
			protected boolean supportsLocalStorageOnly()
			{
				return true;
			}

			@Override
			protected Single<? extends Optional<EncounterPreset>> fetchDataFromLocalStorage(Uri encounterPresetUri, LocalMedicalBusinessRepository repository)
			{
				return repository.fetchEncounterPreset(encounterPresetUri).to(RxUtils.<EncounterPreset>functionMaybeToSingleOptional());
			}

		}.fetch(encounterPresetUri).to(RxUtils.<EncounterPreset>functionSingleOptionalToMaybeWithExtends());
	}

	/**
	 * Like fetchEmployee, but accepts audio, digital document, image, video and creative work
	 * resources, again as full schema.org URL or bare type name. The Optional result is unwrapped
	 * at the end, so a missing or non-matching resource gives an empty Maybe.
	 */
	@Override
	public Maybe<? extends IGalleryAsset> fetchGalleryAsset(final Uri uri)
	{
		return new ModelFetchBase<Uri, IGalleryAsset>()
		{
			@Override
			protected boolean supportsLocalStorage()
			{
				return true;
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass()
			{
				return FetchResourceForURIOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(Uri uri, APIClient apiClient)
			{
				return FetchResourceForURIOperation.prepareInput(uri);
			}

			@Override
			protected @Nullable IGalleryAsset getNullableResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
			{
				Resource resource = FetchResourceForURIOperation.getResource(outputBundle, apiClient);
				if (resource == null)
				{
					return null;
				}

				if ("http://schema.org/AudioObject".equals(resource.getType()) || "AudioObject".equals(resource.getType())
						|| "http://schema.org/DigitalDocument".equals(resource.getType()) || "DigitalDocument".equals(resource.getType())
						|| "http://schema.org/ImageObject".equals(resource.getType()) || "ImageObject".equals(resource.getType())
						|| "http://schema.org/VideoObject".equals(resource.getType()) || "VideoObject".equals(resource.getType())
						|| "http://schema.org/CreativeWork".equals(resource.getType()) || "CreativeWork".equals(resource.getType()))
				{
					return new EntityBackedGalleryAsset(resource);
				}

				return null;
			}

			@Override
			protected Single<? extends Optional<IGalleryAsset>> fetchDataFromLocalStorage(Uri uri, LocalMedicalBusinessRepository repository)
			{
				// A missing local asset becomes Optional.absent(), giving the local path the same
				// Optional shape as the remote one.
				return repository.fetchGalleryAsset(uri).to(RxUtils.<IGalleryAsset>functionMaybeToSingleOptional());
			}

			@Override
			protected Completable writeDataToLocalStorage(Uri uri, Optional<IGalleryAsset> fetchResult, LocalMedicalBusinessRepository repository)
			{
				if (!fetchResult.isPresent())
				{
					return Completable.complete();
				}

				return Completable.complete();
			}

		}.fetch(uri).flatMapMaybe(RxUtils.<IGalleryAsset>functionUnwrapOptionalOrEmptyIfAbsent());
	}

	/**
	 * Downloads an asset's content in the given media type into a cache file and returns the asset
	 * with that file set. Stored content and its ETag are keyed by the asset URI together with the
	 * media type, so each media type has its own cached copy.
	 */
	@Override
	public Maybe<? extends IGalleryAsset> fetchGalleryAssetContent(IGalleryAsset asset, String mediaType)
	{
		final IGalleryAsset assetF = asset;

		return new ModelFetchBase<ETagAwareObjectHolder<Pair<IGalleryAsset, String>>, IGalleryAsset>()
		{
			// Computed once per call from the asset's content URL; the request is given this file,
			// the result points at it, and writeDataToLocalStorage records it.
			final File contentFile = UserHelper.getCachedGalleryAssetDocumentFile(assetF.getContentURL(), app);

			@Override
			protected boolean supportsLocalStorage()
			{
				return true;
			}

			@Override
			protected boolean supportsETags()
			{
				return true;
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass()
			{
				return FetchGalleryAssetContentOperation.class;
			}

			@Override
			protected Maybe<String> fetchETagFromLocalStorage(ETagAwareObjectHolder<Pair<IGalleryAsset, String>> objectHolder, LocalMedicalBusinessRepository repository)
			{
				// The ETag lookup uses the same asset URI and media type key as the stored content
				// file.
				return repository.fetchGalleryAssetContentETag(objectHolder.object.getValue0().getURI(), objectHolder.object.getValue1());
			}

			@Override
			protected Bundle prepareInputBundle(ETagAwareObjectHolder<Pair<IGalleryAsset, String>> objectHolder, APIClient apiClient)
			{
				return FetchGalleryAssetContentOperation.prepareInput((Resource) IModel.Helpers.asEntity(objectHolder.object.getValue0(), apiClient),
						contentFile,
						objectHolder.getETag());
			}

			@Override
			protected @Nullable IGalleryAsset getNullableResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
			{
				// The bundle is not read: the result is the caller's asset with contentFile set
				// through setFile.
				return assetF.setFile(contentFile);
			}

			@Override
			protected Single<? extends Optional<IGalleryAsset>> fetchDataFromLocalStorage(ETagAwareObjectHolder<Pair<IGalleryAsset, String>> objectHolder, LocalMedicalBusinessRepository repository)
			{
				// A stored content file yields the asset with that file set; none yields absent.
				return repository.fetchGalleryAssetContentFile(objectHolder.object.getValue0().getURI(), objectHolder.object.getValue1())
						.map(new Function<File, Optional<IGalleryAsset>>()
						{
							@Override
							public Optional<IGalleryAsset> apply(File file) throws Exception
							{
								return Optional.of(objectHolder.object.getValue0().setFile(file));
							}
						})
						.toSingle(Optional.<IGalleryAsset>absent());
			}

			@Override
			protected Single<? extends Optional<IGalleryAsset>> handleResourceNotFound(Throwable t, ETagAwareObjectHolder<Pair<IGalleryAsset, String>> objectHolder, LocalMedicalBusinessRepository repository)
			{
				// A not-found error is answered with absent instead of an error.
				return Single.just(Optional.<IGalleryAsset>absent());
			}

			@Override
			protected Completable writeDataToLocalStorage(ETagAwareObjectHolder<Pair<IGalleryAsset, String>> objectHolder, Optional<IGalleryAsset> fetchResult, LocalMedicalBusinessRepository repository)
			{
				if (!fetchResult.isPresent())
				{
					// An absent result removes any stored content for this asset and media type.
					return repository.removeGalleryAssetContent(objectHolder.object.getValue0().getURI(), objectHolder.object.getValue1());
				}

				// The ETag is saved here together with the file, which is why
				// writeETagToLocalStorage below does nothing.
				return repository.storeGalleryAssetContent(objectHolder.object.getValue0().getURI(), objectHolder.object.getValue1(), contentFile, objectHolder.getETag());
			}

			@Override
			protected Completable writeETagToLocalStorage(ETagAwareObjectHolder<Pair<IGalleryAsset, String>> objectHolder, LocalMedicalBusinessRepository repository)
			{
				return Completable.complete();
			}

		}.fetch(new ETagAwareObjectHolder<>(Pair.with(assetF, mediaType)))
				.to(RxUtils.<IGalleryAsset>functionSingleOptionalToMaybeWithExtends());
	}

	/**
	 * Fetches a resource by URI and accepts it as a business only when its type is Hospital,
	 * MedicalClinic, MedicalOrganization or Physician, as full schema.org URL or bare name; other
	 * types and a missing resource give null.
	 */
	@Override
	public Single<? extends Optional<? extends IMedicalBusiness>> fetchMedicalBusiness(final Uri uri)
	{
		return new ModelFetchBase<Uri, IMedicalBusiness>()
		{
			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass()
			{
				return FetchResourceForURIOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(Uri uri, APIClient apiClient)
			{
				return FetchResourceForURIOperation.prepareInput(uri);
			}

			@Override
			protected @Nullable IMedicalBusiness getNullableResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
			{
				Resource medicalBusiness = FetchResourceForURIOperation.getResource(outputBundle, apiClient);
				if (medicalBusiness != null &&
						("http://schema.org/Hospital".equals(medicalBusiness.getType()) || "Hospital".equals(medicalBusiness.getType())
								|| "http://schema.org/MedicalClinic".equals(medicalBusiness.getType()) || "MedicalClinic".equals(medicalBusiness.getType())
								|| "http://schema.org/MedicalOrganization".equals(medicalBusiness.getType()) || "MedicalOrganization".equals(medicalBusiness.getType())
								|| "http://schema.org/Physician".equals(medicalBusiness.getType()) || "Physician".equals(medicalBusiness.getType()))
						)
				{
					return new EntityBackedMedicalBusiness(medicalBusiness);
				}

				return null;
			}

		}.fetch(uri);
	}

	@Override
	public Maybe<? extends MedicalBusinessAsset<?>> fetchMedicalBusinessAsset
			(
					IMedicalBusiness forMedicalBusiness,
					MedicalBusinessAsset.Type assetType
			)
	{
		// A request by business alone uses the variant without local storage and sets no patient
		// URI.
		FetchMedicalBusinessAssetInput input = new FetchMedicalBusinessAssetInput(forMedicalBusiness, null, assetType);
		return fetchMedicalBusinessAsset(Collections.singleton(medicalBusinessAssetFetchWithNoLocalStorage.fetch(input)));
	}

	@Override
	public Maybe<? extends MedicalBusinessAsset<?>> fetchMedicalBusinessAsset
			(
					IPerson forPatient,
					@Nullable Uri medicalBusinessUri,
					final MedicalBusinessAsset.Type assetType,
					boolean includeAssetsFromParentBusinesses
			)
	{
		// The business is picked among the patient's businesses by URI when one is given; a null
		// URI, or one the helper finds no match for, falls back to the patient's own business.
		IMedicalBusiness resolvedMedicalBusiness = (medicalBusinessUri != null ? UserHelper.getMedicalBusinessWithUri(forPatient, medicalBusinessUri) : null);
		if (resolvedMedicalBusiness == null)
		{
			resolvedMedicalBusiness = forPatient.getMedicalBusiness();
		}

		final Set<Single<? extends Optional<? extends MedicalBusinessAsset<?>>>> assetSetFetches;

		// With parents requested and present, every business in the chain whose permissions allow
		// this asset type gets its own fetch and the results are merged. Otherwise the single
		// business is fetched when readable, or the set is empty. For example, a clinic with
		// parents A and B where the clinic and B may read the type gives two fetches; if none may,
		// the empty set ends as an empty Maybe.
		if (includeAssetsFromParentBusinesses && !Utils.isEmptyList(resolvedMedicalBusiness.getParentBusinesses()))
		{
			assetSetFetches = new HashSet<>();
			if (resolvedMedicalBusiness.isCanReadMedicalBusinessAssetType(assetType))
			{
				FetchMedicalBusinessAssetInput fetchInput = new FetchMedicalBusinessAssetInput(resolvedMedicalBusiness, forPatient.getURI(), assetType);
				assetSetFetches.add(medicalBusinessAssetFetch.fetch(fetchInput));
			}

			for (IMedicalBusiness parentBusiness : resolvedMedicalBusiness.getParentBusinesses())
			{
				if (parentBusiness.isCanReadMedicalBusinessAssetType(assetType))
				{
					FetchMedicalBusinessAssetInput fetchInput = new FetchMedicalBusinessAssetInput(parentBusiness, forPatient.getURI(), assetType);
					assetSetFetches.add(medicalBusinessAssetFetch.fetch(fetchInput));
				}
			}
		}
		else if (!resolvedMedicalBusiness.isCanReadMedicalBusinessAssetType(assetType))
		{
			assetSetFetches = Collections.emptySet();
		}
		else
		{
			FetchMedicalBusinessAssetInput fetchInput = new FetchMedicalBusinessAssetInput(resolvedMedicalBusiness, forPatient.getURI(), assetType);
			assetSetFetches = Collections.singleton(medicalBusinessAssetFetch.fetch(fetchInput));
		}

		return fetchMedicalBusinessAsset(assetSetFetches);
	}

	/**
	 * Runs the given fetches together, merges their results into one asset, enriches EHR metadata
	 * with the standard definitions, and turns access-denied errors into an empty result.
	 */
	private Maybe<? extends MedicalBusinessAsset<?>> fetchMedicalBusinessAsset(Set<Single<? extends Optional<? extends MedicalBusinessAsset<?>>>> assetSetFetches)
	{
		// Single.zip needs at least one source to emit, so an empty set is answered with an empty
		// Maybe here.
		if (assetSetFetches.isEmpty())
		{
			return Maybe.empty();
		}

		// Single.zip waits for every fetch and fails as soon as one fails; results arrive as an
		// Object[] in the set's iteration order.
		return Single.zip(assetSetFetches, new Function<Object[], Optional<MedicalBusinessAsset<?>>>()
		{
			@Override
			public Optional<MedicalBusinessAsset<?>> apply(@NonNull Object[] results) throws Exception
			{
				// A single result is returned as it is, absent included.
				if (results.length == 1)
				{
					return (Optional<MedicalBusinessAsset<?>>) results[0];
				}
				else
				{
					// Absent results are skipped; the first present asset becomes the base and
					// each later one is merged into it with MedicalBusinessAsset.mergeInto. With
					// results [absent, X, Y] the outcome is mergeInto(X, Y); when all are absent
					// the result is absent.
					MedicalBusinessAsset resultSet = null;
					for (Object rawResult : results)
					{
						Optional<? extends MedicalBusinessAsset<?>> resultOptional = (Optional<MedicalBusinessAsset<?>>) rawResult;
						if (resultOptional.isPresent())
						{
							if (resultSet == null)
							{
								resultSet = resultOptional.get();
							}
							else
							{
								resultSet = MedicalBusinessAsset.mergeInto(resultSet, (MedicalBusinessAsset) resultOptional.get());
							}
						}
					}

					return Optional.fromNullable(resultSet);
				}
			}
		})
				.to(RxUtils.<MedicalBusinessAsset<?>>functionSingleOptionalToMaybeWithExtends())
				.flatMap(new Function<MedicalBusinessAsset<?>, MaybeSource<? extends MedicalBusinessAsset<?>>>()
				{
					@Override
					public MaybeSource<? extends MedicalBusinessAsset<?>> apply(final MedicalBusinessAsset<?> medicalBusinessAsset) throws Exception
					{
						// Assets other than EHR metadata pass through unchanged.
						if (medicalBusinessAsset.getType() != MedicalBusinessAsset.Type.EHRMetadata)
						{
							return Maybe.just((MedicalBusinessAsset<?>) medicalBusinessAsset);
						}

						// take(1) keeps one value of the cached standard asset, zipWith pairs it
						// with the business asset, and lastElement() turns the one-item Observable
						// back into a Maybe.
						return temporaryStandardDefinitionsAsset
								.take(1)
								.zipWith(Observable.just((EHRMetadataAsset) medicalBusinessAsset), new BiFunction<Optional<EHRMetadataAsset>, EHRMetadataAsset, EHRMetadataAsset>()
								{
									@Override
									public EHRMetadataAsset apply(@NonNull Optional<EHRMetadataAsset> standardAssetOptional, @NonNull EHRMetadataAsset mbAsset) throws Exception
									{
										// Nothing to enrich when the business defines no
										// parameters or when the standard resource failed to load.
										if (Utils.isEmptyList(mbAsset.parameterDefinitions) || !standardAssetOptional.isPresent())
										{
											return mbAsset;
										}

										EHRMetadataAsset standardAsset = standardAssetOptional.get();
										// A standard asset that loaded but defines no parameters
										// leaves the business asset as it is.
										if (Utils.isEmptyList(standardAsset.parameterDefinitions))
										{
											return mbAsset;
										}

										// The builder starts from the business asset with its
										// definitions cleared, and each definition is added back
										// in the original order, either unchanged or merged.
										List<? extends ParameterDefinition> mbAssetDefsLeftToMerge = new ArrayList<>(mbAsset.parameterDefinitions);
										EHRMetadataAsset.Builder mbAssetNewBuilder = mbAsset.toBuilder();
										mbAssetNewBuilder.setParameterDefinitions(null);

										// Standard definitions are indexed by standard URI; ones
										// without a standard URI cannot be matched and are left
										// out, and when two share a URI the later one replaces the
										// earlier.
										Map<Uri, ParameterDefinition> standardDefsByUri = new HashMap<>();
										for (ParameterDefinition pds : standardAsset.parameterDefinitions)
										{
											if (pds.getStandardUri() == null)
											{
												continue;
											}

											standardDefsByUri.put(pds.getStandardUri(), pds);
										}

										for (ParameterDefinition pd : mbAssetDefsLeftToMerge)
										{
											// A business definition is kept unchanged when it has
											// no standard URI or when no standard definition
											// carries that URI.
											if (pd.getStandardUri() == null || !standardDefsByUri.containsKey(pd.getStandardUri()))
											{
												// Custom parameter, or it is a standard but not part of the published standard parameters document.

												mbAssetNewBuilder.addParameterDefinition(pd);
												continue;
											}

											// pd is the business's definition and pdStandard the
											// published one sharing its standard URI.
											ParameterDefinition pdStandard = standardDefsByUri.get(pd.getStandardUri());

											// At this point, we are dealing with a parameter that shares a standard URI,
											// and thus should merge properties (but should NOT update the sequence property,
											// or the values defined within the mb asset).

											List<ParameterNamedValue.Default> namedValues;
											// Named values are copied into a new list of Default
											// instances, as the builder expects; an empty standard
											// list becomes null.
											if (!com.valvovex.apps.android.cyrenix.common.helpers.Utils.isEmptyList(pdStandard.getNamedValues()))
											{
												namedValues = new ArrayList<>();
												for (ParameterNamedValue nv : pdStandard.getNamedValues())
												{
													namedValues.add((ParameterNamedValue.Default) nv);
												}
											}
											else
											{
												namedValues = null;
											}

											// Identity and placement come from the business
											// definition: URI, standard URI, sequence, unit
											// description and override, tags and group. Type, key,
											// labels, icon, scripts, multi-value settings, value
											// definitions, predefined strings and named values
											// come from the standard one, and custom is set to
											// false. For example, a business weight parameter with
											// sequence 7 and its own unit override keeps 7 and
											// that override but takes its label from the standard.
											ParameterDefinition.Default.Builder newBuilder = new ParameterDefinition.Default.Builder()
													.setUri(pd.getUri())
													.setStandardUri(pd.getStandardUri())

													.setCustom(false)
													.setType(pdStandard.getType())

													.setKey(pdStandard.getKey())

													.setLabel(pdStandard.getLabel())
													.setAbbreviation(pdStandard.getAbbreviation())
													.setIcon(pdStandard.getIcon())

													.setSublabelScript(pdStandard.getSublabelScript())

													.setMultiValued(pdStandard.isMultiValued())
													.setMultiValuePattern(pdStandard.getMultiValuePattern())

													.setValuesAllowMultipleEntries(pdStandard.isValuesAllowMultipleEntries())
													.setPredefinedStringsDisplayMode(pdStandard.getPredefinedStringsDisplayMode())

													.setAllowCustom(pdStandard.isAllowCustom())

													.setValueScript(pdStandard.getValueScript())
													.setApplyEmptyScriptValues(pdStandard.isApplyEmptyScriptValues())
													.setScriptValuesAlwaysOverwrite(pdStandard.isScriptValuesAlwaysOverwrite())

													.setVisibilityScript(pdStandard.getVisibilityScript())

													.setSequence(pd.getSequence())

													.setUomDesc(pd.getUOMDisplayString())
													.setUomOverride(pd.getUOMOverride())

													.setValueDef((ParameterValueDef.Default) pdStandard.getPrimaryValueDefinition())
													.setValueDefAlt1((ParameterValueDef.Default) pdStandard.getAlternateValueDefinition1())
													.setValueDefAlt2((ParameterValueDef.Default) pdStandard.getAlternateValueDefinition2())

													.setPredefinedStrings(pdStandard.getPredefinedStrings())
													.setNamedValues(namedValues)

													.setTags(pd.getTags())
													.setGroup((ParameterGroup.Default) pd.getGroup());

											mbAssetNewBuilder.addParameterDefinition(newBuilder.build());
										}

										// The rebuilt asset gets the business asset's ETag copied
										// onto it, so the merged result carries the same ETag as
										// the fetched one.
										return (EHRMetadataAsset) mbAssetNewBuilder.build()
												.setETag(mbAsset.getETag());
									}
								})
								.lastElement();
					}

				}).onErrorResumeNext(new Function<Throwable, MaybeSource<? extends MedicalBusinessAsset<?>>>()
				{
					@Override
					public MaybeSource<? extends MedicalBusinessAsset<?>> apply(@NonNull Throwable throwable) throws Exception
					{
						// Access denied is reported as no asset rather than as an error; any other
						// error passes through unchanged.
						if (APIClientServiceException.hasReason(throwable, APIClientServiceException.Reason.AccessDenied))
						{
							return Maybe.empty();
						}
						else
						{
							return Maybe.error(throwable);
						}
					}
				});
	}

	/**
	 * Local only: the repository returns the medications prescribed to the patient by the given
	 * prescriber between the two dates, with how often each was prescribed; getEmptyResult
	 * supplies an empty list as this fetch's empty value.
	 */
	@Override
	public Single<? extends List<? extends IMedication>> fetchPrescribedMedicationsHistory
			(
					Uri patientUser,
					Uri raisedByPrescriber,
					Date earliestDate,
					Date latestDate
			)
	{
		return new FetchBase<Quartet<Uri, Uri, Date, Date>, List<? extends IMedication>>()
		{
			@Override
			protected boolean supportsLocalStorage()
			{
				return true;
			}

			@Override
			protected boolean supportsLocalStorageOnly()
			{
				return true;
			}

			@Override
			protected Single<? extends List<? extends IMedication>> fetchDataFromLocalStorage(Quartet<Uri, Uri, Date, Date> fetchInputs, LocalMedicalBusinessRepository repository)
			{
				return repository.fetchPrescribedMedicationsWithTimesPrescribed
						(
								fetchInputs.getValue0(),
								fetchInputs.getValue1(),
								fetchInputs.getValue2(),
								fetchInputs.getValue3()
						);
			}

			@Override
			protected List<? extends IMedication> getEmptyResult()
			{
				return Collections.emptyList();
			}

		}.fetch(Quartet.with(patientUser, raisedByPrescriber, earliestDate, latestDate));
	}

	@Override
	public Single<? extends List<? extends IPrescriber>> fetchPrescribers(Uri medicalBusinessUri)
	{
		// The signed-in user's URI is read at call time. Fetched prescribers are stored as that
		// user's related employees with the PrescriberAssistant relationship, while the local read
		// looks them up by business URI.
		final Uri authenticatedUserUri = app.getAuthenticatedUserUri();

		return new ModelsFetchBase<Uri, IPrescriber>()
		{
			@Override
			protected boolean supportsLocalStorage()
			{
				return true;
			}

			@Override
			protected Single<? extends List<? extends IPrescriber>> fetchDataFromLocalStorage(Uri medicalBusinessUri, LocalMedicalBusinessRepository repository)
			{
				return repository.fetchPrescribers(medicalBusinessUri);
			}

			@Override
			protected Completable writeDataToLocalStorage(Uri requestData, List<? extends IPrescriber> fetchResult, LocalMedicalBusinessRepository repository)
			{
				return repository.storeRelatedEmployees(authenticatedUserUri, fetchResult, IPerson.RelationshipType.PrescriberAssistant);
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass()
			{
				return FetchPrescribersOperation.class;
			}

			@Override
			protected List<? extends IPrescriber> getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
			{
				return EntityBackedPrescriber.prescribersForEntities(FetchPrescribersOperation.getResources(outputBundle, apiClient));
			}

		}.fetch(medicalBusinessUri);
	}

	@Override
	public Single<? extends List<? extends IPerson>> fetchRelatedPersons(IPerson.RelationshipType forRelationship)
	{
		// Read at call time; fetched persons are stored against the signed-in user under the
		// relationship that was requested.
		final Uri authenticatedUserUri = app.getAuthenticatedUserUri();

		return new ModelsFetchBase<IPerson.RelationshipType, IPerson>()
		{
			@Override
			protected boolean supportsLocalStorage()
			{
				return true;
			}

			@Override
			protected Single<? extends List<? extends IPerson>> fetchDataFromLocalStorage(IPerson.RelationshipType relationshipType, LocalMedicalBusinessRepository repository)
			{
				return repository.fetchRelatedPersons(relationshipType);
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass()
			{
				return FetchRelatedPersonsOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(IPerson.RelationshipType apiClientInput, APIClient apiClient)
			{
				return FetchRelatedPersonsOperation.prepareInput(apiClientInput);
			}

			@Override
			protected Completable writeDataToLocalStorage(IPerson.RelationshipType relationshipType, List<? extends IPerson> fetchResult, LocalMedicalBusinessRepository repository)
			{
				return repository.storeRelatedEmployees(authenticatedUserUri, fetchResult, relationshipType);
			}

			@Override
			protected List<? extends IPerson> getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
			{
				return EntityBackedPerson.personsForEntities(FetchRelatedPersonsOperation.getResources(outputBundle, apiClient));
			}

		}.fetch(forRelationship);
	}

	/**
	 * Loads the business's document types and returns the first, in list order, whose standard
	 * type equals the one asked for; no match gives an empty Maybe.
	 */
	@Override
	public Maybe<? extends IDocumentType> fetchStandardDocumentType(Uri medicalBusinessUri, final IDocumentType.StandardType standardDocumentType)
	{
		return fetchDocumentTypes(medicalBusinessUri).flatMapMaybe(new Function<List<? extends IDocumentType>, MaybeSource<? extends IDocumentType>>()
		{
			@Override
			public MaybeSource<? extends IDocumentType> apply(@NonNull List<? extends IDocumentType> documentTypes) throws Exception
			{
				for (IDocumentType documentType : documentTypes)
				{
					if (documentType.getStandardType() == standardDocumentType)
					{
						return Maybe.just(documentType);
					}
				}

				return Maybe.empty();
			}

		});
	}

	/**
	 * Loads every document template of the business, converted ones included, and keeps those
	 * whose document type has the given standard type.
	 */
	@Override
	public Single<? extends List<? extends IDocumentTemplate>> fetchStandardDocumentTypeTemplates(Uri medicalBusinessUri, IDocumentType.StandardType standardDocumentType)
	{
		return fetchDocumentTemplates(medicalBusinessUri)
				.map
						(
								RxUtils.functionFilterList(new Function<IDocumentTemplate, Boolean>()
										{
											@Override
											public Boolean apply(IDocumentTemplate template) throws Exception
											{
												return template.getDocumentType().getStandardType() == standardDocumentType;
											}
										}
								)
						);
	}

	@Override
	public Single<EncounterPresetsAsset> prepareEncounterPresetsAssetForSynchronization(Uri medicalBusinessUri)
	{
		return new FetchBase<Uri, EncounterPresetsAsset>()
		{
			@Override
			protected boolean supportsLocalStorageOnly()
			{
				return true;
			}

			@Override
			protected Single<? extends EncounterPresetsAsset> fetchDataFromLocalStorage(Uri requestData, LocalMedicalBusinessRepository repository)
			{
				// The repository adds every preset of the business to a fresh builder, which is
				// then built; functionIdentity at the end maps each value to itself, giving the
				// declared Single of EncounterPresetsAsset type.
				return repository.addAllEncounterPresetsForSerialization(requestData, new EncounterPresetsAsset.Builder())
						.map(new Function<EncounterPresetsAsset.Builder, EncounterPresetsAsset>()
						{
							@Override
							public EncounterPresetsAsset apply(@NonNull EncounterPresetsAsset.Builder builder) throws Exception
							{
								return builder.build();
							}
						});
			}

		}.fetch(medicalBusinessUri).map(RxUtils.<EncounterPresetsAsset>functionIdentity());
	}

	/**
	 * Deletes the template on the server, then deletes locally the template the server returned
	 * rather than the caller's input.
	 */
	@Override
	public Completable removeDocumentTemplate(IDocumentTemplate template)
	{
		return new ModelUpdateBase<IDocumentTemplate, Null, IDocumentTemplate>()
		{
			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass()
			{
				return DeleteDocumentTemplateOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(IDocumentTemplate documentTemplate, Null dependencyInput, APIClient apiClient)
			{
				return DeleteDocumentTemplateOperation.prepareInput(Utils.uriFromUri(documentTemplate.getURI()));
			}

			@Override
			protected IDocumentTemplate getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
			{
				return new EntityBackedDocumentTemplate(DeleteDocumentTemplateOperation.getResource(outputBundle, apiClient));
			}

			@Override
			protected Completable writeDataToLocalStorage(IDocumentTemplate rawInput, Null dependencyInput, IDocumentTemplate deletionResult, LocalMedicalBusinessRepository repository)
			{
				return repository.deleteDocumentTemplate(deletionResult);
			}

		}.updateIgnoringResult(template, Null.INSTANCE);
	}

	@Override
	public Completable removeEncounterPreset(Uri encounterPresetUri)
	{
		return new UpdateBase<Null, Uri, Null>()
		{
			@Override
			protected boolean supportsLocalOperationOnly()
			{
				return true;
			}

			@Override
			protected Single<? extends Optional<? extends Null>> updateInLocalStorage(Null input, Uri api, LocalMedicalBusinessRepository repository)
			{
				// Local-only delete; the update must yield an Optional, so an absent one follows
				// once the delete completes.
				return repository.deleteEncounterPreset(api).andThen(Single.<Optional<? extends Null>>just(Optional.<Null>absent()));
			}

		}.updateIgnoringResult(encounterPresetUri);
	}

	@Override
	public Completable removeGalleryAsset(ServiceGalleryAssetWrapper asset)
	{
		return new UpdateBase<ServiceGalleryAssetWrapper, Null, Null>()
		{
			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass()
			{
				return DeleteGalleryAssetOperation.class;
			}

			@Override
			protected Single<Optional<Bundle>> prepareInputBundleSingle(ServiceGalleryAssetWrapper rawInput, Null dependencyInput, APIClient apiClient)
			{
				// The wrapper's asset is resolved through unwrapSingle before the request can be
				// built, which is why the Single variant of the input hook is overridden.
				return rawInput.unwrapSingle().map(new Function<IGalleryAsset, Optional<Bundle>>()
				{
					@Override
					public Optional<Bundle> apply(@NonNull IGalleryAsset asset) throws Exception
					{
						return Optional.of(DeleteGalleryAssetOperation.prepareInput((Resource) IModel.Helpers.asEntity(asset, apiClient)));
					}

				});
			}

			@Override
			protected Completable writeDataToLocalStorage(ServiceGalleryAssetWrapper rawInput, Null dependencyInput, Null clientServiceResult, LocalMedicalBusinessRepository repository)
			{
				// Locally the asset is passed to deactivateGalleryAsset rather than deleted; its
				// URI comes from unwrap().
				return repository.deactivateGalleryAsset(rawInput.unwrap().getURI());
			}

		}.updateIgnoringResult(asset, Null.INSTANCE);
	}

	/**
	 * Creates or updates a template on the server. The template goes in as the raw input and,
	 * paired with its content, as the dependency input; before sending, the content is replaced by
	 * a server-storage copy, and after success the returned template may be converted back to
	 * local form.
	 */
	@Override
	public Single<? extends IDocumentTemplate> saveDocumentTemplate
			(
					final IDocumentTemplate template,
					final DocumentTemplate content
			)
	{
		final Uri authenticatedUserMedicalBusinessUri = this.app.getAuthenticatedUserMedicalBusinessUri();
		// Checked before anything runs, since the local write stores the saved template under this
		// business URI.
		if (authenticatedUserMedicalBusinessUri == null)
		{
			return Single.error(new UnsupportedOperationException("medical business URI is null"));
		}

		return new ModelUpdateBase<IDocumentTemplate, Pair<IDocumentTemplate, DocumentTemplate>, IDocumentTemplate>()
		{
			@Override
			protected IDocumentTemplate convertRefreshedResourceToModel(Resource resource)
			{
				return new EntityBackedDocumentTemplate(resource);
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass()
			{
				return CreateOrUpdateDocumentTemplateOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(IDocumentTemplate documentTemplate, Pair<IDocumentTemplate, DocumentTemplate> dependencyInput, APIClient apiClient)
			{
				// A template without a URI passes null as the existing resource; otherwise its
				// entity is sent along with the prepared copy from the dependency input.
				return CreateOrUpdateDocumentTemplateOperation.prepareInput
						(
								documentTemplate.getURI() != null ? (Resource) IModel.Helpers.asEntity(documentTemplate, apiClient) : null,
								IModel.Helpers.asEntity(dependencyInput.getValue0(), apiClient)
						);
			}

			@Override
			protected IDocumentTemplate getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
			{
				return new EntityBackedDocumentTemplate(CreateOrUpdateDocumentTemplateOperation.getResource(outputBundle, apiClient));
			}

			@Override
			protected Completable writeDataToLocalStorage(IDocumentTemplate rawInput, Pair<IDocumentTemplate, DocumentTemplate> dependencyInput, IDocumentTemplate clientServiceResult, LocalMedicalBusinessRepository repository)
			{
				return repository.storeDocumentTemplate(authenticatedUserMedicalBusinessUri, clientServiceResult);
			}

			@Override
			protected Single<? extends Pair<? extends IDocumentTemplate, ? extends Pair<IDocumentTemplate, DocumentTemplate>>> prePerformOperationTasks(final Pair<? extends IDocumentTemplate, ? extends Pair<IDocumentTemplate, DocumentTemplate>> inputs)
			{
				// The base refresh runs first through prePerformOperationTasksRefreshResource; the
				// map then builds a Default copy of the template and a server-storage copy of the
				// content and writes the content JSON into the copy.
				// subscribeOn(Schedulers.computation()) moves this work off the calling thread.
				return super.prePerformOperationTasksRefreshResource(inputs)
						.map(new Function<Pair<? extends IDocumentTemplate, ? extends Pair<IDocumentTemplate, DocumentTemplate>>, Pair<IDocumentTemplate, Pair<IDocumentTemplate, DocumentTemplate>>>()
						{
							@Override
							public Pair<IDocumentTemplate, Pair<IDocumentTemplate, DocumentTemplate>> apply(@NonNull Pair<? extends IDocumentTemplate, ? extends Pair<IDocumentTemplate, DocumentTemplate>> pair) throws Exception
							{
								// Changes are made to a copy, leaving the original template untouched.

								IDocumentTemplate.Default outputM = IDocumentTemplate.Default.CopyHelpers.asDefault(pair.getValue1().getValue0());
								DocumentTemplate outputC = pair.getValue1().getValue1().generateCopyForServerStorage(app);

								outputM.setContent(outputC.toJson());

								return Pair.with(pair.getValue0(), Pair.with((IDocumentTemplate) outputM, outputC));
							}

						})
						.subscribeOn(Schedulers.computation());
			}

			@Override
			protected Single<? extends Optional<? extends IDocumentTemplate>> postClientServiceUpdateSuccessTasks(Optional<? extends IDocumentTemplate> result)
			{
				return super.postClientServiceUpdateSuccessTasks(result)
						.map(new Function<Optional<? extends IDocumentTemplate>, Optional<? extends IDocumentTemplate>>()
						{
							@Override
							public Optional<? extends IDocumentTemplate> apply(@NonNull Optional<? extends IDocumentTemplate> optional) throws Exception
							{
								// Only templates whose rendering media type equals the string
								// checked here are converted; a conversion IOException is logged
								// and the unconverted result is returned instead of failing the
								// save.
								if (optional.isPresent() && "application/vnd.cyrenix.doctemplate+json".equals(optional.get().getRenderingMediaType()))
								{
									try
									{
										return Optional.of(convertTemplateForLocalUse(optional.get()));
									}
									catch (IOException e)
									{
										Log.w("cyrenix.log.template", "an exception occurred while converting a template for local use", e);
										return optional;
									}
								}

								return optional;
							}

						});
			}

		}.updateUnwrap(template, Pair.with(template, content));
	}

	/**
	 * Local-only save of an encounter preset for the given business and creator, returning the
	 * preset as stored.
	 */
	@Override
	public Single<? extends EncounterPreset> saveEncounterPreset(final Uri medicalBusinessUri, final Uri createdByUri, EncounterPreset encounterPreset)
	{
		return new UpdateBase<Null, EncounterPreset, EncounterPreset>()
		{
			@Override
			protected boolean supportsLocalOperationOnly()
			{
				return true;
			}

			@Override
			protected Single<? extends Optional<? extends EncounterPreset>> updateInLocalStorage(final Null dependencyInput, final EncounterPreset encounterPreset, final LocalMedicalBusinessRepository repository)
			{
				// Tags are read from the input first because the inner function's parameter, also
				// named encounterPreset, shadows the outer one and holds the repository's preset.
				final List<String> tags = encounterPreset.getTags();

				// A preset without a URI is created, otherwise updated; either way the caller's
				// tags are then applied to the preset the repository returned, and the result is
				// wrapped in an Optional as the update base expects.
				return (encounterPreset.getURI() == null ? repository.createEncounterPreset(medicalBusinessUri, createdByUri, encounterPreset) : repository.updateEncounterPreset(encounterPreset))
						.flatMap(new Function<EncounterPreset, SingleSource<? extends EncounterPreset>>()
						{
							@Override
							public SingleSource<? extends EncounterPreset> apply(@NonNull final EncounterPreset encounterPreset) throws Exception
							{
								return repository.updateEncounterPresetTags(encounterPreset, tags);
							}
						})
						.compose(RxUtils.<EncounterPreset>wrapWithOptionalSingle());
			}

		}.updateUnwrap(encounterPreset);
	}

	/**
	 * Local only: records use of the preset by its URI and yields absent, as removeEncounterPreset
	 * does.
	 */
	@Override
	public Completable updateEncounterPresetUsage(EncounterPreset encounterPreset)
	{
		return new UpdateBase<Null, EncounterPreset, Null>()
		{
			@Override
			protected boolean supportsLocalOperationOnly()
			{
				return true;
			}

			@Override
			protected Single<? extends Optional<? extends Null>> updateInLocalStorage(final Null dependencyInput, final EncounterPreset encounterPreset, final LocalMedicalBusinessRepository repository)
			{
				return repository.updateEncounterPresetUsage(encounterPreset.getURI()).andThen(Single.<Optional<? extends Null>>just(Optional.<Null>absent()));
			}

		}.updateIgnoringResult(encounterPreset);
	}

	@Override
	public Single<? extends IGalleryAsset> updateGalleryAsset
			(
					final ServiceGalleryAssetWrapper original,
					final IGalleryAsset updated
			)
	{
		return new UpdateBase<ServiceGalleryAssetWrapper, IGalleryAsset, IGalleryAsset>()
		{
			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass()
			{
				return UpdateGalleryAssetOperation.class;
			}

			@Override
			protected Single<Optional<Bundle>> prepareInputBundleSingle(ServiceGalleryAssetWrapper original, IGalleryAsset updated, APIClient apiClient)
			{
				// The original is unwrapped first to build the existing entity; the changes come
				// from updated.toUpdateEntity.
				return original.unwrapSingle()
						.map(new Function<IGalleryAsset, Optional<Bundle>>()
						{
							@Override
							public Optional<Bundle> apply(@NonNull IGalleryAsset originalAsset) throws Exception
							{
								return Optional.of(UpdateGalleryAssetOperation.prepareInput(
										(Resource) IModel.Helpers.asEntity(originalAsset, apiClient),
										updated.toUpdateEntity(apiClient)));
							}

						});
			}

			@Override
			protected IGalleryAsset getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
			{
				return new EntityBackedGalleryAsset(UpdateGalleryAssetOperation.getResource(outputBundle, apiClient));
			}

			@Override
			protected Completable writeDataToLocalStorage(ServiceGalleryAssetWrapper original, IGalleryAsset updated, IGalleryAsset result, LocalMedicalBusinessRepository repository)
			{
				// The server's updated asset is stored with a null business URI, whereas
				// createGalleryAsset passes the signed-in business.
				return repository.storeGalleryAssets(null, Collections.singletonList(result));
			}

		}.updateUnwrap(original, updated);
	}

	/**
	 * Uploads a business asset. prePerformOperationTasks attaches the stored ETag, the operation
	 * returns the saved asset, the local write caches EHR metadata extracts in preferences and
	 * stores the asset, and the success step invalidates in-memory caches for the asset's type.
	 */
	@Override
	public Completable updateMedicalBusinessAsset(final Uri forMedicalBusinessUri, final MedicalBusinessAsset<?> asset)
	{
		return new UpdateBase<Null, Pair<Uri, MedicalBusinessAsset<?>>, MedicalBusinessAsset<?>>()
		{
			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass()
			{
				return UpdateMedicalBusinessAssetOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(Null dependencyInput, Pair<Uri, MedicalBusinessAsset<?>> rawInput, APIClient apiClient)
			{
				return UpdateMedicalBusinessAssetOperation.prepareInput(rawInput.getValue0(), rawInput.getValue1());
			}

			@Override
			protected MedicalBusinessAsset<?> getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
			{
				return UpdateMedicalBusinessAssetOperation.getAsset(outputBundle);
			}

			@Override
			protected Completable writeDataToLocalStorage(Null dependencyInput, Pair<Uri, MedicalBusinessAsset<?>> rawInput, MedicalBusinessAsset<?> clientServiceResult, LocalMedicalBusinessRepository repository)
			{
				return Completable.fromAction(new Action()
				{
					@Override
					public void run() throws Exception
					{
						// Only EHR metadata has note categories and measurable parameter groups to
						// cache; other assets go straight to the store that follows.
						if (!(clientServiceResult instanceof EHRMetadataAsset))
						{
							return;
						}

						Uri medicalBusinessUri = rawInput.getValue0();
						EHRMetadataAsset asset = ((EHRMetadataAsset) clientServiceResult);

						PreferencesHelper.cacheNoteCategories(UserHelper.extractNoteCategoryListFromEHRMetadataAsset(asset), medicalBusinessUri, app);
						PreferencesHelper.cacheMeasurableParameterGroups(UserHelper.extractMeasurableParametersGroupListFromEHRMetadataAsset(asset), medicalBusinessUri, app);
					}
				}).andThen(repository.storeMedicalBusinessAsset(rawInput.getValue0(), clientServiceResult));
			}

			@Override
			protected Single<? extends Optional<? extends MedicalBusinessAsset<?>>> postClientServiceUpdateSuccessTasks(Optional<? extends MedicalBusinessAsset<?>> result)
			{
				return super.postClientServiceUpdateSuccessTasks(result)
						.doOnSuccess(new Consumer<Optional<? extends MedicalBusinessAsset<?>>>()
						{
							@Override
							public void accept(Optional<? extends MedicalBusinessAsset<?>> asset) throws Exception
							{
								// An absent result leaves the in-memory caches alone.
								if (!asset.isPresent())
								{
									return;
								}

								// Invalidate any caches associated with this asset that might exist in memory.

								cachedMedicalBusinessDataContainer.get().invalidateAssetCaches(asset.get().getType());
							}

						});
			}

			@Override
			protected Single<? extends Pair<? extends Null, ? extends Pair<Uri, MedicalBusinessAsset<?>>>> prePerformOperationTasks(Pair<? extends Null, ? extends Pair<Uri, MedicalBusinessAsset<?>>> inputs)
			{
				// After the base tasks, the stored ETag for this business and asset type is looked
				// up by the URI and type in the input pair.
				return super.prePerformOperationTasks(inputs)
						.flatMap(new Function<Pair<? extends Null, ? extends Pair<Uri, MedicalBusinessAsset<?>>>, Single<? extends Pair<? extends Null, ? extends Pair<Uri, MedicalBusinessAsset<?>>>>>()
						{
							@Override
							public Single<? extends Pair<? extends Null, ? extends Pair<Uri, MedicalBusinessAsset<?>>>> apply(@NonNull final Pair<? extends Null, ? extends Pair<Uri, MedicalBusinessAsset<?>>> inputs) throws Exception
							{
								final Uri medicalBusinessUri = inputs.getValue1().getValue0();
								final MedicalBusinessAsset.Type medicalBusinessAssetType = inputs.getValue1().getValue1().getType();

								// Attach the locally stored ETag of this asset, if any.

								return repository.fetchMedicalBusinessAssetETag(medicalBusinessUri, medicalBusinessAssetType)
										.map(new Function<String, Pair<? extends Null, ? extends Pair<Uri, MedicalBusinessAsset<?>>>>()
										{
											@Override
											public Pair<? extends Null, ? extends Pair<Uri, MedicalBusinessAsset<?>>> apply(@NonNull String existingEtag) throws Exception
											{
												// setETag changes the caller's asset object itself.
												// With no stored ETag the Maybe is empty and
												// toSingle(inputs) passes the inputs on unchanged.
												inputs.getValue1().getValue1().setETag(existingEtag);
												return inputs;
											}

										})
										.toSingle(inputs);
							}

						});
			}

		}.updateIgnoringResult(Pair.with(forMedicalBusinessUri, asset));
	}

	/**
	 * Observable.interval(30, 300, SECONDS) ticks first after 30 seconds and then every 300. Ticks
	 * map to absent, meaning all queued attachments of the current business, while subject values
	 * carry one request URI; subscribeOn(io) keeps the work off the caller's thread.
	 */
	private void bootstrapCSRequestAttachmentProcessor()
	{
		// Sends queued customer support attachments periodically, and right away when a new one is queued.
		Observable.interval(30, 300, TimeUnit.SECONDS)
				.map(tick -> Optional.<Uri>absent())
				.mergeWith(processCSRequestAttachmentNowSubject.map(Optional::of))
				.flatMapCompletable(requestUri ->
				{
					// A trigger does nothing while the client service is disconnected or no
					// business is signed in; queued entries stay in preferences for a later
					// trigger.
					if (!clientService.isConnected())
					{
						return Completable.complete();
					}

					Uri medicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();
					if (medicalBusinessUri == null)
					{
						return Completable.complete();
					}

					Collection<PreferencesHelper.QueuedCSRequestAttachment> queuedAttachments;
					if (requestUri.isPresent())
					{
						PreferencesHelper.QueuedCSRequestAttachment queuedAttachment = PreferencesHelper.getQueuedCSRequestAttachmentForRequestUri(requestUri.get(), app);
						// A triggered request is sent only when it is still queued and belongs to
						// the signed-in business; otherwise that trigger does nothing.
						if (queuedAttachment != null && medicalBusinessUri.equals(queuedAttachment.medicalBusinessUri))
						{
							queuedAttachments = Collections.singleton(queuedAttachment);
						}
						else
						{
							queuedAttachments = Collections.emptySet();
						}
					}
					else
					{
						// A timer tick takes every attachment queued for the signed-in business.
						queuedAttachments = PreferencesHelper.getQueuedCSRequestAttachmentsForMedicalBusinessUri(medicalBusinessUri, app);
					}

					if (Utils.isEmptyCollection(queuedAttachments))
					{
						return Completable.complete();
					}

					return Observable.fromIterable(queuedAttachments).flatMapCompletable(attachment ->
					{
						// A queued entry whose file no longer exists is removed from the queue
						// without an upload.
						if (!attachment.attachmentFile.exists())
						{
							return Completable.complete()
									.doOnComplete(() -> PreferencesHelper.removeQueuedCSRequestAttachment(attachment.requestUri, app));
						}

						// On success the zip is deleted and its queue entry removed.
						return attachCustomerSupportRequestData(attachment.requestUri, attachment.attachmentFile)
								.doOnComplete(() ->
								{
									attachment.attachmentFile.delete();
									PreferencesHelper.removeQueuedCSRequestAttachment(attachment.requestUri, app);
								})
								.doOnError(e ->
								{
									// On failure, an entry whose retry count is 2 is discarded
									// with its file, and any other count is marked for retry and
									// stays queued. onErrorComplete then swallows the error, so
									// one failed upload does not end flatMapCompletable and stop
									// the timer for every later trigger.
									if (attachment.retryCount == 2)
									{
										Log.w("cyrenix.log.service", "attachment data could not be sent, and all retries have been used up; the attachment is being discarded", e);
										attachment.attachmentFile.delete();
										PreferencesHelper.removeQueuedCSRequestAttachment(attachment.requestUri, app);
									}
									else
									{
										Log.w("cyrenix.log.service", "attachment data could not be sent, and is being marked for retry", e);
										PreferencesHelper.queueCSRequestAttachmentForRetry(attachment.requestUri, app);
									}
								})
								.onErrorComplete();
					});
				})
				.subscribeOn(Schedulers.io())
				.subscribe();
	}

	/**
	 * Works on a copy, so the caller's template is not changed: the content JSON is parsed,
	 * rewritten for local use with the template's URI, and serialized back. A parse or write
	 * failure reaches the caller as IOException.
	 */
	private IDocumentTemplate.Default convertTemplateForLocalUse(IDocumentTemplate template) throws IOException
	{
		IDocumentTemplate.Default localTemplate = IDocumentTemplate.Default.CopyHelpers.copyOf(template);
		localTemplate.setContent(DocumentTemplate.forJson(localTemplate.getContent()).generateCopyForLocalUsage(localTemplate.getURI(), null, app).toJson());
		return localTemplate;
	}

	/**
	 * Encounter wrapper that delegates to the wrapped encounter but answers getEHREntries with a
	 * list taken from local storage; CREATOR and the parcel constructor make it Parcelable.
	 */
	public static class DelegatingPatientEncounterWithSupplementalEHRData extends IPatientEncounter.DelegatingWrapper
	{
		public static final Parcelable.Creator<DelegatingPatientEncounterWithSupplementalEHRData> CREATOR = new Parcelable.Creator<DelegatingPatientEncounterWithSupplementalEHRData>()
		{
			@Override
			public DelegatingPatientEncounterWithSupplementalEHRData createFromParcel(Parcel parcel)
			{
				return new DelegatingPatientEncounterWithSupplementalEHRData(parcel);
			}

			@Override
			public DelegatingPatientEncounterWithSupplementalEHRData[] newArray(int size)
			{
				return new DelegatingPatientEncounterWithSupplementalEHRData[size];
			}
		};

		/**
		 * The entries attached after a server fetch, written and read with the inheritance-aware
		 * list helpers.
		 */
		private final List<IEHRCompositionEntry> ehrEntries;

		public DelegatingPatientEncounterWithSupplementalEHRData(IPatientEncounter encounter, List<IEHRCompositionEntry> ehrEntries)
		{
			super(encounter);
			this.ehrEntries = ehrEntries;
		}

		protected DelegatingPatientEncounterWithSupplementalEHRData(Parcel parcel)
		{
			super(parcel);
			// Read after super(parcel), matching writeToParcel, which writes the delegate first
			// and the entries after it; changing one order without the other misreads the parcel.
			ehrEntries = Utils.readParcelListWithInheritanceSupport(parcel);
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags)
		{
			super.writeToParcel(parcel, flags);
			Utils.writeParcelListWithInheritanceSupport(ehrEntries, parcel, flags);
		}

		@Override
		public List<IEHRCompositionEntry> getEHREntries()
		{
			return ehrEntries;
		}
	}

	/**
	 * Paged patient encounters for a business and date window; local reads page by offset and
	 * limit, while the server takes an initial request and then next-page URIs.
	 */
	private class PatientEncountersQueryImpl extends ModelCollectionQueryBase<PatientEncountersQuery.Input, IPatientEncounter> implements PatientEncountersQuery
	{
		private PatientEncountersQueryImpl(PatientEncountersQuery.Input input)
		{
			super(input, input.pageSize);
		}

		@Override
		protected CollectionQueryBase<PatientEncountersQuery.Input, IPatientEncounter>.CollectionQueryFetchBase<PatientEncountersQuery.Input, IPatientEncounter> createFetch()
		{
			return new ModelCollectionQueryFetchBase<PatientEncountersQuery.Input, IPatientEncounter>()
			{
				@Override
				protected boolean supportsLocalStorage()
				{
					return true;
				}

				@Override
				protected boolean supportsLocalStorageOnly()
				{
					// forceLocalFetch on the query's input switches this fetch to local storage
					// only.
					return PatientEncountersQueryImpl.this.input.forceLocalFetch;
				}

				@Override
				protected Single<? extends List<? extends IPatientEncounter>> fetchOnePageFromLocalStorage(PatientEncountersQuery.Input input, int offset, int limit, LocalMedicalBusinessRepository repository)
				{
					// The local page and count share the business, date and day-count filters; the
					// count does not take the EHR or invoice flags.
					return repository.findAllPatientEncounters(input.medicalBusinessUri, input.fromDate, input.numberOfDays, input.includeEHR, input.includeInvoices, offset, limit);
				}

				@Override
				protected Single<Integer> fetchTotalCountFromLocalStorage(PatientEncountersQuery.Input input, LocalMedicalBusinessRepository repository)
				{
					return repository.countAllPatientEncounters(input.medicalBusinessUri, input.fromDate, input.numberOfDays);
				}

				@Override
				protected Class<? extends APIClientOperation> getAPIClientOperationClass()
				{
					return FetchPatientEncountersOperation.class;
				}

				@Override
				protected Bundle prepareInputBundleForInitialPage(PatientEncountersQuery.Input input, int pageSize, APIClient apiClient)
				{
					return FetchPatientEncountersOperation.prepareInput(input.fromDate, input.numberOfDays, input.includeEHR, input.includeInvoices, pageSize);
				}

				@Override
				protected Bundle prepareInputBundleForNextPage(Uri nextUri, APIClient apiClient)
				{
					return FetchPatientEncountersOperation.prepareInput(nextUri);
				}

				@Override
				protected List<? extends IPatientEncounter> getModelsFromResponseBundle(Bundle outputBundle, APIClient apiClient)
				{
					return EntityBackedPatientEncounter.encountersForEntities(FetchPatientEncountersOperation.getPatientEncounters(outputBundle, apiClient));
				}

				@Override
				protected Uri getNextUriFromResponseBundle(Bundle outputBundle)
				{
					return FetchPatientEncountersOperation.getNextUri(outputBundle);
				}

				@Override
				protected int getTotalCountFromResponseBundle(Bundle outputBundle)
				{
					return FetchPatientEncountersOperation.getTotalCount(outputBundle);
				}

				@Override
				protected Single<? extends List<? extends IPatientEncounter>> postFetchFromClientServiceSuccessTasks(PatientEncountersQuery.Input input, List<? extends IPatientEncounter> fetchResult)
				{
					Single<? extends List<? extends IPatientEncounter>> single = super.postFetchFromClientServiceSuccessTasks(input, fetchResult);
					// Without EHR data requested, server results pass through unchanged; with it,
					// locally stored EHR entries are attached.
					if (!input.includeEHR)
					{
						return single;
					}

					// Attach the locally stored EHR entries to each encounter.
					return single.flatMap(new Function<List<? extends IPatientEncounter>, SingleSource<List<? extends IPatientEncounter>>>()
					{
						@Override
						public SingleSource<List<? extends IPatientEncounter>> apply(@NonNull final List<? extends IPatientEncounter> encounters) throws Exception
						{
							// An empty page skips the repository lookup.
							if (encounters.isEmpty())
							{
								return Single.<List<? extends IPatientEncounter>>just(encounters);
							}

							// One repository call fetches entries for all encounter URIs of the
							// page, returned as a map keyed by encounter URI.
							Set<Uri> encounterUris = new HashSet<>();
							for (IPatientEncounter encounter : encounters)
							{
								encounterUris.add(encounter.getURI());
							}

							return MedicalBusinessServiceImpl.this.repository.fetchEHRCompositionEntriesForEncounters(encounterUris)
									.map(new Function<Map<Uri, List<IEHRCompositionEntry>>, List<? extends IPatientEncounter>>()
									{
										@Override
										public List<? extends IPatientEncounter> apply(@NonNull Map<Uri, List<IEHRCompositionEntry>> entriesByEncounterUri) throws Exception
										{
											List<IPatientEncounter> result = new ArrayList<>(encounters.size());
											for (IPatientEncounter encounter : encounters)
											{
												List<IEHRCompositionEntry> entries = entriesByEncounterUri.get(encounter.getURI());
												// Encounters with no local entries are kept as they
												// are and the page order is preserved; the others
												// are wrapped with their entries.
												if (entries == null)
												{
													result.add(encounter);
													continue;
												}

												result.add(new DelegatingPatientEncounterWithSupplementalEHRData(encounter, entries));
											}

											return result;
										}
									});
						}
					});
				}
			};
		}
	}

	/**
	 * Paged payments received on invoices, filtered by business, date window and payment methods,
	 * with the same local and remote paging as the encounter query.
	 */
	private class InvoicePaymentsQueryImpl extends CollectionQueryBase<InvoicePaymentsQuery.Input, IInvoice.PaymentReceived> implements InvoicePaymentsQuery
	{
		private InvoicePaymentsQueryImpl(InvoicePaymentsQuery.Input input)
		{
			super(input, input.pageSize);
		}

		@Override
		protected CollectionQueryBase<InvoicePaymentsQuery.Input, IInvoice.PaymentReceived>.CollectionQueryFetchBase<InvoicePaymentsQuery.Input, IInvoice.PaymentReceived> createFetch()
		{
			return new CollectionQueryFetchBase<InvoicePaymentsQuery.Input, IInvoice.PaymentReceived>()
			{
				@Override
				protected boolean supportsLocalStorage()
				{
					return true;
				}

				@Override
				protected boolean supportsLocalStorageOnly()
				{
					return InvoicePaymentsQueryImpl.this.input.forceLocalFetch;
				}

				@Override
				protected Single<? extends List<? extends IInvoice.PaymentReceived>> fetchOnePageFromLocalStorage(InvoicePaymentsQuery.Input input, int offset, int limit, LocalMedicalBusinessRepository repository)
				{
					return repository.findAllInvoicePayments(input.medicalBusiness.getURI(), input.fromDate, input.numberOfDays, input.paymentMethods, offset, limit);
				}

				@Override
				protected Single<Integer> fetchTotalCountFromLocalStorage(InvoicePaymentsQuery.Input input, LocalMedicalBusinessRepository repository)
				{
					return repository.countAllInvoicePayments(input.medicalBusiness.getURI(), input.fromDate, input.numberOfDays, input.paymentMethods);
				}

				@Override
				protected Class<? extends APIClientOperation> getAPIClientOperationClass()
				{
					return FetchInvoicePaymentsOperation.class;
				}

				@Override
				protected Bundle prepareInputBundleForInitialPage(InvoicePaymentsQuery.Input input, int pageSize, APIClient apiClient)
				{
					// Payment methods are sent as their full URI strings; a null filter stays
					// null.
					List<String> paymentMethodUris;
					if (input.paymentMethods != null)
					{
						paymentMethodUris = new ArrayList<>(input.paymentMethods.size());
						for (IInvoice.PaymentReceived.PaymentMethod paymentMethod : input.paymentMethods)
						{
							paymentMethodUris.add(paymentMethod.fullUri);
						}
					}
					else
					{
						paymentMethodUris = null;
					}

					// The business is sent as its resource entity, and the page size passed is
					// input.pageSize.
					return FetchInvoicePaymentsOperation.prepareInput(
							(Resource) IModel.Helpers.asEntity(input.medicalBusiness, apiClient),
							input.fromDate,
							input.numberOfDays,
							paymentMethodUris,
							input.pageSize);
				}

				@Override
				protected Bundle prepareInputBundleForNextPage(Uri nextUri, APIClient apiClient)
				{
					return FetchInvoicePaymentsOperation.prepareInput(nextUri);
				}

				@Override
				protected List<? extends IInvoice.PaymentReceived> getModelsFromResponseBundle(Bundle outputBundle, APIClient apiClient)
				{
					return EntityBackedInvoice.paymentsReceivedforEntities(FetchInvoicePaymentsOperation.getInvoicePayments(outputBundle, apiClient));
				}

				@Override
				protected Uri getNextUriFromResponseBundle(Bundle outputBundle)
				{
					return FetchInvoicePaymentsOperation.getNextUri(outputBundle);
				}

				@Override
				protected int getTotalCountFromResponseBundle(Bundle outputBundle)
				{
					return FetchInvoicePaymentsOperation.getTotalCount(outputBundle);
				}
			};
		}
	}

	/**
	 * Paged invoices for a business and date window, read locally by offset and limit or from the
	 * server by next-page URI.
	 */
	private class InvoicesQueryImpl extends ModelCollectionQueryBase<InvoicesQuery.Input, IInvoice> implements InvoicesQuery
	{
		private InvoicesQueryImpl(InvoicesQuery.Input input)
		{
			super(input, input.pageSize);
		}

		@Override
		protected CollectionQueryBase<InvoicesQuery.Input, IInvoice>.CollectionQueryFetchBase<InvoicesQuery.Input, IInvoice> createFetch()
		{
			return new ModelCollectionQueryFetchBase<InvoicesQuery.Input, IInvoice>()
			{
				@Override
				protected boolean supportsLocalStorage()
				{
					return true;
				}

				@Override
				protected boolean supportsLocalStorageOnly()
				{
					return InvoicesQueryImpl.this.input.forceLocalFetch;
				}

				@Override
				protected Single<? extends List<? extends IInvoice>> fetchOnePageFromLocalStorage(InvoicesQuery.Input input, int offset, int limit, LocalMedicalBusinessRepository repository)
				{
					return repository.findAllInvoices(input.medicalBusinessUri, input.fromDate, input.numberOfDays, offset, limit);
				}

				@Override
				protected Single<Integer> fetchTotalCountFromLocalStorage(InvoicesQuery.Input input, LocalMedicalBusinessRepository repository)
				{
					return repository.countAllInvoices(input.medicalBusinessUri, input.fromDate, input.numberOfDays);
				}

				@Override
				protected Class<? extends APIClientOperation> getAPIClientOperationClass()
				{
					return FetchInvoicesOperation.class;
				}

				@Override
				protected Bundle prepareInputBundleForInitialPage(InvoicesQuery.Input input, int pageSize, APIClient apiClient)
				{
					return FetchInvoicesOperation.prepareInput(input.fromDate, input.numberOfDays, pageSize);
				}

				@Override
				protected Bundle prepareInputBundleForNextPage(Uri nextUri, APIClient apiClient)
				{
					return FetchInvoicesOperation.prepareInput(nextUri);
				}

				@Override
				protected List<? extends IInvoice> getModelsFromResponseBundle(Bundle outputBundle, APIClient apiClient)
				{
					return EntityBackedInvoice.invoicesForEntities(FetchInvoicesOperation.getInvoices(outputBundle, apiClient));
				}

				@Override
				protected Uri getNextUriFromResponseBundle(Bundle outputBundle)
				{
					return FetchInvoicesOperation.getNextUri(outputBundle);
				}

				@Override
				protected int getTotalCountFromResponseBundle(Bundle outputBundle)
				{
					return FetchInvoicesOperation.getTotalCount(outputBundle);
				}
			};
		}
	}

	/**
	 * Gallery assets with filters that can change while the query lives: each setter resets the
	 * query only when the value really changes, and each fetch works on a snapshot of the filters
	 * taken in prepareInputForFetch.
	 */
	private class GalleryAssetsQueryImpl extends CollectionQueryBase<GalleryAssetsQuery.Input, IGalleryAsset> implements GalleryAssetsQuery
	{
		/**
		 * Working copies of the filters, seeded from the input and changed by the setters.
		 */
		private IGalleryAsset.Type assetType;
		private Uri documentTypeUri;
		private String searchTerm;
		private IMedicalBusiness forMedicalBusiness;

		private GalleryAssetsQueryImpl(GalleryAssetsQuery.Input input)
		{
			super(input, input.pageSize);

			assetType = input.assetType;
			documentTypeUri = input.documentTypeUri;
			searchTerm = input.searchTerm;
			forMedicalBusiness = input.forMedicalBusiness;
		}

		@Override
		public void setAssetType(IGalleryAsset.Type assetType)
		{
			// Enum values are compared by identity; passing the same type, null included, leaves
			// the query as it is.
			if (assetType == this.assetType)
			{
				return;
			}

			this.assetType = assetType;
			reset();
		}

		@Override
		public void setDocumentTypeUri(Uri documentTypeUri)
		{
			if (Utils.areObjectsEqual(documentTypeUri, this.documentTypeUri, true))
			{
				return;
			}

			this.documentTypeUri = documentTypeUri;
			reset();
		}

		@Override
		public void setSearchTerm(String searchTerm)
		{
			// Blank and null search terms both become null before comparing, so changing from null
			// to spaces does not reset the query.
			if (Utils.areCharSequencesEqual(Utils.nullIfBlank(searchTerm), Utils.nullIfBlank(this.searchTerm), false, false, true))
			{
				return;
			}

			this.searchTerm = searchTerm;
			reset();
		}

		@Override
		public void setForMedicalBusiness(IMedicalBusiness forMedicalBusiness)
		{
			if (Utils.areObjectsEqual(forMedicalBusiness, this.forMedicalBusiness, true))
			{
				return;
			}

			this.forMedicalBusiness = forMedicalBusiness;
			reset();
		}

		@Override
		protected GalleryAssetsQuery.Input prepareInputForFetch(GalleryAssetsQuery.Input input)
		{
			// Snapshot of the current filters with an ETag slot, taken for each fetch.
			return new ETagAwareInput(input);
		}

		@Override
		protected CollectionQueryBase<GalleryAssetsQuery.Input, IGalleryAsset>.CollectionQueryFetchBase<GalleryAssetsQuery.Input, IGalleryAsset> createFetch()
		{
			return new CollectionQueryFetchBase<GalleryAssetsQuery.Input, IGalleryAsset>()
			{
				@Override
				protected boolean supportsLocalStorage()
				{
					return true;
				}

				@Override
				protected boolean supportsETags()
				{
					return true;
				}

				@Override
				protected boolean usePagination()
				{
					return true;
				}

				@Override
				protected Maybe<String> fetchETagFromLocalStorage(GalleryAssetsQuery.Input input, LocalMedicalBusinessRepository repository)
				{
					// The gallery ETag is looked up by business URI alone, not by the other
					// filters.
					return repository.fetchGalleryETag(input.forMedicalBusiness.getURI());
				}

				@Override
				protected Single<? extends List<? extends IGalleryAsset>> fetchOnePageFromLocalStorage(GalleryAssetsQuery.Input input, int offset, int limit, LocalMedicalBusinessRepository repository)
				{
					return repository.fetchGalleryAssets(input.forMedicalBusiness.getURI(), input.documentTypeUri, input.assetType, input.searchTerm, input.includeInactive, offset, limit);
				}

				@Override
				protected Single<Integer> fetchTotalCountFromLocalStorage(GalleryAssetsQuery.Input input, LocalMedicalBusinessRepository repository)
				{
					return repository.fetchGalleryAssetsCount(input.forMedicalBusiness.getURI(), input.documentTypeUri, input.assetType, input.searchTerm, input.includeInactive);
				}

				@Override
				protected Class<? extends APIClientOperation> getAPIClientOperationClass()
				{
					return FetchGalleryAssetsOperation.class;
				}

				@Override
				protected String getETagFromOutputBundle(Bundle outputBundle)
				{
					return FetchGalleryAssetsOperation.getETag(outputBundle);
				}

				@Override
				protected Bundle prepareInputBundleForInitialPage(GalleryAssetsQuery.Input input, int pageSize, APIClient apiClient)
				{
					Resource medicalBusiness = (Resource) IModel.Helpers.asEntity(input.forMedicalBusiness, apiClient);
					// The initial request reads the filters from the query's fields rather than
					// from input, and takes the ETag from the ETagAwareInput cast, so input must
					// be the object prepareInputForFetch produced.
					return FetchGalleryAssetsOperation.prepareInput(
							GalleryAssetsQueryImpl.this.assetType != null ? GalleryAssetsQueryImpl.this.assetType.entityClass : null,
							GalleryAssetsQueryImpl.this.documentTypeUri,
							GalleryAssetsQueryImpl.this.searchTerm,
							medicalBusiness,
							input.includeInactive,
							pageSize,
							((ETagAwareInput) input).getETag());
				}

				@Override
				protected Bundle prepareInputBundleForNextPage(Uri nextUri, APIClient apiClient)
				{
					return FetchGalleryAssetsOperation.prepareInput(nextUri);
				}

				@Override
				protected List<? extends IGalleryAsset> getModelsFromResponseBundle(Bundle outputBundle, APIClient apiClient)
				{
					return EntityBackedGalleryAsset.galleryAssetsForEntities(FetchGalleryAssetsOperation.getResources(outputBundle, apiClient));
				}

				@Override
				protected Uri getNextUriFromResponseBundle(Bundle outputBundle)
				{
					return FetchGalleryAssetsOperation.getNextUri(outputBundle);
				}

				@Override
				protected int getTotalCountFromResponseBundle(Bundle outputBundle)
				{
					return FetchGalleryAssetsOperation.getTotalCount(outputBundle);
				}

				@Override
				protected Completable writeETagToLocalStorage(GalleryAssetsQuery.Input input, LocalMedicalBusinessRepository repository)
				{
					// No gallery ETag is written by this fetch.
					return Completable.complete();
				}

				@Override
				protected Completable writeDataToLocalStorage(GalleryAssetsQuery.Input input, List<? extends IGalleryAsset> fetchResult, LocalMedicalBusinessRepository repository)
				{
					return repository.storeGalleryAssets(input.forMedicalBusiness.getURI(), fetchResult);
				}
			};
		}

		/**
		 * Input copy that also carries an ETag; pageSize and includeInactive go through the super
		 * constructor.
		 */
		private class ETagAwareInput extends GalleryAssetsQuery.Input implements ETagAware
		{
			private String etag;

			private ETagAwareInput(GalleryAssetsQuery.Input input)
			{
				super(input.pageSize, input.includeInactive);

				// These unqualified names resolve to the fields inherited from
				// GalleryAssetsQuery.Input, which take precedence over the enclosing query's
				// fields; the right-hand sides are qualified with GalleryAssetsQueryImpl.this to
				// read the query's working values.
				assetType = GalleryAssetsQueryImpl.this.assetType;
				documentTypeUri = GalleryAssetsQueryImpl.this.documentTypeUri;
				searchTerm = GalleryAssetsQueryImpl.this.searchTerm;
				forMedicalBusiness = GalleryAssetsQueryImpl.this.forMedicalBusiness;
			}

			@Override
			public String getETag()
			{
				return etag;
			}

			@Override
			public ETagAwareInput setETag(String etag)
			{
				this.etag = etag;
				return this;
			}
		}
	}

	/**
	 * Local-only paged list of a business's encounter presets, filtered by search term and tags
	 * and sorted by a SortBy order; the setters call refresh() only when the value changes.
	 */
	private class EncounterPresetsQueryImpl extends CollectionQueryWithNoInputBase<EncounterPreset> implements EncounterPresetsQuery
	{
		private String searchTerm;
		private List<String> tags;
		private final Uri medicalBusinessUri;
		private EncounterPresetsQuery.SortBy sortBy;

		private EncounterPresetsQueryImpl(Uri medicalBusinessUri, EncounterPresetsQuery.SortBy sortBy)
		{
			super();

			this.medicalBusinessUri = medicalBusinessUri;
			// A null sort order becomes Alphabetical, here and in setSortBy.
			this.sortBy = Utils.defaultValue(sortBy, EncounterPresetsQuery.SortBy.Alphabetical);
		}

		@Override
		public void setSearchTerm(String searchTerm)
		{
			if (Utils.areStringsEqual(searchTerm, this.searchTerm, false, false, true))
			{
				return;
			}

			this.searchTerm = searchTerm;
			refresh();
		}

		@Override
		public void setSortBy(EncounterPresetsQuery.SortBy sortBy)
		{
			EncounterPresetsQuery.SortBy newSortBy = Utils.defaultValue(sortBy, EncounterPresetsQuery.SortBy.Alphabetical);
			if (Utils.areObjectsEqual(newSortBy, this.sortBy))
			{
				return;
			}

			this.sortBy = Utils.defaultValue(newSortBy, EncounterPresetsQuery.SortBy.Alphabetical);
			refresh();
		}

		@Override
		public void setTags(List<String> tags)
		{
			// Null and empty tag lists count as equal, so clearing tags that were never set does
			// not refresh.
			if (Utils.areListsEqual(Utils.emptyListIfNull(tags), Utils.emptyListIfNull(this.tags), true, true))
			{
				return;
			}

			this.tags = tags;
			refresh();
		}

		@Override
		public String toString()
		{
			return "EncounterPresetsQueryImpl{medicalBusinessUri=" + medicalBusinessUri + ", searchTerm='" + searchTerm
					+ "', sortBy=" + sortBy + ", tags=" + tags + ", id='" + id + "'}";
		}

		@Override
		protected CollectionQueryWithNoInputBase<EncounterPreset>.CollectionQueryWithNoInputFetchBase<EncounterPreset> createFetch()
		{
			return new CollectionQueryWithNoInputFetchBase<EncounterPreset>()
			{
				@Override
				protected boolean supportsLocalStorageOnly()
				{
					return true;
				}

				@Override
				protected boolean usePagination()
				{
					return true;
				}

				@Override
				protected Single<? extends List<? extends EncounterPreset>> fetchOnePageFromLocalStorage(Null input, int offset, int limit, LocalMedicalBusinessRepository repository)
				{
					// MostRecentlyUsed and MostFrequentlyUsed have their own repository queries;
					// Alphabetical, and any other value, goes through fetchEncounterPresets.
					switch (EncounterPresetsQueryImpl.this.sortBy)
					{
						case MostRecentlyUsed:
							return repository.fetchEncounterPresetsSortByMostRecentlyUsed(
									EncounterPresetsQueryImpl.this.medicalBusinessUri,
									EncounterPresetsQueryImpl.this.searchTerm,
									EncounterPresetsQueryImpl.this.tags,
									offset,
									limit);
						case MostFrequentlyUsed:
							return repository.fetchEncounterPresetsSortByMostFrequentlyUsed(
									EncounterPresetsQueryImpl.this.medicalBusinessUri,
									EncounterPresetsQueryImpl.this.searchTerm,
									EncounterPresetsQueryImpl.this.tags,
									offset,
									limit);
						default:
							return repository.fetchEncounterPresets(
									EncounterPresetsQueryImpl.this.medicalBusinessUri,
									EncounterPresetsQueryImpl.this.searchTerm,
									EncounterPresetsQueryImpl.this.tags,
									offset,
									limit);
					}
				}

				@Override
				protected Single<Integer> fetchTotalCountFromLocalStorage(Null input, LocalMedicalBusinessRepository repository)
				{
					// The count takes the same business, search term and tags as the page queries,
					// but not the sort order.
					return repository.fetchEncounterPresetCount(
							EncounterPresetsQueryImpl.this.medicalBusinessUri,
							EncounterPresetsQueryImpl.this.searchTerm,
							EncounterPresetsQueryImpl.this.tags);
				}
			};
		}
	}

	/**
	 * Paged appointments. Remote requests target a prescriber, the user or a business, while local
	 * reads query the signed-in user's business with an optional prescriber filter.
	 */
	private class AppointmentsQueryImpl extends CollectionQueryBase<AppointmentsQuery.Input, ServiceScheduledPatientEncounterWrapper> implements AppointmentsQuery
	{
		/**
		 * Captured when the query is built and used by the local reads for the rest of this
		 * query's life.
		 */
		private final IPerson authenticatedUser = app.getAuthenticatedUser();
		private final Uri authenticatedUserMedicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();

		private AppointmentsQueryImpl(AppointmentsQuery.Input input)
		{
			super(input, input.pageSize);
		}

		@Override
		protected CollectionQueryBase<AppointmentsQuery.Input, ServiceScheduledPatientEncounterWrapper>.CollectionQueryFetchBase<AppointmentsQuery.Input, ServiceScheduledPatientEncounterWrapper> createFetch()
		{
			return new CollectionQueryFetchBase<AppointmentsQuery.Input, ServiceScheduledPatientEncounterWrapper>()
			{
				@Override
				protected boolean supportsLocalStorage()
				{
					return true;
				}

				@Override
				protected boolean supportsLocalStorageOnly()
				{
					return AppointmentsQueryImpl.this.input.forceLocalFetch;
				}

				@Override
				protected Class<? extends APIClientOperation> getAPIClientOperationClass()
				{
					return FetchPatientAppointmentsOperation.class;
				}

				@Override
				protected Bundle prepareInputBundleForInitialPage(AppointmentsQuery.Input input, int pageSize, APIClient apiClient)
				{
					// Target precedence: the prescriber if given, else the signed-in user when
					// myAppointmentsOnly is true, else the given business, else the user's own
					// business. For example, myAppointmentsOnly with a business set still asks for
					// the user's appointments.
					Resource forResource = input.forPrescriber != null
							? (Resource) IModel.Helpers.asEntity(input.forPrescriber, apiClient)
							: Utils.defaultValue(input.myAppointmentsOnly, false)
							? app.getAuthenticatedUserResource()
							: input.forMedicalBusiness != null
							? (Resource) IModel.Helpers.asEntity(input.forMedicalBusiness, apiClient)
							: (Resource) UserHelper.getMedicalBusiness(app.getAuthenticatedUserResource());

					return FetchPatientAppointmentsOperation.prepareInput(input.startingAt, input.numberOfDays, input.includeOpenAppointmentsOnly, forResource, pageSize);
				}

				@Override
				protected Bundle prepareInputBundleForNextPage(Uri nextUri, APIClient apiClient)
				{
					return FetchPatientAppointmentsOperation.prepareInput(nextUri);
				}

				@Override
				protected List<ServiceScheduledPatientEncounterWrapper> getModelsFromResponseBundle(Bundle outputBundle, APIClient apiClient)
				{
					return serviceModelWrapperFactory.get().wrapScheduledPatientEncounterList(
							EntityBackedScheduledPatientEncounter.scheduledEncountersForEntities(FetchPatientAppointmentsOperation.getResources(outputBundle, apiClient)));
				}

				@Override
				protected Uri getNextUriFromResponseBundle(Bundle outputBundle)
				{
					return FetchPatientAppointmentsOperation.getNextUri(outputBundle);
				}

				@Override
				protected int getTotalCountFromResponseBundle(Bundle outputBundle)
				{
					return FetchPatientAppointmentsOperation.getTotalCount(outputBundle);
				}

				@Override
				protected Single<List<ServiceScheduledPatientEncounterWrapper>> fetchOnePageFromLocalStorage(AppointmentsQuery.Input input, int offset, int limit, LocalMedicalBusinessRepository repository)
				{
					// Mirrors that precedence locally, but a user without the Prescriber role who
					// asks for their own appointments leaves prescriberUri null, which queries the
					// whole business, and another business gives an empty page.
					Uri prescriberUri = null;
					if (input.forPrescriber != null)
					{
						prescriberUri = input.forPrescriber.getURI();
					}
					else if (input.myAppointmentsOnly)
					{
						if (authenticatedUser.hasRole(IPerson.Role.Prescriber))
						{
							prescriberUri = authenticatedUser.getURI();
						}
					}
					else if (input.forMedicalBusiness != null && !input.forMedicalBusiness.getURI().equals(authenticatedUserMedicalBusinessUri))
					{
						// Only appointments of the user's own medical business are stored locally.
						return Single.just(Collections.<ServiceScheduledPatientEncounterWrapper>emptyList());
					}

					return repository.findAllPatientAppointments(
							authenticatedUserMedicalBusinessUri,
							prescriberUri,
							input.startingAt,
							input.numberOfDays,
							Utils.defaultValue(input.includeOpenAppointmentsOnly, false),
							offset,
							limit)
							.map(serviceModelWrapperFactory.get().functionWrapScheduledPatientEncounterList());
				}

				@Override
				protected Single<Integer> fetchTotalCountFromLocalStorage(AppointmentsQuery.Input input, LocalMedicalBusinessRepository repository)
				{
					// Mirrors fetchOnePageFromLocalStorage so counts and pages agree, returning 0
					// for another business.
					Uri prescriberUri = null;
					if (input.forPrescriber != null)
					{
						prescriberUri = input.forPrescriber.getURI();
					}
					else if (input.myAppointmentsOnly)
					{
						if (authenticatedUser.hasRole(IPerson.Role.Prescriber))
						{
							prescriberUri = authenticatedUser.getURI();
						}
					}
					else if (input.forMedicalBusiness != null && !input.forMedicalBusiness.getURI().equals(authenticatedUserMedicalBusinessUri))
					{
						return Single.just(0);
					}

					return repository.countAllPatientAppointments(
							authenticatedUserMedicalBusinessUri,
							prescriberUri,
							input.startingAt,
							input.numberOfDays,
							Utils.defaultValue(input.includeOpenAppointmentsOnly, false));
				}
			};
		}
	}

	/**
	 * FetchBase for one asset type of one business. With local storage on, it sends the stored
	 * ETag, answers the not-modified hook from the stored asset, and saves the asset and the new
	 * ETag.
	 */
	private class MedicalBusinessAssetFetch extends FetchBase<FetchMedicalBusinessAssetInput, Optional<? extends MedicalBusinessAsset<?>>>
	{
		/**
		 * Chosen once per instance; the two shared fetch fields use true and false.
		 */
		private final boolean supportsLocalStorage;

		MedicalBusinessAssetFetch(boolean supportsLocalStorage)
		{
			this.supportsLocalStorage = supportsLocalStorage;
		}

		@Override
		protected boolean supportsLocalStorage()
		{
			return supportsLocalStorage;
		}

		@Override
		protected boolean supportsETags()
		{
			// ETags are switched on together with local storage because the not-modified hook
			// answers from the stored asset.
			return supportsLocalStorage;
		}

		@Override
		protected Class<? extends APIClientOperation> getAPIClientOperationClass()
		{
			return FetchMedicalBusinessAssetOperation.class;
		}

		@Override
		protected Bundle prepareInputBundle(FetchMedicalBusinessAssetInput medicalBusinessAssetInput, APIClient apiClient)
		{
			return FetchMedicalBusinessAssetOperation.prepareInput(
					(Resource) IModel.Helpers.asEntity(medicalBusinessAssetInput.medicalBusiness, apiClient),
					medicalBusinessAssetInput.type,
					medicalBusinessAssetInput.getETag());
		}

		@Override
		protected String getETagFromOutputBundle(Bundle outputBundle)
		{
			return FetchMedicalBusinessAssetOperation.getETag(outputBundle);
		}

		@Override
		protected Optional<? extends MedicalBusinessAsset<?>> getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
		{
			// A response without an asset yields absent rather than null.
			return Optional.fromNullable(FetchMedicalBusinessAssetOperation.getAsset(outputBundle));
		}

		@Override
		protected Maybe<String> fetchETagFromLocalStorage(FetchMedicalBusinessAssetInput medicalBusinessAssetInput, LocalMedicalBusinessRepository repository)
		{
			return repository.fetchMedicalBusinessAssetETag(medicalBusinessAssetInput.medicalBusiness.getURI(), medicalBusinessAssetInput.type);
		}

		@Override
		protected Single<? extends Optional<? extends MedicalBusinessAsset<?>>> handleResourceNotModified(FetchMedicalBusinessAssetInput medicalBusinessAssetInput, LocalMedicalBusinessRepository repository)
		{
			// The not-modified hook and the plain local read differ only in the boolean passed to
			// the repository; a missing stored asset becomes absent.
			return repository.fetchMedicalBusinessAsset(medicalBusinessAssetInput.medicalBusiness.getURI(), medicalBusinessAssetInput.type, true)
					.map(RxUtils.<MedicalBusinessAsset<?>>functionWrapWithOptional())
					.toSingle(Optional.<MedicalBusinessAsset<?>>absent());
		}

		@Override
		protected Single<? extends Optional<? extends MedicalBusinessAsset<?>>> fetchDataFromLocalStorage(FetchMedicalBusinessAssetInput medicalBusinessAssetInput, LocalMedicalBusinessRepository repository)
		{
			return repository.fetchMedicalBusinessAsset(medicalBusinessAssetInput.medicalBusiness.getURI(), medicalBusinessAssetInput.type, false)
					.map(RxUtils.<MedicalBusinessAsset<?>>functionWrapWithOptional())
					.toSingle(Optional.<MedicalBusinessAsset<?>>absent());
		}

		@Override
		protected Completable writeETagToLocalStorage(FetchMedicalBusinessAssetInput medicalBusinessAssetInput, LocalMedicalBusinessRepository repository)
		{
			return repository.storeMedicalBusinessAssetETag(medicalBusinessAssetInput.medicalBusiness.getURI(), medicalBusinessAssetInput.type, medicalBusinessAssetInput.getETag());
		}

		@Override
		protected Completable writeDataToLocalStorage(FetchMedicalBusinessAssetInput fetchInput, Optional<? extends MedicalBusinessAsset<?>> fetchResult, LocalMedicalBusinessRepository repository)
		{
			// An absent result writes nothing, so an earlier stored asset is left in place.
			if (!fetchResult.isPresent())
			{
				return Completable.complete();
			}

			final MedicalBusinessAsset<?> medicalBusinessAsset = fetchResult.get();

			return Single.just(medicalBusinessAsset).flatMapCompletable(new Function<MedicalBusinessAsset<?>, CompletableSource>()
			{
				@Override
				public CompletableSource apply(@NonNull final MedicalBusinessAsset<?> asset) throws Exception
				{
					// For EHR metadata, note categories and measurable parameter groups are cached
					// in preferences under the business URI before the asset itself is stored.
					if (asset instanceof EHRMetadataAsset)
					{
						return Completable.fromAction(new Action()
						{
							@Override
							public void run() throws Exception
							{
								EHRMetadataAsset cast = (EHRMetadataAsset) asset;
								PreferencesHelper.cacheNoteCategories(UserHelper.extractNoteCategoryListFromEHRMetadataAsset(cast), fetchInput.medicalBusiness.getURI(), app);
								PreferencesHelper.cacheMeasurableParameterGroups(UserHelper.extractMeasurableParametersGroupListFromEHRMetadataAsset(cast), fetchInput.medicalBusiness.getURI(), app);
							}
						});
					}
					else
					{
						return Completable.complete();
					}
				}
			}).andThen(repository.storeMedicalBusinessAsset(fetchInput.medicalBusiness.getURI(), medicalBusinessAsset));
		}

		@Override
		protected Single<? extends Optional<? extends MedicalBusinessAsset<?>>> postFetchFromClientServiceSuccessTasks(final FetchMedicalBusinessAssetInput fetchInput, Optional<? extends MedicalBusinessAsset<?>> fetchResult)
		{
			// Order: storeMedicalBusinessIfMissing, then the base post-fetch tasks, then, for an
			// encounter presets asset, syncing its presets into the repository before the result
			// is passed on; other results pass through unchanged.
			return repository.storeMedicalBusinessIfMissing(fetchInput.medicalBusiness)
					.andThen(
							super.postFetchFromClientServiceSuccessTasks(fetchInput, fetchResult)
									.flatMap(
											new Function<Optional<? extends MedicalBusinessAsset<?>>, Single<? extends Optional<? extends MedicalBusinessAsset<?>>>>()
											{
												@Override
												public Single<? extends Optional<? extends MedicalBusinessAsset<?>>> apply(Optional<? extends MedicalBusinessAsset<?>> result) throws Exception
												{
													if (!result.isPresent())
													{
														return Single.just(result);
													}

													if (result.get() instanceof EncounterPresetsAsset)
													{
														return repository
																.syncEncounterPresetsFromAsset(fetchInput.medicalBusiness.getURI(), (EncounterPresetsAsset) result.get())
																.andThen(Single.just(result));
													}
													else
													{
														return Single.just(result);
													}
												}
											}));
		}
	}
}
