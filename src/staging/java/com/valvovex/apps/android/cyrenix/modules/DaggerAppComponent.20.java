package com.valvovex.apps.android.cyrenix.modules;
import com.valvovex.apps.android.cyrenix.ChooseMedicalBusinessEmployeeActivity;
import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.CyreNixActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.DocumentPreviewActivity;
import com.valvovex.apps.android.cyrenix.activities.DocumentPreviewActivity_ChooseTemplateDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.DocumentPreviewActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.DocumentTemplateBuilderActivity;
import com.valvovex.apps.android.cyrenix.activities.DocumentTemplateBuilderActivity_EditTemplateParametersDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.DocumentTemplateBuilderActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.DocumentTemplateBuilderActivity_OpenTemplateDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.DocumentTemplateBuilderActivity_TemplateNameDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentPreviewActivityViewModel;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.db.mb.SQLiteLocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.impl.MedicalBusinessServiceImpl;
import com.valvovex.apps.android.cyrenix.services.impl.PatientServiceImpl;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;
import com.valvovex.apps.android.cyrenix.template.DocumentModelFactory;
import com.valvovex.apps.android.cyrenix.views.controllers.DocumentPreviewViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.DocumentPreviewViewController_Factory_Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Generated injector subcomponents for the template builder, document preview and employee
 * chooser activities and their dialog fragments, which wire their members from the shared
 * providers.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * The application is held directly rather than through a provider, so every injection and every
   * view-model factory here receives this same object.
   */
  private final CyreNixApplication application;

  /**
   * The provider fields are not final and are dereferenced on every injection. All of them must be
   * assigned before the first subcomponent injects anything, or get() fails with a
   * NullPointerException.
   */
  private Provider<Environments> environmentsProvider;

  private Provider<TemplateParameter.Evaluator> provideTemplateParameterEvaluatorProvider;

  private Provider<RequestRegistry> requestRegistryProvider;

  private Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private Provider<MedicalBusinessServiceImpl> medicalBusinessServiceImplProvider;

  private Provider<PatientServiceImpl> patientServiceImplProvider;

  private Provider<APIClientService> aPIClientServiceProvider;

  private Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  private Provider<SQLiteLocalMedicalBusinessRepository> sQLiteLocalMedicalBusinessRepositoryProvider;

  private Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider;

  private Provider<EditNotesActivityRequest> editNotesActivityRequestProvider;

  private Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider;

  private Provider<DocumentModelFactory> documentModelFactoryProvider;

  private Provider<ViewModelCommonInjectables> viewModelCommonInjectablesProvider;

  private final class AC_CDTBA_ETPDF_EditTemplateParametersDialogFragmentSubcomponentFactory
      implements AppContributions_ContributeDocumentTemplateBuilderActivity_EditTemplateParametersDialogFragment
              .EditTemplateParametersDialogFragmentSubcomponent
          .Factory {
    @Override
    public AppContributions_ContributeDocumentTemplateBuilderActivity_EditTemplateParametersDialogFragment
            .EditTemplateParametersDialogFragmentSubcomponent
        create(
            DocumentTemplateBuilderActivity.EditTemplateParametersDialogFragment instance) {
      // A null fragment is rejected here with a NullPointerException before any subcomponent
      // exists. Apart from this check, the instance is not used, because the Impl constructor
      // ignores it.
      Preconditions.checkNotNull(instance);
      return new AC_CDTBA_ETPDF_EditTemplateParametersDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class AC_CDTBA_ETPDF_EditTemplateParametersDialogFragmentSubcomponentImpl
      implements AppContributions_ContributeDocumentTemplateBuilderActivity_EditTemplateParametersDialogFragment
              .EditTemplateParametersDialogFragmentSubcomponent {
    /**
     * The instance is not stored. inject() works only on the fragment passed to it, which need not
     * be the one given to create().
     */
    private AC_CDTBA_ETPDF_EditTemplateParametersDialogFragmentSubcomponentImpl(
        DocumentTemplateBuilderActivity.EditTemplateParametersDialogFragment instance) {}

    @Override
    public void inject(
        DocumentTemplateBuilderActivity.EditTemplateParametersDialogFragment fragment) {
      injectEditTemplateParametersDialogFragment(fragment);
    }

    /**
     * The same instance that was passed in is returned; inject() ignores the result.
     */
    private DocumentTemplateBuilderActivity.EditTemplateParametersDialogFragment
        injectEditTemplateParametersDialogFragment(
            DocumentTemplateBuilderActivity.EditTemplateParametersDialogFragment instance) {
      // This fragment receives only the evaluator; none of the ExtendedDialogFragmentBase members
      // are assigned, unlike the other dialog fragments here.
      DocumentTemplateBuilderActivity_EditTemplateParametersDialogFragment_MembersInjector
          .injectTemplateParameterEvaluator(
              instance, DaggerAppComponent.this.provideTemplateParameterEvaluatorProvider.get());
      return instance;
    }
  }

  private final class OpenTemplateDialogFragmentSubcomponentFactory
      implements AppContributions_ContributeDocumentTemplateBuilderActivity_OpenTemplateDialogFragment
              .OpenTemplateDialogFragmentSubcomponent
          .Factory {
    @Override
    public AppContributions_ContributeDocumentTemplateBuilderActivity_OpenTemplateDialogFragment
            .OpenTemplateDialogFragmentSubcomponent
        create(DocumentTemplateBuilderActivity.OpenTemplateDialogFragment instance) {
      // A null fragment fails here with a NullPointerException, so a subcomponent is never built
      // for a null fragment.
      Preconditions.checkNotNull(instance);
      return new OpenTemplateDialogFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * The instance passed to the constructor is dropped. Each inject call acts on its own argument.
   */
  private final class OpenTemplateDialogFragmentSubcomponentImpl
      implements AppContributions_ContributeDocumentTemplateBuilderActivity_OpenTemplateDialogFragment
              .OpenTemplateDialogFragmentSubcomponent {
    private OpenTemplateDialogFragmentSubcomponentImpl(
        DocumentTemplateBuilderActivity.OpenTemplateDialogFragment instance) {}

    @Override
    public void inject(DocumentTemplateBuilderActivity.OpenTemplateDialogFragment fragment) {
      injectOpenTemplateDialogFragment(fragment);
    }

    private DocumentTemplateBuilderActivity.OpenTemplateDialogFragment
        injectOpenTemplateDialogFragment(
            DocumentTemplateBuilderActivity.OpenTemplateDialogFragment instance) {
      // The ExtendedDialogFragmentBase members go in before the fragment's own view-model factory,
      // which matches the supertype-first order.
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(
          instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(
          instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      DocumentTemplateBuilderActivity_OpenTemplateDialogFragment_MembersInjector.injectViewModelFactory(
          instance, getOpenTemplateDialogViewModelFactory());
      return instance;
    }

    /**
     * This view-model factory takes only the application, not the common injectables used by the
     * activity view models. A new one is built on every injection.
     */
    private DocumentTemplateBuilderActivityViewModel.OpenTemplateDialogViewModel.Factory
        getOpenTemplateDialogViewModelFactory() {
      return new DocumentTemplateBuilderActivityViewModel.OpenTemplateDialogViewModel.Factory(
          DaggerAppComponent.this.application);
    }
  }

  private final class TemplateNameDialogFragmentSubcomponentFactory
      implements AppContributions_ContributeDocumentTemplateBuilderActivity_TemplateNameDialogFragment
              .TemplateNameDialogFragmentSubcomponent
          .Factory {
    @Override
    public AppContributions_ContributeDocumentTemplateBuilderActivity_TemplateNameDialogFragment
            .TemplateNameDialogFragmentSubcomponent
        create(DocumentTemplateBuilderActivity.TemplateNameDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new TemplateNameDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class TemplateNameDialogFragmentSubcomponentImpl
      implements AppContributions_ContributeDocumentTemplateBuilderActivity_TemplateNameDialogFragment
              .TemplateNameDialogFragmentSubcomponent {
    private TemplateNameDialogFragmentSubcomponentImpl(
        DocumentTemplateBuilderActivity.TemplateNameDialogFragment instance) {}

    @Override
    public void inject(DocumentTemplateBuilderActivity.TemplateNameDialogFragment fragment) {
      injectTemplateNameDialogFragment(fragment);
    }

    /**
     * Same order as the other dialog fragments: the ExtendedDialogFragmentBase registries are set
     * first, then the fragment's view-model factory.
     */
    private DocumentTemplateBuilderActivity.TemplateNameDialogFragment
        injectTemplateNameDialogFragment(
            DocumentTemplateBuilderActivity.TemplateNameDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(
          instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(
          instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      DocumentTemplateBuilderActivity_TemplateNameDialogFragment_MembersInjector.injectViewModelFactory(
          instance, getTemplateNameDialogViewModelFactory());
      return instance;
    }
  }

  private final class DocumentTemplateBuilderActivitySubcomponentFactory
      implements AppContributions_ContributeDocumentTemplateBuilderActivity
              .DocumentTemplateBuilderActivitySubcomponent
          .Factory {
    @Override
    public AppContributions_ContributeDocumentTemplateBuilderActivity
            .DocumentTemplateBuilderActivitySubcomponent
        create(DocumentTemplateBuilderActivity instance) {
      Preconditions.checkNotNull(instance);
      return new DocumentTemplateBuilderActivitySubcomponentImpl(instance);
    }
  }

  /**
   * The instance passed to the constructor is dropped. Only the activity given to inject() is
   * populated.
   */
  private final class DocumentTemplateBuilderActivitySubcomponentImpl
      implements AppContributions_ContributeDocumentTemplateBuilderActivity
          .DocumentTemplateBuilderActivitySubcomponent {
    private DocumentTemplateBuilderActivitySubcomponentImpl(
        DocumentTemplateBuilderActivity instance) {}

    @Override
    public void inject(DocumentTemplateBuilderActivity activity) {
      injectDocumentTemplateBuilderActivity(activity);
    }

    /**
     * Members are assigned supertype first: the CyreNixActivity fields, then the
     * CyreNixActivityWithVMSupport field, then the activity's own fields. Anything assigned in the
     * base classes is therefore already set when the subclass members are assigned.
     */
    private DocumentTemplateBuilderActivity injectDocumentTemplateBuilderActivity(
        DocumentTemplateBuilderActivity instance) {
      // This block of CyreNixActivity members is the same as the one in the preview activity
      // subcomponent. A change to the injected members of CyreNixActivity has to be made in both
      // places.
      CyreNixActivity_MembersInjector.injectApp(
          instance, DaggerAppComponent.this.application);
      CyreNixActivity_MembersInjector.injectEnvironments(
          instance, DaggerAppComponent.this.environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(
          instance, DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(
          instance, DaggerAppComponent.this.aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(
          instance, DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(
          instance, DaggerAppComponent.this.sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(
          instance, DaggerAppComponent.this.medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(
          instance, DaggerAppComponent.this.editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(
          instance, DaggerAppComponent.this.prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(
          instance, DaggerAppComponent.this.requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(
          instance, DaggerAppComponent.this.getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfObject());
      // This field belongs to CyreNixActivityWithVMSupport, so it is set after all CyreNixActivity
      // members and before the activity's own view-model factory.
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(
          instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      // A fresh view-model factory is built on every injection instead of being kept by the
      // component. A recreated activity gets a new factory that wraps whatever the
      // common-injectables provider returns at that moment.
      DocumentTemplateBuilderActivity_MembersInjector.injectViewModelFactory(
          instance, getDocumentTemplateBuilderActivityViewModelFactory());
      DocumentTemplateBuilderActivity_MembersInjector.injectTemplateParameterEvaluator(
          instance, DaggerAppComponent.this.provideTemplateParameterEvaluatorProvider.get());
      // The dialog factory registry is assigned a second time here, through the activity's own
      // injector, after the CyreNixActivityWithVMSupport assignment above. Both values come from
      // the same provider, so whether they are one object depends on that provider's scope.
      DocumentTemplateBuilderActivity_MembersInjector.injectDialogFactoryRegistry(
          instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      return instance;
    }

    /**
     * A new factory is created on each call, wrapping the current result of the common-injectables
     * provider.
     */
    private DocumentTemplateBuilderActivityViewModel.Factory
        getDocumentTemplateBuilderActivityViewModelFactory() {
      return new DocumentTemplateBuilderActivityViewModel.Factory(
          DaggerAppComponent.this.viewModelCommonInjectablesProvider.get());
    }
  }

  private final class DocumentPreviewActivitySubcomponentFactory
      implements AppContributions_ContributeDocumentPreviewActivity
              .DocumentPreviewActivitySubcomponent
          .Factory {
    @Override
    public AppContributions_ContributeDocumentPreviewActivity
            .DocumentPreviewActivitySubcomponent
        create(DocumentPreviewActivity instance) {
      Preconditions.checkNotNull(instance);
      return new DocumentPreviewActivitySubcomponentImpl(instance);
    }
  }

  /**
   * The instance passed to the constructor is dropped. Only the activity given to inject() is
   * populated.
   */
  private final class DocumentPreviewActivitySubcomponentImpl
      implements AppContributions_ContributeDocumentPreviewActivity
          .DocumentPreviewActivitySubcomponent {
    private DocumentPreviewActivitySubcomponentImpl(DocumentPreviewActivity instance) {}

    @Override
    public void inject(DocumentPreviewActivity activity) {
      injectDocumentPreviewActivity(activity);
    }

    /**
     * Members are assigned supertype first, ending with the view-model factory. Unlike the
     * template builder, the evaluator and dialog registry are not injected again at the subclass
     * level.
     */
    private DocumentPreviewActivity injectDocumentPreviewActivity(
        DocumentPreviewActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(
          instance, DaggerAppComponent.this.application);
      CyreNixActivity_MembersInjector.injectEnvironments(
          instance, DaggerAppComponent.this.environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(
          instance, DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(
          instance, DaggerAppComponent.this.aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(
          instance, DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(
          instance, DaggerAppComponent.this.sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(
          instance, DaggerAppComponent.this.medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(
          instance, DaggerAppComponent.this.editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(
          instance, DaggerAppComponent.this.prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(
          instance, DaggerAppComponent.this.requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(
          instance, DaggerAppComponent.this.getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfObject());
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(
          instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      // The view-model factory, and the controller factory inside it, are rebuilt on every
      // injection.
      DocumentPreviewActivity_MembersInjector.injectViewModelFactory(
          instance, getDocumentPreviewActivityViewModelFactory());
      return instance;
    }

    /**
     * Every provider is read when this runs, so each preview activity injection gets a controller
     * factory built from the current provider results. The argument order must follow the
     * parameter order of newInstance: document model factory, application, medical business
     * service, patient service, evaluator.
     */
    private DocumentPreviewViewController.Factory getDocumentPreviewViewControllerFactory() {
      return DocumentPreviewViewController_Factory_Factory.newInstance(
          DaggerAppComponent.this.documentModelFactoryProvider.get(),
          DaggerAppComponent.this.application,
          DaggerAppComponent.this.medicalBusinessServiceImplProvider.get(),
          DaggerAppComponent.this.patientServiceImplProvider.get(),
          DaggerAppComponent.this.provideTemplateParameterEvaluatorProvider.get());
    }

    /**
     * The controller factory is built first and then passed, with the common injectables, into the
     * view-model factory. Both factories are new objects on every injection.
     */
    private DocumentPreviewActivityViewModel.Factory getDocumentPreviewActivityViewModelFactory() {
      return new DocumentPreviewActivityViewModel.Factory(
          DaggerAppComponent.this.viewModelCommonInjectablesProvider.get(),
          getDocumentPreviewViewControllerFactory());
    }
  }

  private final class ChooseTemplateDialogFragmentSubcomponentFactory
      implements AppContributions_ContributeDocumentPreviewActivity_ChooseTemplateDialogFragment
              .ChooseTemplateDialogFragmentSubcomponent
          .Factory {
    @Override
    public AppContributions_ContributeDocumentPreviewActivity_ChooseTemplateDialogFragment
            .ChooseTemplateDialogFragmentSubcomponent
        create(DocumentPreviewActivity.ChooseTemplateDialogFragment instance) {
      // A null fragment fails here with a NullPointerException before a subcomponent is created.
      Preconditions.checkNotNull(instance);
      return new ChooseTemplateDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class ChooseTemplateDialogFragmentSubcomponentImpl
      implements AppContributions_ContributeDocumentPreviewActivity_ChooseTemplateDialogFragment
              .ChooseTemplateDialogFragmentSubcomponent {
    private ChooseTemplateDialogFragmentSubcomponentImpl(
        DocumentPreviewActivity.ChooseTemplateDialogFragment instance) {}

    @Override
    public void inject(DocumentPreviewActivity.ChooseTemplateDialogFragment fragment) {
      injectChooseTemplateDialogFragment(fragment);
    }

    /**
     * The ExtendedDialogFragmentBase registries are set before the fragment's own view-model
     * factory.
     */
    private DocumentPreviewActivity.ChooseTemplateDialogFragment injectChooseTemplateDialogFragment(
        DocumentPreviewActivity.ChooseTemplateDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(
          instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(
          instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      DocumentPreviewActivity_ChooseTemplateDialogFragment_MembersInjector.injectViewModelFactory(
          instance, getChooseTemplateDialogViewModelFactory());
      return instance;
    }

    /**
     * This view-model factory depends only on the application. A new one is built on every
     * injection.
     */
    private DocumentPreviewActivityViewModel.ChooseTemplateDialogViewModel.Factory
        getChooseTemplateDialogViewModelFactory() {
      return new DocumentPreviewActivityViewModel.ChooseTemplateDialogViewModel.Factory(
          DaggerAppComponent.this.application);
    }
  }

  /**
   * The instance passed to the constructor is not stored. inject() acts only on the activity
   * passed to it.
   */
  private final class ChooseMedicalBusinessEmployeeActivitySubcomponentImpl
      implements AppContributions_ContributeChooseMedicalBusinessEmployeeActivity
          .ChooseMedicalBusinessEmployeeActivitySubcomponent {
    private ChooseMedicalBusinessEmployeeActivitySubcomponentImpl(
        ChooseMedicalBusinessEmployeeActivity instance) {}

    @Override
    public void inject(ChooseMedicalBusinessEmployeeActivity activity) {
      injectChooseMedicalBusinessEmployeeActivity(activity);
    }

  }
}
