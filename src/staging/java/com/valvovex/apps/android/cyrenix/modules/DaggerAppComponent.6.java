package com.valvovex.apps.android.cyrenix.modules;

import android.content.Context;
import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.CyreNixActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.CyreNixApplication_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables_Factory;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.installable.ModuleInstaller;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.common.rules.helpers.RulesVelocityHelperFactory;
import com.valvovex.apps.android.cyrenix.db.mb.SQLiteLocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.dialogs.TransferPatientDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.TransferPatientDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.TransferPatientDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.TransferPatientDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.helpers.NDHMHelper;
import com.valvovex.apps.android.cyrenix.helpers.NDHMHelper_Factory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.rules.EventRuleApplicationHelper;
import com.valvovex.apps.android.cyrenix.rules.EventRuleApplicationHelper_Factory;
import com.valvovex.apps.android.cyrenix.rules.EventRuleProcessorFactoryHelper;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.impl.MedicalBusinessServiceImpl;
import com.valvovex.apps.android.cyrenix.services.impl.PatientServiceImpl;
import com.valvovex.apps.android.cyrenix.services.impl.UserServiceImpl;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.OutboundSynchronizerRegistry;
import com.valvovex.apps.android.cyrenix.template.DocumentModelFactory;
import com.valvovex.apps.android.cyrenix.template.DocumentModelFactory_Factory;
import com.valvovex.apps.android.cyrenix.velocity.VelocityContextFactory;
import com.valvovex.apps.android.cyrenix.velocity.VelocityContextFactory_Factory;
import com.valvovex.apps.android.cyrenix.velocity.VelocityServiceHelper;
import com.valvovex.apps.android.cyrenix.velocity.VelocityServiceHelper_Factory;
import com.cyrenix.app.db.favorites.sqlite.FavoritesDatabase;
import com.cyrenix.app.db.mp.sqlite.MeasurableParametersDatabase;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;
import com.cyrenix.app.ui.android.activities.common.videoconsultation.VideoConsultationActivity;
import com.cyrenix.app.ui.android.activities.common.videoconsultation.VideoConsultationActivity_MembersInjector;
import com.cyrenix.app.ui.android.di.common.videoconsultation.VideoConsultationFeatureModule_ContributeVideoConsultationActivity;
import com.cyrenix.app.ui.android.dialogs.practitioner.ViewPatientNDHMHealthIDCardDialogFragment;
import com.cyrenix.app.ui.android.dialogs.practitioner.ViewPatientNDHMHealthIDCardDialogFragment_MembersInjector;
import com.cyrenix.app.viewmodels.activities.common.videoconsultation.VideoConsultationActivityViewModel;
import com.cyrenix.app.viewmodels.controllers.common.videoconsultation.LocalParticipantViewController;
import com.cyrenix.app.viewmodels.controllers.common.videoconsultation.LocalParticipantViewController_Factory_Factory;
import com.cyrenix.app.viewmodels.controllers.common.videoconsultation.RemoteParticipantViewController;
import com.cyrenix.app.viewmodels.controllers.common.videoconsultation.RemoteParticipantViewController_Factory_Factory;
import com.cyrenix.app.viewmodels.controllers.helpers.practitioner.PrescriptionLineEditorControllerCoordinator;
import com.cyrenix.app.viewmodels.controllers.helpers.practitioner.PrescriptionLineEditorControllerCoordinator_Factory_Factory;
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController;
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController_Factory_Factory;
import com.cyrenix.app.viewmodels.controllers.practitioner.PrescriptionLineEditorController;
import com.cyrenix.app.viewmodels.controllers.practitioner.PrescriptionLineEditorController_Factory_Factory;
import com.cyrenix.app.viewmodels.dialogs.practitioner.ViewPatientNDHMHealthIDCardDialogViewModel;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionPadMetadataHelper;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionPadMetadataHelper_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * This class implements AppComponent with one Provider field per binding. The nested subcomponent
 * classes are inner classes, so they read these fields directly and share the component's scoped
 * instances.
 */
public final class DaggerAppComponent implements AppComponent {

  private Provider<APIClientService> aPIClientServiceProvider;

  private Provider<CyreNixApplication> applicationProvider;

  private Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  private Provider<DatabasesSynchronizer> databasesSynchronizerProvider;

  private Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private Provider<DocumentModelFactory> documentModelFactoryProvider;

  private Provider<EditNotesActivityRequest> editNotesActivityRequestProvider;

  private Provider<Environments> environmentsProvider;

  private Provider<EventRuleApplicationHelper> eventRuleApplicationHelperProvider;

  private Provider<EventRuleProcessorFactoryHelper> eventRuleProcessorFactoryHelperProvider;

  /**
   * The numeric suffixes only keep the fields apart. The type argument tells which controller's
   * Factory each one holds.
   */
  private Provider<EHREntryFormController.Factory> factoryProvider;

  private Provider<PrescriptionLineEditorController.Factory> factoryProvider2;

  private Provider<PrescriptionLineEditorControllerCoordinator.Factory> factoryProvider3;

  private Provider<LocalParticipantViewController.Factory> factoryProvider4;

  private Provider<RemoteParticipantViewController.Factory> factoryProvider5;

  private Provider<FavoritesDatabase> favoritesDatabaseProvider;

  private Provider<OutboundSynchronizerRegistry.Loader> loaderProvider;

  private Provider<MeasurableParametersDatabase> measurableParametersDatabaseProvider;

  private Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider;

  private Provider<MedicalBusinessServiceImpl> medicalBusinessServiceImplProvider;

  private Provider<NDHMHelper> nDHMHelperProvider;

  private Provider<PatientServiceImpl> patientServiceImplProvider;

  private Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider;

  private Provider<PrescriptionPadMetadataHelper> prescriptionPadMetadataHelperProvider;

  /**
   * The two Scheduler providers share one type. Swapping them at a call site compiles without
   * complaint, so the field name is the only guard.
   */
  private Provider<Scheduler> provideCandidateListAndQuickSelectDataSchedulerProvider;

  private Provider<Context> provideContextProvider;

  private Provider<DisplayStringsKnowledgeBase> provideDisplayStringsKnowledgeBaseProvider;

  /**
   * This is a plain String provider, so nothing in the type stops it from being passed where a
   * different String is expected.
   */
  private Provider<String> provideInstallationCountryProvider;

  private Provider<ModuleInstaller> provideModuleInstallerProvider;

  private Provider<RulesVelocityHelperFactory> provideRulesVelocityHelperFactoryProvider;

  private Provider<TemplateParameter.Evaluator> provideTemplateParameterEvaluatorProvider;

  private Provider<Scheduler> provideViewModelControllerSchedulerProvider;

  private Provider<RequestRegistry> requestRegistryProvider;

  private Provider<SQLiteLocalMedicalBusinessRepository> sQLiteLocalMedicalBusinessRepositoryProvider;

  private Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider;

  private Provider<UserServiceImpl> userServiceImplProvider;

  private Provider<VelocityContextFactory> velocityContextFactoryProvider;

  private Provider<VelocityServiceHelper> velocityServiceHelperProvider;

  private Provider<ViewModelCommonInjectables> viewModelCommonInjectablesProvider;

  /**
   * The application is stored directly rather than behind a provider. Every subcomponent injects
   * this same instance.
   */
  private final CyreNixApplication application;

  /**
   * Each create call keeps the provider references it is given, so a field must be assigned before
   * any later line passes it on. If a field were still null here, the dependent factory would hold
   * null and fail only on its first get(). For that reason eventRuleApplicationHelperProvider
   * comes before viewModelCommonInjectablesProvider, velocityServiceHelperProvider before
   * velocityContextFactoryProvider, and factoryProvider2 before factoryProvider3. The providers
   * this method reads but does not assign must already be set when it runs.
   */
  private void initialize3(AppProvisions provisions, CyreNixApplication application) {
    // DoubleCheck.provider memoizes the first instance and hands the same one back on every later
    // get(), locking so that concurrent callers still share one instance. Wrapping or unwrapping a
    // line changes whether callers share state.
    this.eventRuleApplicationHelperProvider = DoubleCheck.provider(EventRuleApplicationHelper_Factory.create((Provider) patientServiceImplProvider, serviceModelWrapperFactoryProvider));
    // The velocity helpers are left unscoped, a new instance per request
    this.velocityServiceHelperProvider = VelocityServiceHelper_Factory.create(applicationProvider, (Provider) medicalBusinessServiceImplProvider, (Provider) patientServiceImplProvider, cachedMedicalBusinessDataContainerProvider);
    this.velocityContextFactoryProvider = DoubleCheck.provider(VelocityContextFactory_Factory.create(applicationProvider, velocityServiceHelperProvider));
    // This one has no DoubleCheck wrapper, so every get() asks the provisions method for a fresh
    // RulesVelocityHelperFactory.
    this.provideRulesVelocityHelperFactoryProvider = AppProvisions_ProvideRulesVelocityHelperFactoryFactory.create(provisions, applicationProvider, (Provider) medicalBusinessServiceImplProvider, (Provider) patientServiceImplProvider, (Provider) measurableParametersDatabaseProvider);
    // The raw (Provider) casts pass implementation-typed providers where the factory expects other
    // type arguments. The check is unchecked and happens at compile time only, so a wrong provider
    // here fails at runtime with a ClassCastException rather than at build time.
    this.viewModelCommonInjectablesProvider = DoubleCheck.provider(ViewModelCommonInjectables_Factory.create(applicationProvider, environmentsProvider, aPIClientServiceProvider, (Provider) medicalBusinessServiceImplProvider, (Provider) patientServiceImplProvider, (Provider) userServiceImplProvider, provideViewModelControllerSchedulerProvider, databasesSynchronizerProvider, provideModuleInstallerProvider, cachedMedicalBusinessDataContainerProvider, eventRuleProcessorFactoryHelperProvider, eventRuleApplicationHelperProvider, serviceModelWrapperFactoryProvider, velocityContextFactoryProvider, velocityServiceHelperProvider, provideRulesVelocityHelperFactoryProvider));
    this.documentModelFactoryProvider = DoubleCheck.provider(DocumentModelFactory_Factory.create());
    this.provideTemplateParameterEvaluatorProvider = DoubleCheck.provider(AppProvisions_ProvideTemplateParameterEvaluatorFactory.create(provisions, provideContextProvider));
    this.factoryProvider = DoubleCheck.provider(EHREntryFormController_Factory_Factory.create(viewModelCommonInjectablesProvider, (Provider) measurableParametersDatabaseProvider));
    this.nDHMHelperProvider = DoubleCheck.provider(NDHMHelper_Factory.create(provideContextProvider));
    this.prescriptionPadMetadataHelperProvider = DoubleCheck.provider(PrescriptionPadMetadataHelper_Factory.create(provideContextProvider));
    this.provideDisplayStringsKnowledgeBaseProvider = DoubleCheck.provider(AppProvisions_ProvideDisplayStringsKnowledgeBaseFactory.create(provisions, provideContextProvider));
    this.provideCandidateListAndQuickSelectDataSchedulerProvider = DoubleCheck.provider(AppProvisions_ProvideCandidateListAndQuickSelectDataSchedulerFactory.create(provisions));
    this.factoryProvider2 = DoubleCheck.provider(PrescriptionLineEditorController_Factory_Factory.create(applicationProvider, provideDisplayStringsKnowledgeBaseProvider, prescriptionPadMetadataHelperProvider, (Provider) favoritesDatabaseProvider, provideCandidateListAndQuickSelectDataSchedulerProvider));
    this.factoryProvider3 = DoubleCheck.provider(PrescriptionLineEditorControllerCoordinator_Factory_Factory.create(applicationProvider, prescriptionPadMetadataHelperProvider, (Provider) favoritesDatabaseProvider, provideDisplayStringsKnowledgeBaseProvider, factoryProvider2));
    this.factoryProvider4 = DoubleCheck.provider(LocalParticipantViewController_Factory_Factory.create(applicationProvider));
    this.factoryProvider5 = DoubleCheck.provider(RemoteParticipantViewController_Factory_Factory.create(applicationProvider));
  }

  /**
   * The value returned by injectCyreNixApplication is not used. The call exists for its side
   * effects on the passed instance.
   */
  @Override
  public void inject(CyreNixApplication application) {
    injectCyreNixApplication(application);
  }

  private CyreNixApplication injectCyreNixApplication(CyreNixApplication instance) {
    CyreNixApplication_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    // DoubleCheck.lazy defers creation until the application first calls get() on the Lazy, so
    // inject() itself builds none of these objects. Repeated get() calls on one Lazy return the
    // same object. Over a DoubleCheck provider that is also the component-wide instance.
    CyreNixApplication_MembersInjector.injectOutboundSynchronizerRegistryLoader(instance, DoubleCheck.lazy(loaderProvider));
    CyreNixApplication_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, DoubleCheck.lazy(medicalBusinessDataSynchronizerProvider));
    CyreNixApplication_MembersInjector.injectEnvironments(instance, DoubleCheck.lazy(environmentsProvider));
    CyreNixApplication_MembersInjector.injectInstallationCountry(instance, DoubleCheck.lazy(provideInstallationCountryProvider));
    return instance;
  }

  private final class VideoConsultationActivitySubcomponentImpl implements VideoConsultationFeatureModule_ContributeVideoConsultationActivity.VideoConsultationActivitySubcomponent {
    /**
     * The activity is not stored. It is only null-checked in the factory, so this subcomponent
     * does not depend on it after construction.
     */
    private VideoConsultationActivitySubcomponentImpl(VideoConsultationActivity activity) {
    }

    /**
     * A new view model Factory is built on every injection. The ViewModelCommonInjectables inside
     * it comes from a DoubleCheck provider and is therefore shared across all of them.
     */
    private VideoConsultationActivityViewModel.Factory getVideoConsultationActivityViewModelFactory() {
      return new VideoConsultationActivityViewModel.Factory(viewModelCommonInjectablesProvider.get());
    }

    @Override
    public void inject(VideoConsultationActivity activity) {
      injectVideoConsultationActivity(activity);
    }

    /**
     * Members are injected in class-hierarchy order: the CyreNixActivity fields first, then
     * CyreNixActivityWithVMSupport, then the activity's own view model factory. Each get() is
     * resolved now, at injection time, not when the field is first used.
     */
    private VideoConsultationActivity injectVideoConsultationActivity(VideoConsultationActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      VideoConsultationActivity_MembersInjector.injectViewModelFactory(instance, getVideoConsultationActivityViewModelFactory());
      return instance;
    }
  }

  private final class VideoConsultationActivitySubcomponentFactory implements VideoConsultationFeatureModule_ContributeVideoConsultationActivity.VideoConsultationActivitySubcomponent.Factory {
    @Override
    public VideoConsultationFeatureModule_ContributeVideoConsultationActivity.VideoConsultationActivitySubcomponent create(VideoConsultationActivity activity) {
      // checkNotNull throws NullPointerException here, so a null activity fails at creation rather
      // than during inject.
      Preconditions.checkNotNull(activity);
      return new VideoConsultationActivitySubcomponentImpl(activity);
    }
  }

  private final class ViewPatientNDHMHealthIDCardDialogFragmentSubcomponentImpl implements AppContributions_ContributeViewPatientNDHMHealthIDCardDialogFragment.ViewPatientNDHMHealthIDCardDialogFragmentSubcomponent {
    private ViewPatientNDHMHealthIDCardDialogFragmentSubcomponentImpl(ViewPatientNDHMHealthIDCardDialogFragment fragment) {
    }

    private ViewPatientNDHMHealthIDCardDialogViewModel.Factory getViewPatientNDHMHealthIDCardDialogViewModelFactory() {
      // This factory receives only the application. The dialog's view model gets no other bindings
      // from this component.
      return new ViewPatientNDHMHealthIDCardDialogViewModel.Factory(application);
    }

    @Override
    public void inject(ViewPatientNDHMHealthIDCardDialogFragment fragment) {
      injectViewPatientNDHMHealthIDCardDialogFragment(fragment);
    }

    private ViewPatientNDHMHealthIDCardDialogFragment injectViewPatientNDHMHealthIDCardDialogFragment(
        ViewPatientNDHMHealthIDCardDialogFragment instance) {
      // The base-class fields are injected before the fragment's own view model factory, the same
      // order used for activities.
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      ViewPatientNDHMHealthIDCardDialogFragment_MembersInjector.injectViewModelFactory(instance, getViewPatientNDHMHealthIDCardDialogViewModelFactory());
      return instance;
    }
  }

  private final class ViewPatientNDHMHealthIDCardDialogFragmentSubcomponentFactory implements AppContributions_ContributeViewPatientNDHMHealthIDCardDialogFragment.ViewPatientNDHMHealthIDCardDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeViewPatientNDHMHealthIDCardDialogFragment.ViewPatientNDHMHealthIDCardDialogFragmentSubcomponent create(ViewPatientNDHMHealthIDCardDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ViewPatientNDHMHealthIDCardDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class TransferPatientDialogFragmentSubcomponentImpl implements AppContributions_ContributeTransferPatientDialogFragment.TransferPatientDialogFragmentSubcomponent {
    private TransferPatientDialogFragmentSubcomponentImpl(TransferPatientDialogFragment fragment) {
    }

    /**
     * newInstance takes already-resolved objects, not providers. The service and cache container
     * are fixed when the fragment is injected, and later changes to those providers do not reach
     * this factory.
     */
    private TransferPatientDialogViewModel.Factory getTransferPatientDialogViewModelFactory() {
      return TransferPatientDialogViewModel_Factory_Factory.newInstance(application, medicalBusinessServiceImplProvider.get(), cachedMedicalBusinessDataContainerProvider.get());
    }

    @Override
    public void inject(TransferPatientDialogFragment fragment) {
      injectTransferPatientDialogFragment(fragment);
    }

    private TransferPatientDialogFragment injectTransferPatientDialogFragment(TransferPatientDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      TransferPatientDialogFragment_MembersInjector.injectViewModelFactory(instance, getTransferPatientDialogViewModelFactory());
      return instance;
    }
  }

  private final class TransferPatientDialogFragmentSubcomponentFactory implements AppContributions_ContributeTransferPatientDialogFragment.TransferPatientDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeTransferPatientDialogFragment.TransferPatientDialogFragmentSubcomponent create(TransferPatientDialogFragment fragment) {
      // A null fragment is rejected here with a NullPointerException before a subcomponent is
      // built.
      Preconditions.checkNotNull(fragment);
      return new TransferPatientDialogFragmentSubcomponentImpl(fragment);
    }
  }
}
