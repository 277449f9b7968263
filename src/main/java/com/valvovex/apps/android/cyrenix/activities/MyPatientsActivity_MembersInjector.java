/*
 * Fills the dependency fields of a MyPatientsActivity through Dagger. The constructor and the
 * static create method only store the fourteen providers in final fields. Each injectMembers call
 * then calls get() on every provider exactly once and passes the result to the static setter of
 * the class that declares the field: twelve go to CyreNixActivity, one to
 * CyreNixActivityWithVMSupport and one to MyPatientsActivity itself. Because providers are read
 * only at injection time, the component's bindings decide whether an activity receives a shared
 * object or a fresh one.
 */
package com.valvovex.apps.android.cyrenix.activities;

import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.CyreNixActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.external.VideoConsultationActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.MyPatientsActivityViewModel;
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
 * Holds no per-activity state, only providers, so one injector instance can inject any number of
 * MyPatientsActivity objects one after another.
 */
public final class MyPatientsActivity_MembersInjector implements MembersInjector<MyPatientsActivity> {
  /**
   * The twelve providers from here through androidInjectorProvider feed fields declared in
   * CyreNixActivity, and the field order matches the constructor and create parameter order.
   */
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<Environments> environmentsProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<APIClientService> apiClientServiceProvider;

  private final Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  private final Provider<LocalMedicalBusinessRepository> medicalBusinessRepositoryProvider;

  private final Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider;

  private final Provider<EditNotesActivityRequest> editNotesActivityRequestProvider;

  private final Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider;

  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<VideoConsultationActivityRequest> videoConsultationActivityRequestProvider;

  /**
   * Typed as DispatchingAndroidInjector<Object>, which dagger.android uses to inject objects by
   * their runtime class.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * The only provider whose value is stored through the view-model base class's injector.
   */
  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  /**
   * The only provider whose value lands on a field declared in MyPatientsActivity; it is applied
   * last, through injectViewModelFactory.
   */
  private final Provider<MyPatientsActivityViewModel.Factory> viewModelFactoryProvider;

  /**
   * Stores the providers without calling them, so building the injector creates no dependencies.
   * Every parameter has a distinct type argument, so passing two of them in the wrong order fails
   * to compile rather than injecting the wrong object.
   */
  public MyPatientsActivity_MembersInjector(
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
      Provider<MyPatientsActivityViewModel.Factory> viewModelFactoryProvider) {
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
   * Static factory with the same parameter order as the constructor. It returns the
   * MembersInjector interface type, so callers do not depend on this class.
   */
  public static MembersInjector<MyPatientsActivity> create(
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
      Provider<MyPatientsActivityViewModel.Factory> viewModelFactoryProvider) {
    return new MyPatientsActivity_MembersInjector(appProvider, environmentsProvider, medicalBusinessServiceProvider, apiClientServiceProvider, cachedMedicalBusinessDataContainerProvider, medicalBusinessRepositoryProvider, medicalBusinessDataSynchronizerProvider, editNotesActivityRequestProvider, prescriptionPadActivityRequestProvider, requestRegistryProvider, videoConsultationActivityRequestProvider, androidInjectorProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  /**
   * Each call overwrites all fourteen fields with new get() results, so injecting the same
   * activity twice replaces the earlier values. Until this runs, those fields hold their default
   * null, so the activity must not read them before injection.
   */
  @Override
  public void injectMembers(MyPatientsActivity instance) {
    // Fields declared in CyreNixActivity are filled first, then CyreNixActivityWithVMSupport, then
    // MyPatientsActivity. A new field added to any of these classes must be injected here as well,
    // or it stays null.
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
    CyreNixActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The dialog factory registry belongs to the view-model-aware base class, so it goes through
    // that class's injector rather than CyreNixActivity's.
    CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    // Runs after both base-class steps, so the activity's own field is the last one set.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * A plain field assignment with no null check: a null factory is stored as it is. It can reach
   * the field directly only because the field is not private and this class shares the activity's
   * package.
   */
  public static void injectViewModelFactory(MyPatientsActivity instance,
      MyPatientsActivityViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
