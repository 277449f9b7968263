package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.BlogActivity;
import com.valvovex.apps.android.cyrenix.BlogPostingActivity;
import com.valvovex.apps.android.cyrenix.ChooseMedicalBusinessEmployeeActivity;
import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.CyreNixActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.AppointmentsActivity;
import com.valvovex.apps.android.cyrenix.activities.AppointmentsActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.AppointmentsActivityViewModel;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.db.mb.SQLiteLocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.helpers.AppointmentsHelper;
import com.valvovex.apps.android.cyrenix.rules.EventRuleApplicationHelper;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.impl.MedicalBusinessServiceImpl;
import com.valvovex.apps.android.cyrenix.services.impl.PatientServiceImpl;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAppointmentsCalendarViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAppointmentsCalendarViewController_Factory_Factory;
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Root component for the app. It holds the application-wide providers, and for each contributed
 * activity it has a factory that makes a small subcomponent to inject that activity.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<APIClientService> aPIClientServiceProvider;

  private Provider<CyreNixApplication> applicationProvider;

  private Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  private Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private Provider<EditNotesActivityRequest> editNotesActivityRequestProvider;

  private Provider<Environments> environmentsProvider;

  private Provider<EventRuleApplicationHelper> eventRuleApplicationHelperProvider;

  /**
   * Factory for EHREntryFormController. AppointmentsActivitySubcomponentImpl declares its own
   * field with this name, which hides this one inside that class.
   */
  private Provider<EHREntryFormController.Factory> factoryProvider;

  private Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider;

  private Provider<MedicalBusinessServiceImpl> medicalBusinessServiceImplProvider;

  private Provider<PatientServiceImpl> patientServiceImplProvider;

  private Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider;

  private Provider<RequestRegistry> requestRegistryProvider;

  private Provider<SQLiteLocalMedicalBusinessRepository> sQLiteLocalMedicalBusinessRepositoryProvider;

  private Provider<ViewModelCommonInjectables> viewModelCommonInjectablesProvider;

  /**
   * Kept alongside applicationProvider because the activity injectors use the instance directly
   * and the calendar controller factory uses the provider.
   */
  private final CyreNixApplication application;

  private final class ChooseMedicalBusinessEmployeeActivitySubcomponentFactory
      implements AppContributions_ContributeChooseMedicalBusinessEmployeeActivity
      .ChooseMedicalBusinessEmployeeActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeChooseMedicalBusinessEmployeeActivity
        .ChooseMedicalBusinessEmployeeActivitySubcomponent
        create(ChooseMedicalBusinessEmployeeActivity activity) {
      // A null activity fails here with a NullPointerException, before any subcomponent exists.
      Preconditions.checkNotNull(activity);
      return new ChooseMedicalBusinessEmployeeActivitySubcomponentImpl(activity);
    }
  }

  private final class ChooseMedicalBusinessEmployeeActivitySubcomponentImpl
      implements AppContributions_ContributeChooseMedicalBusinessEmployeeActivity
      .ChooseMedicalBusinessEmployeeActivitySubcomponent {
    /**
     * The activity is not kept. The subcomponent holds no per-activity state, so one instance can
     * inject any activity of this type.
     */
    private ChooseMedicalBusinessEmployeeActivitySubcomponentImpl(
        ChooseMedicalBusinessEmployeeActivity activity) {}

    @SuppressWarnings("deprecation")
    @Override
    public void inject(ChooseMedicalBusinessEmployeeActivity activity) {
      injectChooseMedicalBusinessEmployeeActivity(activity);
    }

    private ChooseMedicalBusinessEmployeeActivity injectChooseMedicalBusinessEmployeeActivity(
        ChooseMedicalBusinessEmployeeActivity instance) {
      // The application comes from the held field, not from applicationProvider, so every activity
      // receives the exact instance passed to the builder.
      CyreNixActivity_MembersInjector.injectApp(instance, DaggerAppComponent.this.application);
      // Every get() call below asks the provider again on each injection. Whether two activities
      // share an instance depends on how each provider was built.
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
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
      // The dispatching injector is handed to the activity, so objects it creates can be injected
      // through this component as well.
      CyreNixActivity_MembersInjector.injectAndroidInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class BlogPostingActivitySubcomponentImpl
      implements AppContributions_ContributeBlogPostingActivity.BlogPostingActivitySubcomponent {
    private BlogPostingActivitySubcomponentImpl(BlogPostingActivity activity) {}

    @Override
    public void inject(BlogPostingActivity activity) {
      injectBlogPostingActivity(activity);
    }

    private BlogPostingActivity injectBlogPostingActivity(BlogPostingActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, DaggerAppComponent.this.application);
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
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
      return instance;
    }
  }

  private final class BlogPostingActivitySubcomponentFactory
      implements AppContributions_ContributeBlogPostingActivity
      .BlogPostingActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeBlogPostingActivity.BlogPostingActivitySubcomponent
        create(BlogPostingActivity activity) {
      Preconditions.checkNotNull(activity);
      return new BlogPostingActivitySubcomponentImpl(activity);
    }
  }

  private final class BlogActivitySubcomponentImpl
      implements AppContributions_ContributeBlogActivity.BlogActivitySubcomponent {
    private BlogActivitySubcomponentImpl(BlogActivity activity) {}

    @Override
    public void inject(BlogActivity activity) {
      injectBlogActivity(activity);
    }

    private BlogActivity injectBlogActivity(BlogActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, DaggerAppComponent.this.application);
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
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
      return instance;
    }
  }

  private final class BlogActivitySubcomponentFactory
      implements AppContributions_ContributeBlogActivity.BlogActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeBlogActivity.BlogActivitySubcomponent
        create(BlogActivity activity) {
      Preconditions.checkNotNull(activity);
      return new BlogActivitySubcomponentImpl(activity);
    }
  }

  private final class AppointmentsActivitySubcomponentFactory
      implements AppContributions_ContributeAppointmentsActivity
      .AppointmentsActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeAppointmentsActivity
        .AppointmentsActivitySubcomponent
        create(AppointmentsActivity activity) {
      Preconditions.checkNotNull(activity);
      return new AppointmentsActivitySubcomponentImpl(activity);
    }
  }

  private final class AppointmentsActivitySubcomponentImpl
      implements AppContributions_ContributeAppointmentsActivity
      .AppointmentsActivitySubcomponent {
    /**
     * This field hides the outer factoryProvider of the same name, which supplies
     * EHREntryFormController.Factory. Inside this class an unqualified factoryProvider means the
     * calendar controller factory; reach the outer one through DaggerAppComponent.this.
     */
    private Provider<PatientAppointmentsCalendarViewController.Factory> factoryProvider;

    private AppointmentsActivitySubcomponentImpl(AppointmentsActivity activity) {

      // This runs once per subcomponent, so every AppointmentsActivity injected through this
      // instance shares the same calendar controller factory provider.
      initialize(activity);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppointmentsActivity activity) {
      // The outer provider fields are read when this subcomponent is constructed, so they must
      // already be assigned by then or a null provider is captured. Providers are passed rather
      // than instances, so the application and services are fetched only when the calendar
      // controller factory uses them.
      this.factoryProvider =
          PatientAppointmentsCalendarViewController_Factory_Factory.create(
              DaggerAppComponent.this.applicationProvider,
              DaggerAppComponent.this.medicalBusinessServiceImplProvider,
              DaggerAppComponent.this.patientServiceImplProvider);
    }

    /**
     * A new view model factory is built on every call, with the common injectables fetched right
     * away. The calendar controller factory stays behind its provider and is resolved later.
     */
    private AppointmentsActivityViewModel.Factory getAppointmentsActivityViewModelFactory() {
      return new AppointmentsActivityViewModel.Factory(
          DaggerAppComponent.this.viewModelCommonInjectablesProvider.get(),
          getAppointmentsHelperFactory(),
          factoryProvider);
    }

    /**
     * The patient service and rule helper are fetched at the moment this runs, so the helper
     * factory keeps whatever instances the providers return then.
     */
    private AppointmentsHelper.Factory getAppointmentsHelperFactory() {
      return new AppointmentsHelper.Factory(
          DaggerAppComponent.this.patientServiceImplProvider.get(),
          DaggerAppComponent.this.eventRuleApplicationHelperProvider.get());
    }

    @SuppressWarnings("deprecation")
    @Override
    public void inject(AppointmentsActivity activity) {
      injectAppointmentsActivity(activity);
    }

    /**
     * Members are set from the base activity type down: CyreNixActivity members first, then the
     * view model support members, then the AppointmentsActivity view model factory. The view model
     * factory comes last so it is set only after the base members are in place.
     */
    private AppointmentsActivity injectAppointmentsActivity(AppointmentsActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, DaggerAppComponent.this.application);
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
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
      // Only AppointmentsActivity receives the dialog registry and a view model factory. The other
      // activities here get only the CyreNixActivity members.
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(
          instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      AppointmentsActivity_MembersInjector.injectViewModelFactory(
          instance, getAppointmentsActivityViewModelFactory());
      return instance;
    }
  }

  /**
   * The application is the only required input. Call application(...) exactly as needed, then
   * build().
   */
  private static final class Builder implements AppComponent.Builder {
    private CyreNixApplication application;

    @Override
    public DaggerAppComponent.Builder application(CyreNixApplication application) {
      // Null is rejected as soon as it is passed, not later at build time.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // If application(...) was never called, this throws IllegalStateException naming
      // CyreNixApplication, so no component is built without it.
      Preconditions.checkBuilderRequirement(application, CyreNixApplication.class);
      // A new AppProvisions and a new DaggerAppComponent are made on every call, so two builds
      // give two separate object graphs that share nothing but the application.
      return new DaggerAppComponent(new AppProvisions(), application);
    }
  }
}
