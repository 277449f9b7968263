/*
 * Fills a NotesActivity's injectable fields with values from thirteen Dagger providers held since
 * construction. The constructor and create only store the providers. Each injectMembers call takes
 * one value from every provider. Twelve of those values go to fields declared on CyreNixActivity,
 * through that class's static injector methods. The last goes to the app field NotesActivity
 * declares, through this class's injectApp.
 */
package com.cyrenix.app.ui.android.activities.practitioner;

import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.CyreNixActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.external.VideoConsultationActivityRequest;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Fills NotesActivity's injectable fields from providers supplied at construction, including those
 * declared on CyreNixActivity.
 */
public final class NotesActivity_MembersInjector
  implements MembersInjector<NotesActivity> {

  /**
   * Its value is passed to CyreNixActivity_MembersInjector.injectApp, the first assignment in
   * injectMembers.
   */
  private final Provider<CyreNixApplication> appProvider;

  /**
   * This provider and the ones after it, down to androidInjectorProvider, each feed one
   * CyreNixActivity field. They are in the same order as their calls in injectMembers.
   */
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
   * The last CyreNixActivity field, typed DispatchingAndroidInjector<Object> from dagger.android.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Separate from appProvider. This one sets the app field declared on NotesActivity, while
   * appProvider sets the one on CyreNixActivity.
   */
  private final Provider<CyreNixApplication> activityAppProvider;

  /**
   * Arguments are matched by position. appProvider comes first and activityAppProvider last, both
   * Provider<CyreNixApplication>, so swapping them still compiles but exchanges which app field
   * each one sets.
   */
  public NotesActivity_MembersInjector(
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
    Provider<CyreNixApplication> activityAppProvider
  ) {
    // Only keeps the references. No provider's get() is called during construction.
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
    this.videoConsultationActivityRequestProvider =
      videoConsultationActivityRequestProvider;
    this.androidInjectorProvider = androidInjectorProvider;
    this.activityAppProvider = activityAppProvider;
  }

  /**
   * Returns the MembersInjector interface type. Its parameter order must stay identical to the
   * constructor's for the same positional reason.
   */
  public static MembersInjector<NotesActivity> create(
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
    Provider<CyreNixApplication> activityAppProvider
  ) {
    // Forwards every argument unchanged and in declared order.
    return new NotesActivity_MembersInjector(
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
      activityAppProvider
    );
  }

  /**
   * The twelve CyreNixActivity fields are set first, then the one field NotesActivity declares.
   * Each provider's get() runs once per call. Whether calls share an instance depends on the
   * provider's binding.
   */
  @Override
  public void injectMembers(NotesActivity instance) {
    // If a get() throws partway through, the fields set by earlier calls keep their values and the
    // rest stay unset.
    CyreNixActivity_MembersInjector.injectApp(instance, appProvider.get());
    CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
    CyreNixActivity_MembersInjector.injectMedicalBusinessService(
      instance,
      medicalBusinessServiceProvider.get()
    );
    CyreNixActivity_MembersInjector.injectApiClientService(instance, apiClientServiceProvider.get());
    CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(
      instance,
      cachedMedicalBusinessDataContainerProvider.get()
    );
    CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(
      instance,
      medicalBusinessRepositoryProvider.get()
    );
    CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(
      instance,
      medicalBusinessDataSynchronizerProvider.get()
    );
    CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(
      instance,
      editNotesActivityRequestProvider.get()
    );
    CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(
      instance,
      prescriptionPadActivityRequestProvider.get()
    );
    CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(
      instance,
      videoConsultationActivityRequestProvider.get()
    );
    // Completes the twelve CyreNixActivity assignments before the activity's own field is set.
    CyreNixActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Sets NotesActivity's own app field; the injectApp call at the top set CyreNixActivity's.
    injectApp(instance, activityAppProvider.get());
  }

  /**
   * Public and static so code outside this injector can set NotesActivity's app field the same
   * way. Because it assigns the field directly, the field must stay visible from this package.
   */
  public static void injectApp(
    NotesActivity instance,
    CyreNixApplication app
  ) {
    // Stores the argument as given, so a null app is stored without any check.
    instance.app = app;
  }
}
