/*
 * Sets the dependency fields of a ScheduleAppointmentActivity, a MyPractitionersActivity in this
 * file, through Dagger's MembersInjector interface. Fourteen javax.inject providers are stored
 * once, by the constructor or the static create method, and are read only when injectMembers runs.
 * Each injectMembers call passes every provider's get() result to a static setter. Eleven of those
 * setters belong to CyreNixActivity_MembersInjector, one to
 * CyreNixActivityWithVMSupport_MembersInjector, and one is this class's injectViewModelFactory.
 * The only state is the final provider fields, so the injector must exist before injectMembers is
 * called, and it can then serve any number of activity instances.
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
import com.cyrenix.app.viewmodels.activities.patient.MyPractitionersActivityViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Holds one provider per injected field and nothing else. Every field is final and set once, so
 * one injector can be applied to many MyPractitionersActivity instances in turn.
 */
public final class MyPractitionersActivity_MembersInjector
    implements MembersInjector<MyPractitionersActivity> {
  /**
   * Providers are kept unresolved here, so building the injector creates no application object,
   * service or cache; each one is obtained only inside injectMembers.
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
   * Its value lands in the androidInjector field that CyreNixActivity_MembersInjector sets, not in
   * a field declared by this activity.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  /**
   * The only provider whose value goes into a field declared on MyPractitionersActivity itself,
   * through injectViewModelFactory below.
   */
  private final Provider<MyPractitionersActivityViewModel.Factory> viewModelFactoryProvider;

  /**
   * Copies the fourteen providers without checking them. A null provider is not caught here; it
   * fails with a NullPointerException when injectMembers calls get() on it.
   */
  public MyPractitionersActivity_MembersInjector(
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
      Provider<MyPractitionersActivityViewModel.Factory> viewModelFactoryProvider) {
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
   * Static factory that passes its arguments unchanged to the constructor. Every parameter has a
   * distinct Provider type, so swapping two of them at a call site fails to compile instead of
   * wiring a dependency into the wrong field.
   */
  public static MembersInjector<MyPractitionersActivity> create(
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
      Provider<MyPractitionersActivityViewModel.Factory> viewModelFactoryProvider) {
    return new MyPractitionersActivity_MembersInjector(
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
   * Fills fields from the most general type down. First come the eleven CyreNixActivity fields,
   * then the dialog registry of CyreNixActivityWithVMSupport, and last this activity's own view
   * model factory. A second call on the same instance overwrites every field with fresh get()
   * results.
   */
  @Override
  public void injectMembers(MyPractitionersActivity instance) {
    // If any get() call here or below throws, injectMembers stops at that step. For example, a
    // failure on the sixth provider leaves the first five fields set and the other nine as they
    // were.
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
    // The dispatching injector is only stored at this step, as obtained from its provider; nothing
    // here calls it.
    CyreNixActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    // This field is declared at the view-model support level, so that type's injector sets it
    // rather than CyreNixActivity's.
    CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(
        instance, dialogFactoryRegistryProvider.get());
    // Runs after every inherited field is set, and is the only step that writes to a field
    // declared on this activity class.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Public and static, so code that already holds a factory can set this one field without any
   * providers. It writes the field directly, so viewModelFactory must stay non-private for this
   * class in the same package to reach it. A null argument is stored as given.
   */
  public static void injectViewModelFactory(
      MyPractitionersActivity instance,
      MyPractitionersActivityViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
