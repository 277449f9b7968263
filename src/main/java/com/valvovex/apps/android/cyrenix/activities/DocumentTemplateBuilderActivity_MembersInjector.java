/*
 * Holds one Provider for each dependency of the template builder activity and, when injectMembers
 * runs, asks each provider once for a value and writes it into the activity. The twelve values at
 * the start go through CyreNixActivity_MembersInjector's static setters, one dialog registry goes
 * through CyreNixActivityWithVMSupport_MembersInjector, and the last three go through this class's
 * own static setters. The constructor and create only store the providers, so no provider is
 * called until injectMembers runs.
 */
package com.valvovex.apps.android.cyrenix.activities;

import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.CyreNixActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.external.VideoConsultationActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Fills the fields the activity inherits from CyreNixActivity and CyreNixActivityWithVMSupport, then
 * its own fields. injectMembers must run before the activity reads any of them.
 */
public final class DocumentTemplateBuilderActivity_MembersInjector implements MembersInjector<DocumentTemplateBuilderActivity> {
  /**
   * Each provider field is read only in injectMembers, and its get is called once per injected
   * activity.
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

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<DocumentTemplateBuilderActivityViewModel.Factory> viewModelFactoryProvider;

  private final Provider<TemplateParameter.Evaluator> templateParameterEvaluatorProvider;

  /**
   * This is a second DialogFactoryRegistry provider, for the field declared on this activity. The
   * first one fills the field inherited from CyreNixActivityWithVMSupport. They may or may not
   * yield the same instance.
   */
  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider2;

  /**
   * Parameter order matters: the two DialogFactoryRegistry providers share a type, so swapping
   * them would still compile but would feed each field from the other's source.
   */
  public DocumentTemplateBuilderActivity_MembersInjector(Provider<CyreNixApplication> appProvider,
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
      Provider<DocumentTemplateBuilderActivityViewModel.Factory> viewModelFactoryProvider,
      Provider<TemplateParameter.Evaluator> templateParameterEvaluatorProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider2) {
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
    this.templateParameterEvaluatorProvider = templateParameterEvaluatorProvider;
    this.dialogFactoryRegistryProvider2 = dialogFactoryRegistryProvider2;
  }

  /**
   * A static factory with the same positional parameter list as the constructor; the argument
   * order in the call below must stay aligned with it.
   */
  public static MembersInjector<DocumentTemplateBuilderActivity> create(Provider<CyreNixApplication> appProvider,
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
      Provider<DocumentTemplateBuilderActivityViewModel.Factory> viewModelFactoryProvider,
      Provider<TemplateParameter.Evaluator> templateParameterEvaluatorProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider2) {
    return new DocumentTemplateBuilderActivity_MembersInjector(appProvider, environmentsProvider, medicalBusinessServiceProvider, apiClientServiceProvider, cachedMedicalBusinessDataContainerProvider, medicalBusinessRepositoryProvider, medicalBusinessDataSynchronizerProvider, editNotesActivityRequestProvider, prescriptionPadActivityRequestProvider, requestRegistryProvider, videoConsultationActivityRequestProvider, androidInjectorProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider, templateParameterEvaluatorProvider, dialogFactoryRegistryProvider2);
  }

  @Override
  public void injectMembers(DocumentTemplateBuilderActivity instance) {
    // One get per provider per activity; if a provider returns a new object on every call, each
    // activity receives its own instance.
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
    // This registry fills the field declared on CyreNixActivityWithVMSupport, not the one declared
    // on this activity.
    CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    // The activity's own fields are set last, after all base-class fields have been filled.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectTemplateParameterEvaluator(instance, templateParameterEvaluatorProvider.get());
    // This sets the activity's own dialogFactoryRegistry field. It is separate from the one set
    // through CyreNixActivityWithVMSupport_MembersInjector above.
    injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider2.get());
  }

  /**
   * Being public and static, these setters let a caller assign one field directly with a ready
   * value; each is a plain assignment with no null check.
   */
  public static void injectViewModelFactory(DocumentTemplateBuilderActivity instance,
      DocumentTemplateBuilderActivityViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Sets the activity's own evaluator field, separate from the one the parameters dialog fragment
   * receives through its own injector.
   */
  public static void injectTemplateParameterEvaluator(DocumentTemplateBuilderActivity instance,
      TemplateParameter.Evaluator templateParameterEvaluator) {
    instance.templateParameterEvaluator = templateParameterEvaluator;
  }

  /**
   * Same method name as the CyreNixActivityWithVMSupport_MembersInjector setter, but it writes the
   * field declared on DocumentTemplateBuilderActivity and takes that activity type.
   */
  public static void injectDialogFactoryRegistry(DocumentTemplateBuilderActivity instance,
      DialogFactoryRegistry dialogFactoryRegistry) {
    instance.dialogFactoryRegistry = dialogFactoryRegistry;
  }
}
