/*
 * Fills the injected fields of a VideoConsultationActivity from fourteen providers. The
 * constructor, or the static create that wraps it, only stores the providers. injectMembers later
 * resolves each provider and passes the value to a static setter on the class that declares the
 * matching field. Most setters belong to the CyreNixActivity and CyreNixActivityWithVMSupport
 * injectors, and the last one is this class's injectViewModelFactory. The injector holds no
 * per-activity state, so one instance can fill any number of activities.
 */
package com.cyrenix.app.ui.android.activities.common.videoconsultation;

import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.CyreNixActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.external.VideoConsultationActivityRequest;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport_MembersInjector;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;
import com.cyrenix.app.viewmodels.activities.common.videoconsultation.VideoConsultationActivityViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class VideoConsultationActivity_MembersInjector implements MembersInjector<VideoConsultationActivity> {
  /**
   * Each field holds a provider rather than a value, so nothing is resolved until injectMembers
   * runs.
   */
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<Environments> environmentsProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<APIClientService> apiClientServiceProvider;

  private final Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  private final Provider<LocalMedicalBusinessRepository> medicalBusinessRepositoryProvider;

  private final Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider;

  /**
   * The edit notes, prescription pad and video consultation request providers each feed a
   * CyreNixActivity field of the same type.
   */
  private final Provider<EditNotesActivityRequest> editNotesActivityRequestProvider;

  private final Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider;

  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<VideoConsultationActivityRequest> videoConsultationActivityRequestProvider;

  /**
   * Typed with Object, matching the DispatchingAndroidInjector<Object> that CyreNixActivity's
   * injectAndroidInjector takes.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  /**
   * Source of the factory that ends up in the activity's viewModelFactory field, which
   * getViewModelFactory returns.
   */
  private final Provider<VideoConsultationActivityViewModel.Factory> viewModelFactoryProvider;

  /**
   * Stores the fourteen providers unchanged and calls none of them, so every dependency is
   * resolved later, in injectMembers.
   */
  public VideoConsultationActivity_MembersInjector(Provider<CyreNixApplication> appProvider,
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
      Provider<VideoConsultationActivityViewModel.Factory> viewModelFactoryProvider) {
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
   * Returns the same injector as the public constructor, typed as MembersInjector so callers
   * depend only on the interface.
   */
  public static MembersInjector<VideoConsultationActivity> create(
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
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<VideoConsultationActivityViewModel.Factory> viewModelFactoryProvider) {
    // Arguments pass through in declared order. Each provider has a different type parameter, so
    // swapping any two of them would fail to compile.
    return new VideoConsultationActivity_MembersInjector(appProvider, environmentsProvider, medicalBusinessServiceProvider, apiClientServiceProvider, cachedMedicalBusinessDataContainerProvider, medicalBusinessRepositoryProvider, medicalBusinessDataSynchronizerProvider, editNotesActivityRequestProvider, prescriptionPadActivityRequestProvider, requestRegistryProvider, videoConsultationActivityRequestProvider, androidInjectorProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  /**
   * Each call asks every provider again. Two injected activities therefore share an instance only
   * where that provider returns the same one each time.
   */
  @Override
  public void injectMembers(VideoConsultationActivity instance) {
    // Fields are filled base first: the twelve CyreNixActivity members, then the
    // CyreNixActivityWithVMSupport registry, then this class's view model factory. Adding a field
    // to a base class means adding its provider here and to both constructor and create, keeping
    // the same parameter order.
    CyreNixActivity_MembersInjector.injectApp(instance, appProvider.get());
    CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
    CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceProvider.get());
    CyreNixActivity_MembersInjector.injectApiClientService(instance, apiClientServiceProvider.get());
    CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
    CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, medicalBusinessRepositoryProvider.get());
    CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
    CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
    CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
    CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, videoConsultationActivityRequestProvider.get());
    // The last of the CyreNixActivity setters; the remaining two fields are declared lower in the
    // class hierarchy.
    CyreNixActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The dialog factory registry is declared on the view-model-support base, not on
    // CyreNixActivity, so its setter comes from that base's injector.
    CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    // The own-class setter is called statically, in the same way as the base setters above.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the package-private field directly, which compiles only because this injector and
   * VideoConsultationActivity share a package. A null factory is stored as given.
   */
  public static void injectViewModelFactory(VideoConsultationActivity instance,
      VideoConsultationActivityViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
