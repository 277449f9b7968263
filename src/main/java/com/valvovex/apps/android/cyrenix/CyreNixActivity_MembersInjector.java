/*
 * Copies twelve dependencies into the fields of a CyreNixActivity. The constructor, or the static
 * create factory, stores one Provider per dependency. injectMembers then pulls a value from each
 * provider in turn and hands it to the matching public static inject method, which makes a single
 * field assignment. Those static methods can also be called alone to set one field without
 * building the whole injector. Nothing is checked, cached or kept between calls beyond the
 * providers themselves.
 */
package com.valvovex.apps.android.cyrenix;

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
 * Fills the injected fields of CyreNixActivity, using one Provider per field. The providers are
 * held, not their values, so every injectMembers call asks each provider again. Whether the
 * activity gets shared or fresh objects is decided by the providers' own scoping.
 */
public final class CyreNixActivity_MembersInjector implements MembersInjector<CyreNixActivity> {
  /**
   * All twelve provider fields are final and set once by the constructor, so one injector always
   * asks the same providers.
   */
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<Environments> environmentsProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<APIClientService> apiClientServiceProvider;

  /**
   * Supplies the cache object that injectCachedMedicalBusinessDataContainer writes into the
   * activity.
   */
  private final Provider<CachedMedicalBusinessDataContainer>
      cachedMedicalBusinessDataContainerProvider;

  /**
   * Provides a LocalMedicalBusinessRepository, although the field name and the activity field it
   * feeds leave out "Local".
   */
  private final Provider<LocalMedicalBusinessRepository> medicalBusinessRepositoryProvider;

  private final Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider;

  /**
   * The three request providers here, at 42 and at 46 are read separately, so the activity may
   * receive objects that share nothing, depending on how each provider is bound.
   */
  private final Provider<EditNotesActivityRequest> editNotesActivityRequestProvider;

  private final Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider;

  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<VideoConsultationActivityRequest>
      videoConsultationActivityRequestProvider;

  /**
   * The provider is typed on DispatchingAndroidInjector<Object>, matching the Object-typed field
   * that injectAndroidInjector assigns.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Only stores references and calls no get(), so no dependency is built until injectMembers runs.
   * A null provider is not rejected here; it surfaces later as a NullPointerException when
   * injectMembers calls get() on it.
   */
  public CyreNixActivity_MembersInjector(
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
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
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
  }

  /**
   * Takes the same parameters in the same order as the constructor and just forwards them. It
   * returns the injector under the MembersInjector interface type, so callers are not tied to this
   * class.
   */
  public static MembersInjector<CyreNixActivity> create(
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
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new CyreNixActivity_MembersInjector(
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
        androidInjectorProvider);
  }

  /**
   * Each get() runs right before its own assignment, in field declaration order. If one provider
   * throws, the fields before it are already set and the later ones are left as they were. A
   * provider that returns null has that null stored without a check.
   */
  @Override
  public void injectMembers(CyreNixActivity instance) {
    // The application object is assigned first, before any of the services that follow.
    injectApp(instance, appProvider.get());
    injectEnvironments(instance, environmentsProvider.get());
    injectMedicalBusinessService(instance, medicalBusinessServiceProvider.get());
    injectApiClientService(instance, apiClientServiceProvider.get());
    injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
    injectMedicalBusinessRepository(instance, medicalBusinessRepositoryProvider.get());
    injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
    injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
    injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
    injectRequestRegistry(instance, requestRegistryProvider.get());
    injectVideoConsultationActivityRequest(instance, videoConsultationActivityRequestProvider.get());
    // The dispatching injector is assigned last, so a failure in any earlier provider leaves
    // androidInjector unset.
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  /**
   * A plain field write with no null check. Because it assigns instance.app from another class,
   * that activity field cannot be private.
   */
  public static void injectApp(CyreNixActivity instance, CyreNixApplication app) {
    instance.app = app;
  }

  public static void injectEnvironments(CyreNixActivity instance, Environments environments) {
    instance.environments = environments;
  }

  public static void injectMedicalBusinessService(
      CyreNixActivity instance, MedicalBusinessService medicalBusinessService) {
    instance.medicalBusinessService = medicalBusinessService;
  }

  public static void injectApiClientService(
      CyreNixActivity instance, APIClientService apiClientService) {
    instance.apiClientService = apiClientService;
  }

  public static void injectCachedMedicalBusinessDataContainer(
      CyreNixActivity instance,
      CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
    instance.cachedMedicalBusinessDataContainer = cachedMedicalBusinessDataContainer;
  }

  /**
   * Takes the local repository type even though the activity field is named
   * medicalBusinessRepository; injectMembers feeds it from medicalBusinessRepositoryProvider.
   */
  public static void injectMedicalBusinessRepository(
      CyreNixActivity instance, LocalMedicalBusinessRepository medicalBusinessRepository) {
    instance.medicalBusinessRepository = medicalBusinessRepository;
  }

  public static void injectMedicalBusinessDataSynchronizer(
      CyreNixActivity instance, MedicalBusinessDataSynchronizer medicalBusinessDataSynchronizer) {
    instance.medicalBusinessDataSynchronizer = medicalBusinessDataSynchronizer;
  }

  public static void injectEditNotesActivityRequest(
      CyreNixActivity instance, EditNotesActivityRequest editNotesActivityRequest) {
    instance.editNotesActivityRequest = editNotesActivityRequest;
  }

  public static void injectPrescriptionPadActivityRequest(
      CyreNixActivity instance, PrescriptionPadActivityRequest prescriptionPadActivityRequest) {
    instance.prescriptionPadActivityRequest = prescriptionPadActivityRequest;
  }

  /**
   * Overwrites any RequestRegistry already on the activity, as does every other inject method
   * here.
   */
  public static void injectRequestRegistry(CyreNixActivity instance, RequestRegistry requestRegistry) {
    instance.requestRegistry = requestRegistry;
  }

  public static void injectVideoConsultationActivityRequest(
      CyreNixActivity instance, VideoConsultationActivityRequest videoConsultationActivityRequest) {
    instance.videoConsultationActivityRequest = videoConsultationActivityRequest;
  }

  /**
   * Typed on Object, so the stored injector can be used wherever an AndroidInjector<Object> is
   * expected.
   */
  public static void injectAndroidInjector(
      CyreNixActivity instance, DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }
}
