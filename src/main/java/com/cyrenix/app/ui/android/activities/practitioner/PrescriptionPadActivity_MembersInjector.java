/*
 * Dagger members injector that fills a PrescriptionPadActivity from fourteen providers held in its
 * fields. Instances hold only providers, so one injector can fill many activities. Each
 * injectMembers call calls get() once on every provider and passes the value to a static setter:
 * twelve go through CyreNixActivity_MembersInjector, and the last two go through injectApp and
 * injectClientService here. Whether activities share an object or get fresh ones depends on how
 * each provider is bound, not on this class.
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
 * Fills a PrescriptionPadActivity in two stages: first the fields set through
 * CyreNixActivity_MembersInjector, then the activity's own app and clientService fields.
 */
public final class PrescriptionPadActivity_MembersInjector implements MembersInjector<PrescriptionPadActivity> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<Environments> environmentsProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  /**
   * Same type as clientServiceProvider. This one feeds injectApiClientService, while
   * clientServiceProvider feeds PrescriptionPadActivity.clientService.
   */
  private final Provider<APIClientService> apiClientServiceProvider;

  private final Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  private final Provider<LocalMedicalBusinessRepository> medicalBusinessRepositoryProvider;

  private final Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider;

  private final Provider<EditNotesActivityRequest> editNotesActivityRequestProvider;

  private final Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider;

  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<VideoConsultationActivityRequest> videoConsultationActivityRequestProvider;

  /**
   * Supplies the DispatchingAndroidInjector<Object> for injectAndroidInjector, the last call made
   * through CyreNixActivity_MembersInjector.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Kept apart from appProvider. That one feeds the field set by CyreNixActivity_MembersInjector,
   * and this one feeds PrescriptionPadActivity.app, even though both supply CyreNixApplication.
   */
  private final Provider<CyreNixApplication> appProvider2;

  private final Provider<APIClientService> clientServiceProvider;

  /**
   * Only stores the providers and calls none of them, so nothing is built until injectMembers
   * runs. No null checks are made, so a null provider fails only later, with a
   * NullPointerException on get().
   */
  public PrescriptionPadActivity_MembersInjector(Provider<CyreNixApplication> appProvider,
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
      Provider<CyreNixApplication> appProvider2, Provider<APIClientService> clientServiceProvider) {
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
    this.appProvider2 = appProvider2;
    this.clientServiceProvider = clientServiceProvider;
  }

  /**
   * Arguments must follow the constructor order. Two pairs share a type (CyreNixApplication and
   * APIClientService), so swapping either pair still compiles but wires the wrong field.
   */
  public static MembersInjector<PrescriptionPadActivity> create(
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
      Provider<CyreNixApplication> appProvider2, Provider<APIClientService> clientServiceProvider) {
    // Passes every argument straight to the constructor in the same order, so the two same-typed
    // pairs keep their positions.
    return new PrescriptionPadActivity_MembersInjector(appProvider, environmentsProvider, medicalBusinessServiceProvider, apiClientServiceProvider, cachedMedicalBusinessDataContainerProvider, medicalBusinessRepositoryProvider, medicalBusinessDataSynchronizerProvider, editNotesActivityRequestProvider, prescriptionPadActivityRequestProvider, requestRegistryProvider, videoConsultationActivityRequestProvider, androidInjectorProvider, appProvider2, clientServiceProvider);
  }

  /**
   * Calls get() exactly once per provider per activity. A provider that throws stops injection
   * partway, and fields whose setters have not run yet stay unset.
   */
  @Override
  public void injectMembers(PrescriptionPadActivity instance) {
    // Fields set through CyreNixActivity_MembersInjector go first, then the two fields declared on
    // PrescriptionPadActivity. Moving a line between the groups changes which value a hidden field
    // ends up with.
    CyreNixActivity_MembersInjector.injectApp(instance, appProvider.get());
    CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
    CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceProvider.get());
    // Uses apiClientServiceProvider, not clientServiceProvider, which is saved for the activity's
    // own clientService field at the end.
    CyreNixActivity_MembersInjector.injectApiClientService(instance, apiClientServiceProvider.get());
    CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
    CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, medicalBusinessRepositoryProvider.get());
    CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
    CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
    CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
    CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, videoConsultationActivityRequestProvider.get());
    CyreNixActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Runs after injectApp on CyreNixActivity_MembersInjector, so both app fields get a value even
    // if they are distinct fields.
    injectApp(instance, appProvider2.get());
    // The second APIClientService value may be the same object given to injectApiClientService or
    // a different one, depending on how the two providers are bound.
    injectClientService(instance, clientServiceProvider.get());
  }

  /**
   * Assigns the field directly with no check, so passing null leaves app null. Being static, it
   * can be called without an injector instance.
   */
  public static void injectApp(PrescriptionPadActivity instance, CyreNixApplication app) {
    instance.app = app;
  }

  /**
   * Plain field assignment, like injectApp. A null argument is stored as is.
   */
  public static void injectClientService(PrescriptionPadActivity instance,
      APIClientService clientService) {
    instance.clientService = clientService;
  }
}
