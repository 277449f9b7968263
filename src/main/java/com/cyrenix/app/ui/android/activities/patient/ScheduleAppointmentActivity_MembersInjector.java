/*
 * Sets the dependency fields of a ScheduleAppointmentActivity through Dagger's MembersInjector
 * interface. Fourteen javax.inject providers are captured at construction, either directly or
 * through create, and nothing is resolved until injectMembers. Each injectMembers call takes one
 * get() result per provider and hands it to a static setter. Inherited fields go to
 * CyreNixActivity_MembersInjector (eleven) and CyreNixActivityWithVMSupport_MembersInjector (one),
 * and the activity's own field goes to injectViewModelFactory. The final provider fields are the
 * only state, so the injector must be built first and can then be reused for any number of
 * activities.
 */
package com.cyrenix.app.ui.android.activities.patient;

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
import com.cyrenix.app.viewmodels.activities.patient.ScheduleAppointmentActivityViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Contains only final provider references, one for each field it fills. Nothing changes after
 * construction, so a single instance can inject successive ScheduleAppointmentActivity objects.
 */
public final class ScheduleAppointmentActivity_MembersInjector
    implements MembersInjector<ScheduleAppointmentActivity> {
  /**
   * Stored as a provider, not as a resolved value, so constructing this injector builds none of
   * the dependencies. Each value is fetched only when injectMembers runs.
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
   * The value this supplies is written to the androidInjector field handled by
   * CyreNixActivity_MembersInjector, not to a field of ScheduleAppointmentActivity.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  /**
   * Its value is the only one written to a field declared by ScheduleAppointmentActivity itself,
   * through injectViewModelFactory.
   */
  private final Provider<ScheduleAppointmentActivityViewModel.Factory> viewModelFactoryProvider;

  /**
   * Assigns all fourteen providers with no validation. Passing null does not fail here; the
   * NullPointerException appears later, when injectMembers calls get() on that provider.
   */
  public ScheduleAppointmentActivity_MembersInjector(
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
      Provider<ScheduleAppointmentActivityViewModel.Factory> viewModelFactoryProvider) {
    this.appProvider = appProvider;
    this.environmentsProvider = environmentsProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
    this.apiClientServiceProvider = apiClientServiceProvider;
    this.cachedMedicalBusinessDataContainerProvider =
        cachedMedicalBusinessDataContainerProvider;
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
   * Forwards every argument, in the same order, to the constructor. Because each parameter has its
   * own Provider type, mixing up two arguments is a compile error rather than a silently miswired
   * field.
   */
  public static MembersInjector<ScheduleAppointmentActivity> create(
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
      Provider<ScheduleAppointmentActivityViewModel.Factory> viewModelFactoryProvider) {
    return new ScheduleAppointmentActivity_MembersInjector(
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
   * Order runs from base type to subclass. The eleven CyreNixActivity fields come first, then the
   * CyreNixActivityWithVMSupport dialog registry, then this activity's view model factory.
   * Repeating the call on one instance replaces every field with new get() results.
   */
  @Override
  public void injectMembers(ScheduleAppointmentActivity instance) {
    // A get() that throws ends injectMembers at that point. If the third provider fails, for
    // instance, the first two fields are set and the remaining twelve keep their previous values.
    CyreNixActivity_MembersInjector.injectApp(instance, appProvider.get());
    CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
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
    // This step only stores the dispatching injector it receives; it does not invoke it.
    CyreNixActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    // Declared at the view-model support level, so it goes through that type's injector instead of
    // CyreNixActivity's.
    CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(
        instance, dialogFactoryRegistryProvider.get());
    // Comes after all inherited fields are in place, and is the only write to a field that
    // ScheduleAppointmentActivity declares itself.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Public and static, so a caller that already has a factory can set just this field without
   * supplying providers. The direct field write needs viewModelFactory to stay non-private so that
   * this class in the same package can access it. A null factory is assigned without any check.
   */
  public static void injectViewModelFactory(
      ScheduleAppointmentActivity instance,
      ScheduleAppointmentActivityViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
