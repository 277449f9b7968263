/*
 * Fills the injected fields of a MainActivity from fourteen Dagger providers held by one
 * MembersInjector. The constructor or the static create factory stores the providers, and later
 * each injectMembers call pulls one value from each provider and hands it on. Twelve values go to
 * static setters on CyreNixActivity_MembersInjector, one goes to
 * CyreNixActivityWithVMSupport_MembersInjector, and the last is set here by
 * injectViewModelFactory. The instance holds only the providers, not the values they give, so the
 * same injector can fill any number of activities.
 */
package com.valvovex.apps.android.cyrenix;

import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.external.VideoConsultationActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.MainActivityViewModel;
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
 * Every field is final and set only in the constructor, so an instance cannot change after it is
 * built and can be shared between injections.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Each provider field is read only inside injectMembers, never at construction, so a provider's
   * value is not made until an activity is being filled.
   */
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<Environments> environmentsProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<APIClientService> apiClientServiceProvider;

  private final Provider<CachedMedicalBusinessDataContainer>
      cachedMedicalBusinessDataContainerProvider;

  private final Provider<LocalMedicalBusinessRepository> medicalBusinessRepositoryProvider;

  private final Provider<MedicalBusinessDataSynchronizer>
      medicalBusinessDataSynchronizerProvider;

  private final Provider<EditNotesActivityRequest> editNotesActivityRequestProvider;

  private final Provider<PrescriptionPadActivityRequest>
      prescriptionPadActivityRequestProvider;

  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<VideoConsultationActivityRequest>
      videoConsultationActivityRequestProvider;

  /**
   * Typed as DispatchingAndroidInjector<Object>, so this provider serves the activity's own
   * Android injector, not a value tied to MainActivity.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Used only for the one member set through CyreNixActivityWithVMSupport_MembersInjector.
   */
  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  /**
   * The only provider whose value is set through a setter in this class, not through a base-class
   * injector.
   */
  private final Provider<MainActivityViewModel.Factory> viewModelFactoryProvider;

  /**
   * Stores the providers without calling get() or checking for null. A null provider only fails
   * with a NullPointerException later, when injectMembers calls get() on it.
   */
  public MainActivity_MembersInjector(Provider<CyreNixApplication> appProvider,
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
      Provider<MainActivityViewModel.Factory> viewModelFactoryProvider) {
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
   * Same fourteen providers in the same order as the constructor, returned as the MembersInjector
   * interface so callers do not depend on this class.
   */
  public static MembersInjector<MainActivity> create(Provider<CyreNixApplication> appProvider,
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
      Provider<MainActivityViewModel.Factory> viewModelFactoryProvider) {
    // Arguments pass straight through in order. Because each parameter has a different Provider
    // type argument, the compiler rejects most mistakes in the order here.
    return new MainActivity_MembersInjector(appProvider, environmentsProvider,
        medicalBusinessServiceProvider, apiClientServiceProvider,
        cachedMedicalBusinessDataContainerProvider, medicalBusinessRepositoryProvider,
        medicalBusinessDataSynchronizerProvider, editNotesActivityRequestProvider,
        prescriptionPadActivityRequestProvider, requestRegistryProvider,
        videoConsultationActivityRequestProvider, androidInjectorProvider,
        dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  /**
   * Fills members in three groups: first those set through CyreNixActivity_MembersInjector, then
   * the dialog registry through CyreNixActivityWithVMSupport_MembersInjector, and last the
   * view-model factory on MainActivity itself. Each provider's get() is called exactly once per
   * call, so whether the activity gets a fresh object or a shared one depends on how that binding
   * is scoped, not on this class.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    // The twelve CyreNixActivity_MembersInjector calls run first, so members declared higher in
    // the activity hierarchy are set before the dialog registry and the view-model factory.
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
    // Last of the base-class group: the dispatching injector is set after the services and request
    // objects above, but this method never uses it, so the order here reads nothing back from the
    // activity.
    CyreNixActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Sets the one member owned by the view-model-support layer between the base-class group and
    // MainActivity's own field.
    CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    // Runs last, so by the time viewModelFactory is set, every inherited member listed above
    // already holds its provided value.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static and public so other code can set just the factory on a MainActivity without building
   * the whole injector. Calling it alone leaves all the other members untouched.
   */
  public static void injectViewModelFactory(MainActivity instance,
      MainActivityViewModel.Factory viewModelFactory) {
    // A plain field write with no null check. Passing null simply clears the factory, and the
    // field must be visible to this class in the same package.
    instance.viewModelFactory = viewModelFactory;
  }
}
