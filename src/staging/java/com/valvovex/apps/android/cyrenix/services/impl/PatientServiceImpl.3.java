package com.valvovex.apps.android.cyrenix.services.impl;

import android.net.Uri;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountMessage;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientRecordsConsent;
import com.valvovex.apps.android.cyrenix.common.models.IPostalAddress;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedInvoice;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccountMessage;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientRecordsConsent;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescription;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.operations.BeginNewPatientEncounterOperation;
import com.valvovex.apps.android.cyrenix.operations.CancelPatientAppointmentOperation;
import com.valvovex.apps.android.cyrenix.operations.CancelPrescriptionOperation;
import com.valvovex.apps.android.cyrenix.operations.CreateNDHMPatientRecordsConsentRequestOperation;
import com.valvovex.apps.android.cyrenix.operations.CreateOrUpdateInvoiceOperation;
import com.valvovex.apps.android.cyrenix.operations.CreatePatientAccountMessageOperation;
import com.valvovex.apps.android.cyrenix.operations.CreatePatientAccountOperation;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import javax.inject.Singleton;

import org.javatuples.Pair;

/**
 * Each method builds an anonymous ModelCreateBase or ModelUpdateBase that names the API client
 * operation, builds its input bundle and turns the output bundle into a model. Methods that return
 * true from supportsLocalOperation also supply the local storage hooks.
 */
@Singleton
public class PatientServiceImpl extends ServiceImpl
    implements PatientService {

  @Override
  public Single<ServicePatientEncounterWrapper> beginNewPatientEncounter(
      ServicePatientAccountWrapper pa, IPatientEncounter encounter) {
    // Read once when the method is called, so writeDataToLocalStorage compares against the
    // business that was logged in at call time, not when the result arrives.
    Uri loggedInBusinessURI = app.getAuthenticatedUserMedicalBusinessUri();
    return new ModelCreateBase<Pair<ServicePatientAccountWrapper,
        IPatientEncounter>, IPatientEncounter>() {
      @Override
      protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
        return BeginNewPatientEncounterOperation.class;
      }

      @Override
      protected boolean supportsLocalOperation() {
        return true;
      }

      @Override
      protected Single<? extends Optional<? extends IPatientEncounter>>
      fetchModelOnUUIDCollision(Uri uuidCollisionModelURI, Pair<? extends
          Null, ? extends Pair<ServicePatientAccountWrapper,
          IPatientEncounter>> input, Throwable uuidCollisionException) {
        // On a client UUID collision the result is the encounter already stored at the colliding
        // URI, so a repeated create yields that encounter instead of a second one.
        return fetchEncounter(uuidCollisionModelURI);
      }

      @Override
      protected IPatientEncounter getResultFromOutputBundle(Bundle outBundle,
          APIClient apiClient) {
        Resource encResource = BeginNewPatientEncounterOperation
            .getPatientEncounter(outBundle, apiClient);

        return new EntityBackedPatientEncounter(encResource);
      }

      @Override
      protected Single<Optional<Bundle>> prepareInputBundleSingle(Null
          nullInput, Pair<ServicePatientAccountWrapper, IPatientEncounter>
          input, APIClient apiClient) {
        return
            input.getValue0().unwrapSingle().map(pa ->
                Optional.of(BeginNewPatientEncounterOperation.prepareInput(
              Resource.class.cast(IModel.Helpers.asEntity(pa, apiClient)),
              input.getValue1() == null ? null : input.getValue1()
                  .toCreateEntity(apiClient))));
      }

      @Override
      protected Single<? extends Optional<? extends IPatientEncounter>>
      updateInLocalStorage(Null nullInput,
          Pair<ServicePatientAccountWrapper, IPatientEncounter> input,
          LocalMedicalBusinessRepository localStorage) {

        // The Default form is the one that takes the account URI and is handed to local storage.
        // The caller's encounter object is not the one modified.
        IPatientEncounter.Default defaultEncounter =
            IPatientEncounter.Default.CopyHelpers.copyOf(input.getValue1());

        // Uses the synchronous unwrap, unlike the online path, which resolves the account through
        // unwrapSingle.
        defaultEncounter.setPatientAccountUri(input.getValue0().unwrap()
            .getURI());

        return localStorage.createPatientEncounter(defaultEncounter)
            .map(RxUtils.functionWrapWithOptional());
      }

      @Override
      protected Completable writeDataToLocalStorage(Null nullInput,
          Pair<ServicePatientAccountWrapper, IPatientEncounter> input,
          IPatientEncounter encounter, LocalMedicalBusinessRepository localStorage) {

        // If the account wrapper yields nothing, the Maybe is empty and the Completable finishes
        // without storing anything.
        return input.getValue0().unwrapMaybe().flatMapCompletable(pa -> {
          // Encounters of other businesses are not kept locally.
          if (encounter.getMedicalBusinessUri() != null
              && !Utils.areObjectsEqual(loggedInBusinessURI,
              encounter.getMedicalBusinessUri(), false)) {
            return Completable.complete();
          }

          return localStorage.storePatientEncounterForBeginNew(encounter,
              pa.getURI());
        });
      }
    }.updateUnwrap(Pair.with(pa, encounter))
        .map(serviceModelWrapperFactory.get().functionWrapPatientEncounter());
  }

  @Override
  public Single<ServiceScheduledPatientEncounterWrapper> cancelAppointment(
      ServiceScheduledPatientEncounterWrapper wrappedAppointment,
      IScheduledPatientEncounter input, boolean allowLocalStorage) {

    // The appointment is resolved before the update base is built, so every hook sees the
    // unwrapped model rather than the wrapper.
    return wrappedAppointment.unwrapSingle().flatMap(appointment ->
        new ModelUpdateBase<IScheduledPatientEncounter,
            IScheduledPatientEncounter, IScheduledPatientEncounter>() {

          @Override
          protected Class<? extends APIClientOperation>
          getAPIClientOperationClass() {
            return CancelPatientAppointmentOperation.class;
          }

          @Override
          protected boolean supportsLocalOperation() {
            // Whether the offline path may be used is left to the caller for each cancel.
            return allowLocalStorage;
          }

          @Override
          protected IScheduledPatientEncounter
          getResultFromOutputBundle(Bundle bundle, APIClient apiClient) {
            return new EntityBackedScheduledPatientEncounter(
                CancelPatientAppointmentOperation.getAppointment(bundle, apiClient));
          }

          @Override
          protected Bundle prepareInputBundle(IScheduledPatientEncounter
              appointment, IScheduledPatientEncounter input, APIClient
              apiClient) {
            return CancelPatientAppointmentOperation
                .prepareInput(Resource.class.cast(IModel.Helpers.asEntity(appointment, apiClient)),
                    input == null ? null : input.toUpdateEntity(apiClient));
          }

          @Override
          protected Single<? extends Optional<? extends
              IScheduledPatientEncounter>>
          updateInLocalStorage(IScheduledPatientEncounter appointment,
              IScheduledPatientEncounter input, LocalMedicalBusinessRepository
              localStorage) {
            return localStorage.cancelPatientAppointment(appointment, input)
                .map(RxUtils.functionWrapWithOptional());
          }

          @Override
          protected Completable writeDataToLocalStorage(
              IScheduledPatientEncounter original,
              IScheduledPatientEncounter input, IScheduledPatientEncounter
              updated, LocalMedicalBusinessRepository localStorage) {
            return localStorage.storePatientAppointment(updated);
          }
        }.updateUnwrap(appointment, input)
            .map(serviceModelWrapperFactory.get()
                .functionWrapScheduledPatientEncounter()));
  }

  @Override
  public Single<? extends IPrescription> cancelPrescription(
      IPrescription prescription) {
    return new ModelUpdateBase<IPrescription, IPrescription, IPrescription>() {

      // Refreshed server resources are turned back into prescription models here.
      @Override
      protected IPrescription convertRefreshedResourceToModel(Resource
          refreshedResource) {
        return new EntityBackedPrescription(refreshedResource);
      }

      @Override
      protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
        return CancelPrescriptionOperation.class;
      }

      @Override
      protected Maybe<Uri> getModelUriForClientUUID(String uuid,
          LocalMedicalBusinessRepository localStorage) {
        return localStorage.fetchPrescriptionUriForClientUUID(uuid);
      }

      @Override
      protected IPrescription getResultFromOutputBundle(Bundle bundle,
          APIClient apiClient) {
        Resource p = CancelPrescriptionOperation.getPrescription(bundle,
            apiClient);
        return new EntityBackedPrescription(p);
      }

      @Override
      protected Bundle prepareInputBundle(IPrescription prescription, IPrescription input,
                                          APIClient apiClient) {
        return CancelPrescriptionOperation.prepareInput(Resource.class.cast
            (input.toEntity(apiClient)), true);
      }

      @Override
      protected Single<? extends Optional<? extends IPrescription>>
      updateInLocalStorage(IPrescription prescription, IPrescription input,
          LocalMedicalBusinessRepository localStorage) {
        // The offline cancel also works from input alone.
        return localStorage.cancelPrescription(input).map(RxUtils
            .functionWrapWithOptional());
      }

      @Override
      protected Completable writeDataToLocalStorage(IPrescription original,
          IPrescription input, IPrescription updated,
          LocalMedicalBusinessRepository localStorage) {
        // The updated prescription must carry an encounter, because it is stored under that
        // encounter's URI.
        return localStorage.storePrescription(updated, updated.getEncounter()
            .getURI());
      }

      @Override
      protected boolean supportsLocalOperation() {
        return true;
      }
    }.updateUnwrap(prescription);
  }

  @Override
  public Single<? extends IInvoice> createInvoice(CreateOrUpdateInvoiceInput
      input) {
    return new
        ModelCreateBase<CreateOrUpdateInvoiceInput, IInvoice>() {
          @Override
          protected Class<? extends APIClientOperation>
          getAPIClientOperationClass() {
            return CreateOrUpdateInvoiceOperation.class;
          }

          @Override
          protected boolean supportsLocalOperation() {
            return true;
          }

          @Override
          protected IInvoice
          getResultFromOutputBundle(Bundle outBundle, APIClient
              apiClient) {
            Resource invoiceResource = CreateOrUpdateInvoiceOperation.
                getResource(outBundle, apiClient);

            return new EntityBackedInvoice(invoiceResource);
          }

          @Override
          protected Bundle prepareInputBundle(Null aVoid,
                                              CreateOrUpdateInvoiceInput
                                                  input, APIClient
                                                  apiClient) {
            // input.encounter is dereferenced here without a check, so the online path also needs
            // a non-null encounter.
            return CreateOrUpdateInvoiceOperation.prepareInputForCreate(Resource.class.cast
                (IModel.Helpers.asEntity(input.encounter, apiClient)),
                input.invoiceCreateOrUpdate.toEntity(apiClient));
          }

          @Override
          protected Single<? extends Optional<? extends IInvoice>>
          updateInLocalStorage(Null nullInput, CreateOrUpdateInvoiceInput
              input, LocalMedicalBusinessRepository localStorage) {

            // This is thrown straight from the method rather than returned as Single.error, unlike
            // the foreign business check when creating an account.
            if(input.encounter == null) {
              throw new IllegalArgumentException("encounter is required");
            }

            IInvoice.Default defInvoice = IInvoice.Default.CopyHelpers
                .asDefault(input.invoiceCreateOrUpdate);

            // The invoice is linked to a Default copy of the encounter before it goes to local
            // storage.
            defInvoice.setEncounter(IPatientEncounter.Default.CopyHelpers
                .copyOf(input.encounter));

            return localStorage.createInvoice(defInvoice)
                .map(RxUtils.functionWrapWithOptional());
          }

          @Override
          protected Completable writeDataToLocalStorage(Null aVoid,
              CreateOrUpdateInvoiceInput input,
              IInvoice invoice,
              LocalMedicalBusinessRepository localStorage) {
            // Stored under the encounter taken from the input, not from the returned invoice.
            return localStorage.storeInvoice(invoice, input.encounter.getURI());
          }
        }.updateUnwrap(input);
  }

  @Override
  public ForeignBusinessPatientAccountsQuery createForeignBusinessPatientAccountsQuery() {
    return new ForeignBusinessPatientAccountsQueryImpl();
  }

  @Override
  public Single<? extends IPatientRecordsConsent> createNDHMPatientRecordConsentRequest(
      ServicePatientAccountWrapper wrappedPatientAccount,
      IPatientRecordsConsent consent) {
    return new
        ModelCreateBase<IPatientRecordsConsent,
        IPatientRecordsConsent>() {
          @Override
          protected Class<? extends APIClientOperation>
          getAPIClientOperationClass() {
            return CreateNDHMPatientRecordsConsentRequestOperation.class;
          }

          @Override
          protected IPatientRecordsConsent getResultFromOutputBundle(
              Bundle outBundle, APIClient apiClient) {
            Resource prConsent = CreateNDHMPatientRecordsConsentRequestOperation
                .getPatientRecordsConsent(outBundle, apiClient);
            return new EntityBackedPatientRecordsConsent(prConsent);
          }

          @Override
          protected Single<Optional<Bundle>>
          prepareInputBundleSingle(Null nullInput, IPatientRecordsConsent
              consent, APIClient apiClient) {
            // The account is resolved when the bundle is prepared, not when the method is called.
            return wrappedPatientAccount.unwrapSingle().map(pa -> Optional
                .of(CreateNDHMPatientRecordsConsentRequestOperation
                  .prepareInput(Resource.class.cast(IModel.Helpers.asEntity(pa, apiClient)),
                      consent.toCreateEntity(apiClient))));
          }
        }.updateUnwrap(consent == null ? new IPatientRecordsConsent.Default() : consent);
  }

  @Override
  public PatientAccountsQuery createPatientAccountsQuery(Uri businessUri,
      Uri afterURI, int totalLimit, PatientAccountsQuery.Filter filter,
      boolean createEncounter, boolean activeEncounterInfoOnly, boolean forceDownload) {
    return new PatientAccountsQueryImpl(businessUri, afterURI,
        totalLimit, filter, createEncounter, activeEncounterInfoOnly, forceDownload);
  }

  @Override
  public Single<? extends IPatientAccount> createPatientAccount(
      IMedicalBusiness patientsMedicalBusiness, IPatientAccount input) {

    Uri loggedInBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();

    // With no business given, the account is created under the logged-in user's business.
    IMedicalBusiness targetMedicalBusiness =
        Utils.defaultValue(patientsMedicalBusiness, app.getAuthenticatedUserMedicalBusiness());

    return new ModelCreateBase<IPatientAccount, IPatientAccount>() {

      @Override
      protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
        return CreatePatientAccountOperation.class;
      }

      @Override
      protected boolean supportsLocalOperation() {
        return true;
      }

      @Override
      protected Single<? extends Optional<? extends IPatientAccount>> fetchModelOnUUIDCollision(
          Uri uuidCollisionModelURI, Pair<? extends Null, ? extends IPatientAccount> input,
          Throwable uuidCollisionException) {
        // On a client UUID collision the existing account at that URI becomes the result.
        return fetchPatientAccountForUri(uuidCollisionModelURI);
      }

      @Override
      protected IPatientAccount getResultFromOutputBundle(
          Bundle outBundle, APIClient apiClient) {

        Resource patientAccountResource = CreatePatientAccountOperation
            .getPatientAccount(outBundle, apiClient);

        return new EntityBackedPatientAccount(patientAccountResource);
      }

      @Override
      protected Bundle prepareInputBundle(Null nullInput,
          IPatientAccount input, APIClient apiClient) {

        // The online and offline paths both use preparePatientAccount, so both send the same
        // normalised account.
        Entity createPatientAccountEntity = preparePatientAccount(input)
            .toCreateEntity(apiClient);

        return CreatePatientAccountOperation.prepareInput(Resource.class.cast(IModel.Helpers.asEntity(
            targetMedicalBusiness, apiClient)), createPatientAccountEntity);
      }

      @Override
      protected Single<? extends Optional<? extends IPatientAccount>> updateInLocalStorage(
          Null aVoid, IPatientAccount input, LocalMedicalBusinessRepository localStorage) {

        // Offline creation is allowed only for the logged-in business. Any other target fails with
        // the offline foreign business error.
        if (!Utils.areObjectsEqual(loggedInBusinessUri,
            targetMedicalBusiness.getURI(), false)) {
          return Single.error(EXCEPTION_OFFLINE_CANNOT_CREATE_FOREIGN_BUSINESS_PATIENT_ACCOUNT);
        }

        return localStorage.createPatientAccount(targetMedicalBusiness
            .getURI(), preparePatientAccount(input)).map(RxUtils
            .functionWrapWithOptional());
      }

      private
      IPatientAccount.Default preparePatientAccount(IPatientAccount input) {
        IPatientAccount.Default defaultPatientAccount =
            IPatientAccount.Default.CopyHelpers.copyOf(input);

        // A new account never carries an active encounter over from the input.
        defaultPatientAccount.setActiveEncounter(null);

        // The cast requires the copied account's patient to be a non-null IPatient.Default.
        IPatient.Default patient =
            (IPatient.Default) defaultPatientAccount.getPatient();

        // Any name on the input is overwritten with one built from the patient's name parts.
        patient.setName(UserHelper.makeFullnameString(patient));

        IPostalAddress.Default address = patient.getAddress();

        // An address is optional. When present, its description is regenerated from its fields.
        if(address != null) {
          address.setDescription(UserHelper.makeAddressString(address, false, app));
        }

        return defaultPatientAccount;
      }

      @Override
      protected Completable writeDataToLocalStorage(Null aVoid,
          IPatientAccount input, IPatientAccount patientAccount,
          LocalMedicalBusinessRepository localStorage) {

        Uri patientsMedicalBusinessUri = patientAccount.getMedicalBusinessUri();
        // Accounts of other businesses are not kept locally. An account with no business URI is
        // stored, with a null business URI.
        if (patientAccount.getMedicalBusinessUri() != null &&
            !Utils.areObjectsEqual(loggedInBusinessUri,
                patientsMedicalBusinessUri, false)) {
          return Completable.complete();
        }

        return localStorage.storePatientAccount(
            patientsMedicalBusinessUri, patientAccount);
      }
    }.updateUnwrap(input);
  }

  @Override
  public PatientAccountMessagesQuery
  createPatientAccountMessagesQuery(IPatientAccount input) {
    return new PatientAccountMessagesQueryImpl(input);
  }

  @Override
  public Single<? extends IPatientAccountMessage> createPatientAccountMessage(
      IPatientAccount patientAccount, IPatientAccountMessage input) {
    return new ModelCreateBase<IPatientAccountMessage,
        IPatientAccountMessage>() {

      @Override
      protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
        return CreatePatientAccountMessageOperation.class;
      }

      @Override
      protected IPatientAccountMessage getResultFromOutputBundle(
          Bundle outBundle, APIClient apiClient) {
        return new EntityBackedPatientAccountMessage(
            CreatePatientAccountMessageOperation.getPatientAccountMessage(
                outBundle, apiClient));
      }

      @Override
      protected Bundle prepareInputBundle(Null nullInput,
          IPatientAccountMessage input, APIClient apiClient) {
        // The account comes from the method argument. No local hooks are overridden for messages.
        return CreatePatientAccountMessageOperation.prepareInput(Resource
            .class.cast(IModel.Helpers.asEntity(patientAccount, apiClient)), input
            .toCreateEntity(apiClient));
      }
    }.updateUnwrap(input);
  }
}
