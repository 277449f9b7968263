package com.valvovex.apps.android.cyrenix.modules;
import com.valvovex.apps.android.cyrenix.EditOrderActivity;
import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.ForgotPasswordActivity;
import com.valvovex.apps.android.cyrenix.HandshakeTokenPresenterActivity;
import com.valvovex.apps.android.cyrenix.CyreNixActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.DocumentTemplateBuilderActivity;
import com.valvovex.apps.android.cyrenix.activities.EncounterPresetsActivity;
import com.valvovex.apps.android.cyrenix.activities.EncounterPresetsActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.EncounterPresetsActivityViewModel;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.db.mb.SQLiteLocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.impl.MedicalBusinessServiceImpl;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;
import com.cyrenix.app.db.mp.sqlite.MeasurableParametersDatabase;
import com.cyrenix.app.db.snomed.sqlite.SNOMEDDatabase;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;
import com.cyrenix.app.ui.android.activities.practitioner.EHRMetadataEditorActivity;
import com.cyrenix.app.ui.android.activities.practitioner.EHRMetadataEditorActivity_MembersInjector;
import com.cyrenix.app.viewmodels.activities.practitioner.EHRMetadataEditorActivityViewModel;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * App-wide component that supplies members to the activities and the fragment listed below. Each
 * nested factory builds a per-activity subcomponent, and every subcomponent reads the same
 * provider fields of this instance. Dependencies an activity shares with others therefore come
 * from one place.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Handed to activities and factories directly instead of through a provider, so every injection
   * receives this same application object.
   */
  private final CyreNixApplication application;

  /**
   * Each get() on these providers runs at injection time. Whether two calls return the same object
   * depends on how the provider was bound, not on anything in this class.
   */
  private Provider<SNOMEDDatabase> sNOMEDDatabaseProvider;

  private Provider<APIClientService> aPIClientServiceProvider;

  private Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  private Provider<SQLiteLocalMedicalBusinessRepository>
      sQLiteLocalMedicalBusinessRepositoryProvider;

  private Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider;

  private Provider<EditNotesActivityRequest> editNotesActivityRequestProvider;

  private Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider;

  private Provider<RequestRegistry> requestRegistryProvider;

  private Provider<DatabasesSynchronizer> databasesSynchronizerProvider;

  private Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private Provider<Environments> environmentsProvider;

  private Provider<MeasurableParametersDatabase> measurableParametersDatabaseProvider;

  private Provider<MedicalBusinessServiceImpl> medicalBusinessServiceImplProvider;

  private Provider<ViewModelCommonInjectables> viewModelCommonInjectablesProvider;

  /**
   * Factory that is looked up for an activity type. create() must get a non-null activity, and
   * each call yields a fresh subcomponent.
   */
  private final class HandshakeTokenPresenterActivitySubcomponentFactory
      implements AppContributions_ContributeHandshakeTokenPresenterActivity
          .HandshakeTokenPresenterActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeHandshakeTokenPresenterActivity
            .HandshakeTokenPresenterActivitySubcomponent
        create(HandshakeTokenPresenterActivity activity) {
      // Throws NullPointerException here for a null activity, before any subcomponent exists. The
      // same guard appears in every factory below.
      Preconditions.checkNotNull(activity);
      return new HandshakeTokenPresenterActivitySubcomponentImpl(activity);
    }
  }

  private final class ForgotPasswordActivitySubcomponentFactory
      implements AppContributions_ContributeForgotPasswordActivity
          .ForgotPasswordActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeForgotPasswordActivity.ForgotPasswordActivitySubcomponent
        create(ForgotPasswordActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ForgotPasswordActivitySubcomponentImpl(activity);
    }
  }

  private final class EncounterPresetsActivitySubcomponentFactory
      implements AppContributions_ContributeEncounterPresetsActivity
          .EncounterPresetsActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeEncounterPresetsActivity
            .EncounterPresetsActivitySubcomponent
        create(EncounterPresetsActivity activity) {
      Preconditions.checkNotNull(activity);
      return new EncounterPresetsActivitySubcomponentImpl(activity);
    }
  }

  private final class EditOrderActivitySubcomponentFactory
      implements AppContributions_ContributeEditOrderActivity.EditOrderActivitySubcomponent
          .Factory {
    @Override
    public AppContributions_ContributeEditOrderActivity.EditOrderActivitySubcomponent create(
        EditOrderActivity activity) {
      Preconditions.checkNotNull(activity);
      return new EditOrderActivitySubcomponentImpl(activity);
    }
  }

  private final class EHRMetadataEditorActivitySubcomponentFactory
      implements AppContributions_ContributeEHRMetadataEditorActivity
          .EHRMetadataEditorActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeEHRMetadataEditorActivity.EHRMetadataEditorActivitySubcomponent
        create(EHRMetadataEditorActivity activity) {
      Preconditions.checkNotNull(activity);
      return new EHRMetadataEditorActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Subcomponent for an activity that needs only the CyreNixActivity members.
   */
  private final class HandshakeTokenPresenterActivitySubcomponentImpl
      implements AppContributions_ContributeHandshakeTokenPresenterActivity
          .HandshakeTokenPresenterActivitySubcomponent {
    /**
     * The activity is not kept. Only the instance later passed to inject() receives members.
     */
    private HandshakeTokenPresenterActivitySubcomponentImpl(
        HandshakeTokenPresenterActivity activity) {}

    @Override
    public void inject(HandshakeTokenPresenterActivity activity) {
      injectHandshakeTokenPresenterActivity(activity);
    }

    /**
     * Fills members in order from the base class outward. Returns the same instance so callers can
     * chain.
     */
    private HandshakeTokenPresenterActivity injectHandshakeTokenPresenterActivity(
        HandshakeTokenPresenterActivity instance) {
      // CyreNixActivity members come first. Subclass injectors further down may rely on these
      // already being set.
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(
          instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(
          instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(
          instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(
          instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(
          instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(
          instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(
          instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(
          instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(
          instance, requestRegistryProvider.get());
      // Obtained by calling a method on the component for each injection, not from a provider
      // field like its neighbours.
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(
          instance, getVideoConsultationActivityRequest());
      // Lets the activity inject its own children, such as fragments, through the same component.
      CyreNixActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Same CyreNixActivity-only member set as the handshake activity above. A new base-class member
   * has to be added in every subcomponent here.
   */
  private final class ForgotPasswordActivitySubcomponentImpl
      implements AppContributions_ContributeForgotPasswordActivity
          .ForgotPasswordActivitySubcomponent {
    private ForgotPasswordActivitySubcomponentImpl(ForgotPasswordActivity activity) {}

    @Override
    public void inject(ForgotPasswordActivity activity) {
      injectForgotPasswordActivity(activity);
    }

    private ForgotPasswordActivity injectForgotPasswordActivity(ForgotPasswordActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(
          instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(
          instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(
          instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(
          instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(
          instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(
          instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(
          instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(
          instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(
          instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(
          instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * This activity receives the CyreNixActivityWithVMSupport members as well, in addition to the
   * base members.
   */
  private final class EncounterPresetsActivitySubcomponentImpl
      implements AppContributions_ContributeEncounterPresetsActivity
          .EncounterPresetsActivitySubcomponent {
    private EncounterPresetsActivitySubcomponentImpl(EncounterPresetsActivity activity) {}

    /**
     * Builds a new factory on every call, holding the common injectables that the provider yields
     * at that moment.
     */
    private EncounterPresetsActivityViewModel.Factory
        getEncounterPresetsActivityViewModelFactory() {
      return new EncounterPresetsActivityViewModel.Factory(
          viewModelCommonInjectablesProvider.get());
    }

    @Override
    public void inject(EncounterPresetsActivity activity) {
      injectEncounterPresetsActivity(activity);
    }

    private EncounterPresetsActivity injectEncounterPresetsActivity(
        EncounterPresetsActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(
          instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(
          instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(
          instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(
          instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(
          instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(
          instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(
          instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(
          instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(
          instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(
          instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      // Runs after all CyreNixActivity members are set, in keeping with the base-before-subclass
      // order.
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(
          instance, dialogFactoryRegistryProvider.get());
      // The view-model factory is injected last, once every inherited member is present.
      EncounterPresetsActivity_MembersInjector.injectViewModelFactory(
          instance, getEncounterPresetsActivityViewModelFactory());
      return instance;
    }
  }

  /**
   * Like the handshake and password activities, only the CyreNixActivity members are set. There is
   * no dialog registry or view-model factory.
   */
  private final class EditOrderActivitySubcomponentImpl
      implements AppContributions_ContributeEditOrderActivity.EditOrderActivitySubcomponent {
    private EditOrderActivitySubcomponentImpl(EditOrderActivity activity) {}

    @Override
    public void inject(EditOrderActivity activity) {
      injectEditOrderActivity(activity);
    }

    private EditOrderActivity injectEditOrderActivity(EditOrderActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(
          instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(
          instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(
          instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(
          instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(
          instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(
          instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(
          instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(
          instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(
          instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(
          instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Subcomponent for the activity with the largest member set: base members, view-model-support
   * members, then its own databases and synchronizer.
   */
  private final class EHRMetadataEditorActivitySubcomponentImpl
      implements AppContributions_ContributeEHRMetadataEditorActivity
          .EHRMetadataEditorActivitySubcomponent {
    private EHRMetadataEditorActivitySubcomponentImpl(EHRMetadataEditorActivity activity) {}

    /**
     * Unlike the presets factory, this one also takes the SNOMED database.
     */
    private EHRMetadataEditorActivityViewModel.Factory
        getEHRMetadataEditorActivityViewModelFactory() {
      return new EHRMetadataEditorActivityViewModel.Factory(
          viewModelCommonInjectablesProvider.get(), sNOMEDDatabaseProvider.get());
    }

    @Override
    public void inject(EHRMetadataEditorActivity activity) {
      injectEHRMetadataEditorActivity(activity);
    }

    private EHRMetadataEditorActivity injectEHRMetadataEditorActivity(
        EHRMetadataEditorActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(
          instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(
          instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(
          instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(
          instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(
          instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(
          instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(
          instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(
          instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(
          instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(
          instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(
          instance, dialogFactoryRegistryProvider.get());
      // Sets the member declared by this activity's own class. The base-class app member was
      // already set above, and both get the same application object.
      EHRMetadataEditorActivity_MembersInjector.injectApp(instance, application);
      EHRMetadataEditorActivity_MembersInjector.injectViewModelFactory(
          instance, getEHRMetadataEditorActivityViewModelFactory());
      EHRMetadataEditorActivity_MembersInjector.injectMeasurableParametersDataSource(
          instance, measurableParametersDatabaseProvider.get());
      // This is a separate get() from the one passed to the view-model factory. The activity and
      // its view model share one database object only if the provider returns the same instance
      // each time.
      EHRMetadataEditorActivity_MembersInjector.injectSnomedDatabase(
          instance, sNOMEDDatabaseProvider.get());
      // Set last, after both databases it may touch have already been injected.
      EHRMetadataEditorActivity_MembersInjector.injectDatabasesSynchronizer(
          instance, databasesSynchronizerProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for the template-name dialog fragment that belongs to the document template
   * builder activity.
   */
  private final class TemplateNameDialogFragmentSubcomponentImpl
      implements AppContributions_ContributeDocumentTemplateBuilderActivity_TemplateNameDialogFragment
          .TemplateNameDialogFragmentSubcomponent {
    /**
     * As with the activity subcomponents, the fragment passed here is not kept.
     */
    private TemplateNameDialogFragmentSubcomponentImpl(
        DocumentTemplateBuilderActivity.TemplateNameDialogFragment fragment) {}

    /**
     * Needs only the application. It has no provider-supplied dependencies, unlike the activity
     * view-model factories.
     */
    private DocumentTemplateBuilderActivityViewModel.TemplateNameDialogViewModel.Factory
        getTemplateNameDialogViewModelFactory() {
      return new DocumentTemplateBuilderActivityViewModel.TemplateNameDialogViewModel.Factory(
          application);
    }

    @Override
    public void inject(DocumentTemplateBuilderActivity.TemplateNameDialogFragment fragment) {
      injectTemplateNameDialogFragment(fragment);
    }

  }
}
