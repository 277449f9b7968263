/*
 * Copies fourteen dependencies from Dagger providers into a DocumentPreviewActivity. The
 * constructor and create only store the providers; no value is resolved until injectMembers, which
 * calls get on each provider once per call and hands the result to a static setter on the injector
 * of the class that declares the field. Because get runs on every injection, a new or shared
 * instance per activity depends on each provider's scope. Fields must be injected before the
 * activity uses any of them.
 */
package com.valvovex.apps.android.cyrenix.activities;

import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.CyreNixActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.external.VideoConsultationActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentPreviewActivityViewModel;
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
 * Fills every injected field of DocumentPreviewActivity. Twelve are declared on CyreNixActivity,
 * one on CyreNixActivityWithVMSupport, and viewModelFactory on the activity itself.
 */
public final class DocumentPreviewActivity_MembersInjector implements MembersInjector<DocumentPreviewActivity> {
  /**
   * Each provider field feeds exactly one injected field of the activity and is read only inside
   * injectMembers.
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
   * Typed on Object so one dispatching injector can serve whatever the activity hands it to
   * inject.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Feeds the one field declared on CyreNixActivityWithVMSupport.
   */
  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  /**
   * The only provider for a field declared on DocumentPreviewActivity itself, written by
   * injectViewModelFactory below.
   */
  private final Provider<DocumentPreviewActivityViewModel.Factory> viewModelFactoryProvider;

  /**
   * Stores the providers without checking them for null; a null provider surfaces only when
   * injectMembers calls get on it.
   */
  public DocumentPreviewActivity_MembersInjector(Provider<CyreNixApplication> appProvider,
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
      Provider<DocumentPreviewActivityViewModel.Factory> viewModelFactoryProvider) {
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
   * Takes the providers in the same order as the constructor; every parameter has a distinct type,
   * so a misplaced argument fails to compile instead of wiring the wrong dependency.
   */
  public static MembersInjector<DocumentPreviewActivity> create(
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
      Provider<DocumentPreviewActivityViewModel.Factory> viewModelFactoryProvider) {
    return new DocumentPreviewActivity_MembersInjector(appProvider, environmentsProvider, medicalBusinessServiceProvider, apiClientServiceProvider, cachedMedicalBusinessDataContainerProvider, medicalBusinessRepositoryProvider, medicalBusinessDataSynchronizerProvider, editNotesActivityRequestProvider, prescriptionPadActivityRequestProvider, requestRegistryProvider, videoConsultationActivityRequestProvider, androidInjectorProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  /**
   * The order follows the class hierarchy: CyreNixActivity fields, then the
   * CyreNixActivityWithVMSupport field, then the activity's own field.
   */
  @Override
  public void injectMembers(DocumentPreviewActivity instance) {
    // Each line resolves one provider and assigns the value immediately, so an exception from one
    // provider leaves the fields before it set and the ones after it unset.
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
    // The dispatching injector is set before the activity's own field, so by the time
    // viewModelFactory is assigned every inherited dependency is already present.
    CyreNixActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // This field lives on CyreNixActivityWithVMSupport, not CyreNixActivity, so it goes through that
    // class's injector.
    CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    // Written last; the view-model factory is the only dependency typed to this activity.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Public static so injectMembers and any direct caller share one place that writes the field; it
   * accepts the factory as given, including null.
   */
  public static void injectViewModelFactory(DocumentPreviewActivity instance,
      DocumentPreviewActivityViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
