/*
 * Sets the injectable fields of a CyreNixActivityWithVMSupport from thirteen providers held since
 * construction. injectMembers calls get on each provider once per injection. Twelve of the results
 * go through CyreNixActivity_MembersInjector's static setters and the thirteenth goes to this
 * class's own setter. Those fields, such as requestRegistry, apiClientService and
 * dialogFactoryRegistry, are the ones onCreate and the click handlers later read.
 */
package com.valvovex.apps.android.cyrenix.common;

import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.CyreNixActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.external.VideoConsultationActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.ActivityViewModelBase;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for CyreNixActivityWithVMSupport. It fills the fields inherited from
 * CyreNixActivity through that class's injector, then sets dialogFactoryRegistry.
 */
public final class CyreNixActivityWithVMSupport_MembersInjector<I, VM extends ActivityViewModelBase<I>> implements
        MembersInjector<CyreNixActivityWithVMSupport<I, VM>> {
  /**
   * Providers are kept instead of values so that each injectMembers call asks for fresh results;
   * whether an instance is shared across activities depends on the binding's scope.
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
   * Supplies the dispatching injector that CyreNixActivity receives.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * The only provider for a field declared in CyreNixActivityWithVMSupport itself; the registry it
   * yields resolves dialog factories in onCreate's showDialogRequests subscription.
   */
  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  /**
   * Stores the thirteen providers unchanged; each is asked for a value only when injectMembers
   * runs.
   */
  public CyreNixActivityWithVMSupport_MembersInjector(Provider<CyreNixApplication> appProvider,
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
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider) {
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
  }

  public static <I, VM extends ActivityViewModelBase<I>> MembersInjector<CyreNixActivityWithVMSupport<I, VM
      >> create(
      Provider<CyreNixApplication> appProvider, Provider<Environments> environmentsProvider,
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
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider) {
    return new CyreNixActivityWithVMSupport_MembersInjector<I, VM>(appProvider,
        environmentsProvider, medicalBusinessServiceProvider, apiClientServiceProvider,
        cachedMedicalBusinessDataContainerProvider, medicalBusinessRepositoryProvider,
        medicalBusinessDataSynchronizerProvider, editNotesActivityRequestProvider,
        prescriptionPadActivityRequestProvider, requestRegistryProvider,
        videoConsultationActivityRequestProvider, androidInjectorProvider,
        dialogFactoryRegistryProvider);
  }

  /**
   * Each provider's get is called exactly once per call, and the results are assigned in the same
   * order as the constructor parameters, with the class's own field set last.
   */
  @Override
  public void injectMembers(CyreNixActivityWithVMSupport<I, VM> instance) {
    CyreNixActivity_MembersInjector.injectApp(instance, appProvider.get());
    CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
    CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceProvider.get());
    // Gives the activity the API client service that onHeaderSyncErrorIconClicked asks
    // isConnected.
    CyreNixActivity_MembersInjector.injectApiClientService(instance, apiClientServiceProvider.get());
    CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
    CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, medicalBusinessRepositoryProvider.get());
    CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
    CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
    CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
    // Gives the activity the registry that launch-activity requests receive in initiateActivity.
    CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, videoConsultationActivityRequestProvider.get());
    CyreNixActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
  }

  /**
   * Static and package-visible so it can write the package-private dialogFactoryRegistry field, in
   * the same way this class uses CyreNixActivity_MembersInjector's setters for inherited fields.
   */
  public static <I, VM extends ActivityViewModelBase<I>> void injectDialogFactoryRegistry(
      CyreNixActivityWithVMSupport<I, VM> instance, DialogFactoryRegistry dialogFactoryRegistry) {
    instance.dialogFactoryRegistry = dialogFactoryRegistry;
  }
}
