/*
 * Fills in the injected fields of a PatientPhotoHistoryActivity from fourteen providers. The
 * constructor, or the static create method, stores one provider per field. injectMembers then
 * takes one value from each provider and passes it to the matching static setter. Most of those
 * setters belong to the base-class injectors, and the view-model factory goes through this class's
 * own static setter. Nothing is held between calls except the providers, so one injector can serve
 * any number of activity instances.
 */
package com.valvovex.apps.android.cyrenix;

import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.external.VideoConsultationActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.PatientPhotoHistoryActivityViewModel;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport_MembersInjector;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Bound to PatientPhotoHistoryActivity through the MembersInjector interface, so callers can
 * inject without knowing the field layout of the activity or its base classes.
 */
public final class PatientPhotoHistoryActivity_MembersInjector
    implements MembersInjector<PatientPhotoHistoryActivity> {
  /**
   * Each provider field is final and set once in the constructor; the injector stores providers,
   * not values, so each injection asks for a fresh value.
   */
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<Environments> environmentsProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<APIClientService> apiClientServiceProvider;

  private final Provider<CachedMedicalBusinessDataContainer>
      cachedMedicalBusinessDataContainerProvider;

  private final Provider<LocalMedicalBusinessRepository> medicalBusinessRepositoryProvider;

  private final Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider;

  private final Provider<EditNotesActivityRequest> editNotesActivityRequestProvider;

  private final Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider;

  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<VideoConsultationActivityRequest> videoConsultationActivityRequestProvider;

  /**
   * Supplies the dispatching injector that the base activity receives, which can in turn inject
   * other Android objects it hosts.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  /**
   * Only provider for a field declared on PatientPhotoHistoryActivity itself; every other provider
   * feeds a base-class field.
   */
  private final Provider<PatientPhotoHistoryActivityViewModel.Factory> viewModelFactoryProvider;

  /**
   * Parameters are positional and must match create and the field list; because every provider
   * here has a different type argument, putting two of them in the wrong order fails to compile
   * instead of injecting the wrong value.
   */
  public PatientPhotoHistoryActivity_MembersInjector(
      Provider<CyreNixApplication> appProvider,
      Provider<Environments> environmentsProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<APIClientService> apiClientServiceProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider,
      Provider<LocalMedicalBusinessRepository> medicalBusinessRepositoryProvider,
      Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider,
      Provider<EditNotesActivityRequest> editNotesActivityRequestProvider,
      Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider,
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<VideoConsultationActivityRequest> videoConsultationActivityRequestProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<PatientPhotoHistoryActivityViewModel.Factory> viewModelFactoryProvider) {
    // Providers are stored as given with no null checks, so a null provider only fails later, when
    // injectMembers calls get on it.
    this.appProvider = appProvider;
    this.environmentsProvider = environmentsProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
    this.apiClientServiceProvider = apiClientServiceProvider;
    this.cachedMedicalBusinessDataContainerProvider = cachedMedicalBusinessDataContainerProvider;
    this.medicalBusinessRepositoryProvider = medicalBusinessRepositoryProvider;
    this.medicalBusinessDataSynchronizerProvider = medicalBusinessDataSynchronizerProvider;
    this.editNotesActivityRequestProvider = editNotesActivityRequestProvider;
    this.prescriptionPadActivityRequestProvider = prescriptionPadActivityRequestProvider;
    this.requestRegistryProvider = requestRegistryProvider;
    this.videoConsultationActivityRequestProvider = videoConsultationActivityRequestProvider;
    this.androidInjectorProvider = androidInjectorProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor; each call builds a new
   * injector and caches nothing.
   */
  public static MembersInjector<PatientPhotoHistoryActivity> create(
      Provider<CyreNixApplication> appProvider,
      Provider<Environments> environmentsProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<APIClientService> apiClientServiceProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider,
      Provider<LocalMedicalBusinessRepository> medicalBusinessRepositoryProvider,
      Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider,
      Provider<EditNotesActivityRequest> editNotesActivityRequestProvider,
      Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider,
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<VideoConsultationActivityRequest> videoConsultationActivityRequestProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<PatientPhotoHistoryActivityViewModel.Factory> viewModelFactoryProvider) {
    return new PatientPhotoHistoryActivity_MembersInjector(
        appProvider,
        environmentsProvider,
        medicalBusinessServiceProvider,
        apiClientServiceProvider,
        cachedMedicalBusinessDataContainerProvider,
        medicalBusinessRepositoryProvider,
        medicalBusinessDataSynchronizerProvider,
        editNotesActivityRequestProvider,
        prescriptionPadActivityRequestProvider,
        requestRegistryProvider,
        videoConsultationActivityRequestProvider,
        androidInjectorProvider,
        dialogFactoryRegistryProvider,
        viewModelFactoryProvider);
  }

  /**
   * Fields are set from the top of the hierarchy down. CyreNixActivity's fields come first, then
   * CyreNixActivityWithVMSupport's, then this class's own field. Each provider's get() is called
   * once per injection, so whether a call returns a shared or a new instance depends on that
   * provider's scope.
   */
  @Override
  public void injectMembers(PatientPhotoHistoryActivity instance) {
    // Base-class fields are set first so that they are in place before the subclass field below is
    // assigned.
    CyreNixActivity_MembersInjector.injectApp(instance, appProvider.get());
    CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
    // Each get call happens here, during injection; a provider that throws stops injection
    // partway, leaving later fields unset.
    CyreNixActivity_MembersInjector.injectMedicalBusinessService(
        instance, medicalBusinessServiceProvider.get());
    CyreNixActivity_MembersInjector.injectApiClientService(
        instance, apiClientServiceProvider.get());
    CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(
        instance, cachedMedicalBusinessDataContainerProvider.get());
    CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(
        instance, medicalBusinessRepositoryProvider.get());
    CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(
        instance, medicalBusinessDataSynchronizerProvider.get());
    CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(
        instance, editNotesActivityRequestProvider.get());
    CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(
        instance, prescriptionPadActivityRequestProvider.get());
    CyreNixActivity_MembersInjector.injectRequestRegistry(
        instance, requestRegistryProvider.get());
    CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(
        instance, videoConsultationActivityRequestProvider.get());
    // Last of the fields owned by CyreNixActivity; everything above routes through that class's
    // static setters.
    CyreNixActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    // This field belongs to the view-model base class, so it goes through that class's injector
    // rather than CyreNixActivity's.
    CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(
        instance, dialogFactoryRegistryProvider.get());
    // The subclass's own field goes last, using the static setter below, not a direct assignment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Public and static, so any caller can set this field on an existing activity without building
   * an injector; it performs a plain assignment, and a null argument is stored as null.
   */
  public static void injectViewModelFactory(
      PatientPhotoHistoryActivity instance,
      PatientPhotoHistoryActivityViewModel.Factory viewModelFactory) {
    // Writes the field directly, so the field must be reachable from this package; there is no
    // check on what value it held before.
    instance.viewModelFactory = viewModelFactory;
  }
}
