/*
 * Fills the injected fields of an AppointmentsActivity for Dagger from fourteen providers. The
 * constructor and create only store the providers, and nothing is resolved until injectMembers
 * runs. injectMembers calls get on each provider once per injection and passes the value to the
 * static inject method of the class that declares the field. Twelve fields belong to
 * CyreNixActivity, one to CyreNixActivityWithVMSupport, and one, viewModelFactory, to this
 * activity. Because the providers are asked again on every call, whether an injected instance is
 * shared or new depends on each provider.
 */
package com.valvovex.apps.android.cyrenix.activities;

import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.CyreNixActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.external.VideoConsultationActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.AppointmentsActivityViewModel;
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

public final class AppointmentsActivity_MembersInjector implements MembersInjector<AppointmentsActivity> {
  /**
   * Providers are stored instead of values, so each injection receives whatever the provider
   * supplies at that moment.
   */
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<Environments> environmentsProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<APIClientService> apiClientServiceProvider;

  private final Provider<CachedMedicalBusinessDataContainer>
      cachedMedicalBusinessDataContainerProvider;

  private final Provider<LocalMedicalBusinessRepository> medicalBusinessRepositoryProvider;

  private final Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider;

  private final Provider<EditNotesActivityRequest> editNotesActivityRequestProvider;

  private final Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider;

  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<VideoConsultationActivityRequest> videoConsultationActivityRequestProvider;

  /**
   * Supplies the dispatching injector set on the activity, typed for Object so it can serve any
   * injectable type.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  /**
   * This is the only provider for a field declared on AppointmentsActivity itself. The others feed
   * base-class fields.
   */
  private final Provider<AppointmentsActivityViewModel.Factory> viewModelFactoryProvider;

  /**
   * The constructor only assigns fields and never calls get, so building the injector resolves no
   * dependency. The parameters are positional, so a caller has to pass them in the same order as
   * create.
   */
  public AppointmentsActivity_MembersInjector(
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
      Provider<AppointmentsActivityViewModel.Factory> viewModelFactoryProvider) {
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
   * Static factory with the same fourteen positional parameters as the constructor. It adds
   * nothing beyond construction.
   */
  public static MembersInjector<AppointmentsActivity> create(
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
      Provider<AppointmentsActivityViewModel.Factory> viewModelFactoryProvider) {
    return new AppointmentsActivity_MembersInjector(appProvider, environmentsProvider, medicalBusinessServiceProvider, apiClientServiceProvider, cachedMedicalBusinessDataContainerProvider, medicalBusinessRepositoryProvider, medicalBusinessDataSynchronizerProvider, editNotesActivityRequestProvider, prescriptionPadActivityRequestProvider, requestRegistryProvider, videoConsultationActivityRequestProvider, androidInjectorProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AppointmentsActivity instance) {
    // Base-class fields are set first, followed by the intermediate class's field and then this
    // activity's own field. Each provider's get runs here, at injection time, so a provider that
    // fails makes injectMembers fail before any later field is set.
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
    // This field belongs to CyreNixActivityWithVMSupport, which sits between CyreNixActivity and
    // this activity.
    CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    // Sets the field that getViewModelFactory returns to the base class.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigning the field directly works because viewModelFactory has package access and this class
   * is in the same package. Being public and static, the method can also set the field on an
   * instance outside injectMembers.
   */
  public static void injectViewModelFactory(AppointmentsActivity instance,
      AppointmentsActivityViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
