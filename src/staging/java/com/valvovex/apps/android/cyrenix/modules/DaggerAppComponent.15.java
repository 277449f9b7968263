package com.valvovex.apps.android.cyrenix.modules;
import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.SettingsActivity;
import com.valvovex.apps.android.cyrenix.SettingsActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.CyreNixActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.SubmitPrescriptionActivity;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.helpers.EncryptionHelper;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.db.mb.SQLiteLocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseEncounterPresetDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseEncounterPresetDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.impl.MedicalBusinessServiceImpl;
import com.valvovex.apps.android.cyrenix.services.impl.PatientServiceImpl;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAppointmentsCalendarViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAppointmentsCalendarViewController_Factory_Factory;
import com.cyrenix.app.ui.android.activities.patient.ScheduleAppointmentActivity;
import com.cyrenix.app.ui.android.activities.patient.ScheduleAppointmentActivity_MembersInjector;
import com.cyrenix.app.ui.android.activities.practitioner.PrescriptionPadActivity;
import com.cyrenix.app.ui.android.activities.practitioner.PrescriptionPadActivity_MembersInjector;
import com.cyrenix.app.ui.android.activities.practitioner.PrescriptionPreviewActivity;
import com.cyrenix.app.viewmodels.activities.patient.ScheduleAppointmentActivityViewModel;
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * This component holds the providers for app-wide dependencies. Its inner subcomponents reach them
 * through DaggerAppComponent.this, so every provider field must be assigned before any
 * subcomponent injects.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<APIClientService> aPIClientServiceProvider;
  private Provider<CyreNixApplication> applicationProvider;
  private Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;
  private Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;
  private Provider<EditNotesActivityRequest> editNotesActivityRequestProvider;
  private Provider<EncryptionHelper> encryptionHelperProvider;
  private Provider<Environments> environmentsProvider;
  private Provider<EHREntryFormController.Factory> factoryProvider;
  private Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider;
  private Provider<MedicalBusinessServiceImpl> medicalBusinessServiceImplProvider;
  private Provider<PatientServiceImpl> patientServiceImplProvider;
  private Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider;
  private Provider<RequestRegistry> requestRegistryProvider;
  private Provider<SQLiteLocalMedicalBusinessRepository> sQLiteLocalMedicalBusinessRepositoryProvider;
  private Provider<ViewModelCommonInjectables> viewModelCommonInjectablesProvider;
  /**
   * The application is held directly rather than behind a provider, so injectApp receives this
   * exact instance with no lookup.
   */
  private final CyreNixApplication application;

  private final class SubmitPrescriptionActivitySubcomponentFactory implements AppContributions_ContributeSubmitPrescriptionActivity.SubmitPrescriptionActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeSubmitPrescriptionActivity.SubmitPrescriptionActivitySubcomponent create(SubmitPrescriptionActivity activity) {
      // A null activity fails here, when the subcomponent is created, instead of later inside the
      // member injectors.
      Preconditions.checkNotNull(activity);
      return new SubmitPrescriptionActivitySubcomponentImpl(activity);
    }
  }

  private final class SubmitPrescriptionActivitySubcomponentImpl implements AppContributions_ContributeSubmitPrescriptionActivity.SubmitPrescriptionActivitySubcomponent {
    /**
     * The activity argument is not stored. Nothing bound for this subcomponent depends on the
     * specific instance.
     */
    private SubmitPrescriptionActivitySubcomponentImpl(SubmitPrescriptionActivity activity) {
    }

    /**
     * Base-class members are injected first, in the same order in every activity subcomponent
     * here. Subclass-specific members follow, so a subclass injector never runs before the shared
     * CyreNixActivity fields are set. Each get() asks its provider again on every injection;
     * whether the object is shared depends on how that provider was built.
     */
    private SubmitPrescriptionActivity injectSubmitPrescriptionActivity(SubmitPrescriptionActivity activity) {
      CyreNixActivity_MembersInjector.injectApp(activity, DaggerAppComponent.this.application);
      // The casts widen each provider's result to the type the injector method expects. For the
      // service and repository, the provider yields the concrete MedicalBusinessServiceImpl or
      // SQLiteLocalMedicalBusinessRepository, while the activity field takes the interface.
      CyreNixActivity_MembersInjector.injectEnvironments(activity, (Environments)DaggerAppComponent.this.environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(activity, (MedicalBusinessService)DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(activity, (APIClientService)DaggerAppComponent.this.aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(activity, (CachedMedicalBusinessDataContainer)DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(activity, (LocalMedicalBusinessRepository)DaggerAppComponent.this.sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(activity, (MedicalBusinessDataSynchronizer)DaggerAppComponent.this.medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(activity, (EditNotesActivityRequest)DaggerAppComponent.this.editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(activity, (PrescriptionPadActivityRequest)DaggerAppComponent.this.prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(activity, (RequestRegistry)DaggerAppComponent.this.requestRegistryProvider.get());
      // These two values come from methods of the enclosing component rather than from a stored
      // provider field. They are obtained again on each injection.
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(activity, DaggerAppComponent.this.getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(activity, DaggerAppComponent.this.getDispatchingAndroidInjectorOfObject());
      return activity;
    }

    @Override
    public void inject(SubmitPrescriptionActivity activity) {
      // The instance returned by the helper is discarded. Injection works by mutating the passed
      // activity in place.
      injectSubmitPrescriptionActivity(activity);
    }
  }

  private final class SettingsActivitySubcomponentFactory implements AppContributions_ContributeSettingsActivity.SettingsActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeSettingsActivity.SettingsActivitySubcomponent create(SettingsActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SettingsActivitySubcomponentImpl(activity);
    }
  }

  private final class SettingsActivitySubcomponentImpl implements AppContributions_ContributeSettingsActivity.SettingsActivitySubcomponent {
    private SettingsActivitySubcomponentImpl(SettingsActivity activity) {
    }

    private SettingsActivity injectSettingsActivity(SettingsActivity activity) {
      CyreNixActivity_MembersInjector.injectApp(activity, DaggerAppComponent.this.application);
      CyreNixActivity_MembersInjector.injectEnvironments(activity, (Environments)DaggerAppComponent.this.environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(activity, (MedicalBusinessService)DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(activity, (APIClientService)DaggerAppComponent.this.aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(activity, (CachedMedicalBusinessDataContainer)DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(activity, (LocalMedicalBusinessRepository)DaggerAppComponent.this.sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(activity, (MedicalBusinessDataSynchronizer)DaggerAppComponent.this.medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(activity, (EditNotesActivityRequest)DaggerAppComponent.this.editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(activity, (PrescriptionPadActivityRequest)DaggerAppComponent.this.prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(activity, (RequestRegistry)DaggerAppComponent.this.requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(activity, DaggerAppComponent.this.getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(activity, DaggerAppComponent.this.getDispatchingAndroidInjectorOfObject());
      // SettingsActivity is the only activity here that also receives the EncryptionHelper. It is
      // set after all base members.
      SettingsActivity_MembersInjector.injectEncryptionHelper(activity, (EncryptionHelper)DaggerAppComponent.this.encryptionHelperProvider.get());
      return activity;
    }

    @Override
    public void inject(SettingsActivity activity) {
      injectSettingsActivity(activity);
    }
  }

  private final class ScheduleAppointmentActivitySubcomponentFactory implements AppContributions_ContributeScheduleAppointmentActivity.ScheduleAppointmentActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeScheduleAppointmentActivity.ScheduleAppointmentActivitySubcomponent create(ScheduleAppointmentActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ScheduleAppointmentActivitySubcomponentImpl(activity);
    }
  }

  private final class ScheduleAppointmentActivitySubcomponentImpl implements AppContributions_ContributeScheduleAppointmentActivity.ScheduleAppointmentActivitySubcomponent {
    /**
     * This field shadows the outer factoryProvider, which holds EHREntryFormController factories.
     * Inside this class, this.factoryProvider always means the calendar controller factory
     * provider, so renaming either one changes which provider the view model receives.
     */
    private Provider<PatientAppointmentsCalendarViewController.Factory> factoryProvider;

    private ScheduleAppointmentActivitySubcomponentImpl(ScheduleAppointmentActivity activity) {
      // initialize must run in the constructor so that factoryProvider is set before any inject
      // call. Otherwise getScheduleAppointmentActivityViewModelFactory would pass a null provider
      // to the view model factory.
      initialize(activity);
    }

    /**
     * The common injectables are fetched from the outer provider when the factory is built, not
     * when a view model is later created.
     */
    private ScheduleAppointmentActivityViewModel.Factory getScheduleAppointmentActivityViewModelFactory() {
      // A new view model factory is built on each call. It receives the provider itself rather
      // than a controller instance, so the view model factory decides when, and how many, calendar
      // controllers get created.
      return new ScheduleAppointmentActivityViewModel.Factory((ViewModelCommonInjectables)DaggerAppComponent.this.viewModelCommonInjectablesProvider.get(), this.factoryProvider);
    }

    private void initialize(ScheduleAppointmentActivity activity) {
      // This reads the outer applicationProvider, medicalBusinessServiceImplProvider and
      // patientServiceImplProvider when the subcomponent is created. Those outer fields must
      // already be assigned, or null providers are captured. The result is built once per
      // subcomponent and reused by every view model factory it makes.
      this.factoryProvider = PatientAppointmentsCalendarViewController_Factory_Factory.create(DaggerAppComponent.this.applicationProvider, DaggerAppComponent.this.medicalBusinessServiceImplProvider, DaggerAppComponent.this.patientServiceImplProvider);
    }

    private ScheduleAppointmentActivity injectScheduleAppointmentActivity(ScheduleAppointmentActivity activity) {
      CyreNixActivity_MembersInjector.injectApp(activity, DaggerAppComponent.this.application);
      CyreNixActivity_MembersInjector.injectEnvironments(activity, (Environments)DaggerAppComponent.this.environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(activity, (MedicalBusinessService)DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(activity, (APIClientService)DaggerAppComponent.this.aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(activity, (CachedMedicalBusinessDataContainer)DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(activity, (LocalMedicalBusinessRepository)DaggerAppComponent.this.sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(activity, (MedicalBusinessDataSynchronizer)DaggerAppComponent.this.medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(activity, (EditNotesActivityRequest)DaggerAppComponent.this.editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(activity, (PrescriptionPadActivityRequest)DaggerAppComponent.this.prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(activity, (RequestRegistry)DaggerAppComponent.this.requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(activity, DaggerAppComponent.this.getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(activity, DaggerAppComponent.this.getDispatchingAndroidInjectorOfObject());
      // The dialog registry comes from the view-model-capable base class, so it is injected after
      // the CyreNixActivity members and before the subclass's own view model factory.
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(activity, (DialogFactoryRegistry)DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      // A fresh view model factory is made per injection rather than shared across activity
      // instances.
      ScheduleAppointmentActivity_MembersInjector.injectViewModelFactory(activity, getScheduleAppointmentActivityViewModelFactory());
      return activity;
    }

    @Override
    public void inject(ScheduleAppointmentActivity activity) {
      injectScheduleAppointmentActivity(activity);
    }
  }

  private final class PrescriptionPreviewActivitySubcomponentFactory implements AppContributions_ContributePrescriptionPreviewActivity.PrescriptionPreviewActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributePrescriptionPreviewActivity.PrescriptionPreviewActivitySubcomponent create(PrescriptionPreviewActivity activity) {
      Preconditions.checkNotNull(activity);
      return new PrescriptionPreviewActivitySubcomponentImpl(activity);
    }
  }

  private final class PrescriptionPreviewActivitySubcomponentImpl implements AppContributions_ContributePrescriptionPreviewActivity.PrescriptionPreviewActivitySubcomponent {
    private PrescriptionPreviewActivitySubcomponentImpl(PrescriptionPreviewActivity activity) {
    }

    /**
     * PrescriptionPreviewActivity gets exactly the shared CyreNixActivity members and nothing else.
     */
    private PrescriptionPreviewActivity injectPrescriptionPreviewActivity(PrescriptionPreviewActivity activity) {
      CyreNixActivity_MembersInjector.injectApp(activity, DaggerAppComponent.this.application);
      CyreNixActivity_MembersInjector.injectEnvironments(activity, (Environments)DaggerAppComponent.this.environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(activity, (MedicalBusinessService)DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(activity, (APIClientService)DaggerAppComponent.this.aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(activity, (CachedMedicalBusinessDataContainer)DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(activity, (LocalMedicalBusinessRepository)DaggerAppComponent.this.sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(activity, (MedicalBusinessDataSynchronizer)DaggerAppComponent.this.medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(activity, (EditNotesActivityRequest)DaggerAppComponent.this.editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(activity, (PrescriptionPadActivityRequest)DaggerAppComponent.this.prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(activity, (RequestRegistry)DaggerAppComponent.this.requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(activity, DaggerAppComponent.this.getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(activity, DaggerAppComponent.this.getDispatchingAndroidInjectorOfObject());
      return activity;
    }

    @Override
    public void inject(PrescriptionPreviewActivity activity) {
      injectPrescriptionPreviewActivity(activity);
    }
  }

  private final class PrescriptionPadActivitySubcomponentImpl implements AppContributions_ContributePrescriptionPadActivity.PrescriptionPadActivitySubcomponent {
    private PrescriptionPadActivitySubcomponentImpl(PrescriptionPadActivity activity) {
    }

    /**
     * This follows the same base-member sequence as the other activities. The two subclass members
     * go last.
     */
    private PrescriptionPadActivity injectPrescriptionPadActivity(PrescriptionPadActivity activity) {
      CyreNixActivity_MembersInjector.injectApp(activity, DaggerAppComponent.this.application);
      CyreNixActivity_MembersInjector.injectEnvironments(activity, (Environments)DaggerAppComponent.this.environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(activity, (MedicalBusinessService)DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(activity, (APIClientService)DaggerAppComponent.this.aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(activity, (CachedMedicalBusinessDataContainer)DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(activity, (LocalMedicalBusinessRepository)DaggerAppComponent.this.sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(activity, (MedicalBusinessDataSynchronizer)DaggerAppComponent.this.medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(activity, (EditNotesActivityRequest)DaggerAppComponent.this.editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(activity, (PrescriptionPadActivityRequest)DaggerAppComponent.this.prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(activity, (RequestRegistry)DaggerAppComponent.this.requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(activity, DaggerAppComponent.this.getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(activity, DaggerAppComponent.this.getDispatchingAndroidInjectorOfObject());
      // PrescriptionPadActivity receives the application and an API client into its own fields as
      // well as through the base injector above. Both application fields get the same instance.
      // The API client comes from a second get() call on the same provider.
      PrescriptionPadActivity_MembersInjector.injectApp(activity, DaggerAppComponent.this.application);
      PrescriptionPadActivity_MembersInjector.injectClientService(activity, (APIClientService)DaggerAppComponent.this.aPIClientServiceProvider.get());
      return activity;
    }

    @Override
    public void inject(PrescriptionPadActivity activity) {
      injectPrescriptionPadActivity(activity);
    }
  }

  private final class ChooseEncounterPresetDialogFragmentSubcomponentFactory implements AppContributions_ContributeChooseEncounterPresetDialogFragment.ChooseEncounterPresetDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeChooseEncounterPresetDialogFragment.ChooseEncounterPresetDialogFragmentSubcomponent create(ChooseEncounterPresetDialogFragment fragment) {
      // A null fragment fails here, at creation, rather than during member injection.
      Preconditions.checkNotNull(fragment);
      return new ChooseEncounterPresetDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ChooseEncounterPresetDialogFragmentSubcomponentImpl implements AppContributions_ContributeChooseEncounterPresetDialogFragment.ChooseEncounterPresetDialogFragmentSubcomponent {
    /**
     * As with the activities, the fragment argument is not kept.
     */
    private ChooseEncounterPresetDialogFragmentSubcomponentImpl(ChooseEncounterPresetDialogFragment fragment) {
    }

    private ChooseEncounterPresetDialogFragment injectChooseEncounterPresetDialogFragment(ChooseEncounterPresetDialogFragment fragment) {
      // A dialog fragment receives only the dialog base members and its view model factory, none
      // of the CyreNixActivity services. Anything else it needs must come through these or from its
      // host.
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(fragment, (RequestRegistry)DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(fragment, (DialogFactoryRegistry)DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      // The view model factory comes from a method of the enclosing component, so each injection
      // obtains it from there rather than from a stored field.
      ChooseEncounterPresetDialogFragment_MembersInjector.injectViewModelFactory(fragment, DaggerAppComponent.this.getChooseEncounterPresetDialogViewModelFactory());
      return fragment;
    }

    @Override
    public void inject(ChooseEncounterPresetDialogFragment fragment) {
      injectChooseEncounterPresetDialogFragment(fragment);
    }
  }
}
