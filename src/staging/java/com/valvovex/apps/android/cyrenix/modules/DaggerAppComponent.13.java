package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.fragments.PatientAppointmentsFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientAppointmentsFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.PatientDashboardFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientDashboardFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.PatientDashboardFragment_ReferrerDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.PatientEHRFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientEHRFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.PatientInvoicesFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientInvoicesFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.PatientPhotosFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientProfileFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientProfileFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.PatientTimelineFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientTimelineFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.PatientsListFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientsListFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientAppointmentsFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientDashboardFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientEHRFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientInvoicesFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientProfileFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientTimelineFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientsListFragmentViewModel;
import com.valvovex.apps.android.cyrenix.helpers.AppointmentsHelper;
import com.valvovex.apps.android.cyrenix.helpers.NDHMHelper;
import com.valvovex.apps.android.cyrenix.rules.EventRuleApplicationHelper;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.impl.MedicalBusinessServiceImpl;
import com.valvovex.apps.android.cyrenix.services.impl.PatientServiceImpl;
import com.valvovex.apps.android.cyrenix.template.DocumentModelFactory;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAppointmentsCalendarViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAppointmentsCalendarViewController_Factory_Factory;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientListViewController;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesThreeFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesTwoFragment;
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Root component that holds the app-wide providers. Each fragment type has a Factory that checks
 * its argument and a SubcomponentImpl that fills the fragment's injected fields. The non-final
 * provider fields are read with get() only when a fragment is injected, so every one must be
 * assigned before the first inject call, or that call throws NullPointerException.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<EventRuleApplicationHelper> eventRuleApplicationHelperProvider;

  private Provider<MedicalBusinessServiceImpl> medicalBusinessServiceImplProvider;

  private Provider<PatientServiceImpl> patientServiceImplProvider;

  private Provider<NDHMHelper> nDHMHelperProvider;

  private Provider<APIClientService> aPIClientServiceProvider;

  private Provider<com.valvovex.apps.android.cyrenix.CyreNixApplication> applicationProvider;

  private Provider<EHREntryFormController.Factory> factoryProvider;

  private Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private Provider<DocumentModelFactory> documentModelFactoryProvider;

  private Provider<RequestRegistry> requestRegistryProvider;

  private Provider<ViewModelCommonInjectables> viewModelCommonInjectablesProvider;

  /**
   * The application instance is handed straight to fragments and controller factories. It is not
   * wrapped in a provider, unlike applicationProvider, which only the appointments calendar
   * controller factory uses.
   */
  private final CyreNixApplication application;

  private final class PatientPhotosFragmentSubcomponentFactory implements AppContributions_ContributePatientPhotosFragment.PatientPhotosFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientPhotosFragment.PatientPhotosFragmentSubcomponent create(
        PatientPhotosFragment fragment) {
      // A null fragment fails here with NullPointerException when the subcomponent is requested,
      // rather than later inside inject.
      Preconditions.checkNotNull(fragment);
      return new PatientPhotosFragmentSubcomponentImpl(fragment);
    }
  }

  private final class PatientTimelineFragmentSubcomponentImpl implements AppContributions_ContributePatientTimelineFragment.PatientTimelineFragmentSubcomponent {
    /**
     * The fragment passed here is not kept; inject receives its target again as its own argument.
     * The same holds for every SubcomponentImpl in this class that has an empty constructor.
     */
    private PatientTimelineFragmentSubcomponentImpl(PatientTimelineFragment fragment) {
    }

    /**
     * A new Factory is built on every inject call, wrapping whatever
     * viewModelCommonInjectablesProvider returns at that moment.
     */
    private PatientTimelineFragmentViewModel.Factory getPatientTimelineFragmentViewModelFactory() {
      return new PatientTimelineFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get());
    }

    @Override
    public void inject(PatientTimelineFragment fragment) {
      injectPatientTimelineFragment(fragment);
    }

    /**
     * The two FragmentBase fields are set first, then the fields this fragment declares. Each
     * dependency is fetched from its provider once per inject call.
     */
    private PatientTimelineFragment injectPatientTimelineFragment(PatientTimelineFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      PatientTimelineFragment_MembersInjector.injectViewModelFactory(instance, getPatientTimelineFragmentViewModelFactory());
      // Only the timeline, EHR, appointments and patients list fragments receive the application
      // this way. The invoices, profile and dashboard fragments do not.
      PatientTimelineFragment_MembersInjector.injectApp(instance, application);
      return instance;
    }
  }

  private final class PatientTimelineFragmentSubcomponentFactory implements AppContributions_ContributePatientTimelineFragment.PatientTimelineFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientTimelineFragment.PatientTimelineFragmentSubcomponent create(
        PatientTimelineFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PatientTimelineFragmentSubcomponentImpl(fragment);
    }
  }

  private final class PatientEHRFragmentSubcomponentImpl implements AppContributions_ContributePatientEHRFragment.PatientEHRFragmentSubcomponent {
    private PatientEHRFragmentSubcomponentImpl(PatientEHRFragment fragment) {
    }

    private PatientEHRFragmentViewModel.Factory getPatientEHRFragmentViewModelFactory() {
      return new PatientEHRFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get());
    }

    @Override
    public void inject(PatientEHRFragment fragment) {
      injectPatientEHRFragment(fragment);
    }

    private PatientEHRFragment injectPatientEHRFragment(PatientEHRFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      PatientEHRFragment_MembersInjector.injectViewModelFactory(instance, getPatientEHRFragmentViewModelFactory());
      PatientEHRFragment_MembersInjector.injectApp(instance, application);
      return instance;
    }
  }

  private final class PatientEHRFragmentSubcomponentFactory implements AppContributions_ContributePatientEHRFragment.PatientEHRFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientEHRFragment.PatientEHRFragmentSubcomponent create(
        PatientEHRFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PatientEHRFragmentSubcomponentImpl(fragment);
    }
  }

  private final class PatientInvoicesFragmentSubcomponentImpl implements AppContributions_ContributePatientInvoicesFragment.PatientInvoicesFragmentSubcomponent {
    private PatientInvoicesFragmentSubcomponentImpl(PatientInvoicesFragment fragment) {
    }

    private PatientInvoicesFragmentViewModel.Factory getPatientInvoicesFragmentViewModelFactory() {
      // Invoices is the only view model factory here that also takes a DocumentModelFactory,
      // fetched alongside the common injectables.
      return new PatientInvoicesFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get(), documentModelFactoryProvider.get());
    }

    @Override
    public void inject(PatientInvoicesFragment fragment) {
      injectPatientInvoicesFragment(fragment);
    }

    private PatientInvoicesFragment injectPatientInvoicesFragment(PatientInvoicesFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      PatientInvoicesFragment_MembersInjector.injectViewModelFactory(instance, getPatientInvoicesFragmentViewModelFactory());
      return instance;
    }
  }

  private final class PatientInvoicesFragmentSubcomponentFactory implements AppContributions_ContributePatientInvoicesFragment.PatientInvoicesFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientInvoicesFragment.PatientInvoicesFragmentSubcomponent create(
        PatientInvoicesFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PatientInvoicesFragmentSubcomponentImpl(fragment);
    }
  }

  private final class PatientAppointmentsFragmentSubcomponentImpl implements AppContributions_ContributePatientAppointmentsFragment.PatientAppointmentsFragmentSubcomponent {
    /**
     * This field hides the outer factoryProvider, which provides EHREntryFormController.Factory.
     * Inside this class the name refers only to the calendar controller factory provider.
     */
    private Provider<PatientAppointmentsCalendarViewController.Factory> factoryProvider;

    private PatientAppointmentsFragmentSubcomponentImpl(PatientAppointmentsFragment fragment) {
      // initialize must run in the constructor so that factoryProvider is set before
      // getPatientAppointmentsFragmentViewModelFactory can read it.
      initialize(fragment);
    }

    /**
     * Identical to the builder in the dashboard subcomponent. The two are separate copies, so a
     * change to one does not reach the other.
     */
    private AppointmentsHelper.Factory getAppointmentsHelperFactory() {
      return new AppointmentsHelper.Factory(patientServiceImplProvider.get(), eventRuleApplicationHelperProvider.get());
    }

    private PatientAppointmentsFragmentViewModel.Factory getPatientAppointmentsFragmentViewModelFactory(
        ) {
      // The calendar controller factory is passed as a Provider, not an instance, so the view
      // model decides when and how often to obtain one.
      return new PatientAppointmentsFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get(), getAppointmentsHelperFactory(), factoryProvider);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final PatientAppointmentsFragment fragment) {
      // Built once per subcomponent from the outer providers. Every inject on this subcomponent
      // reuses this same Provider.
      this.factoryProvider = PatientAppointmentsCalendarViewController_Factory_Factory.create(applicationProvider, medicalBusinessServiceImplProvider, patientServiceImplProvider);
    }

    @Override
    public void inject(PatientAppointmentsFragment fragment) {
      injectPatientAppointmentsFragment(fragment);
    }

    private PatientAppointmentsFragment injectPatientAppointmentsFragment(
        PatientAppointmentsFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      // Here the application is injected before the view model factory, which is the reverse of
      // the timeline and EHR order. Both fields are set before inject returns either way.
      PatientAppointmentsFragment_MembersInjector.injectApp(instance, application);
      PatientAppointmentsFragment_MembersInjector.injectViewModelFactory(instance, getPatientAppointmentsFragmentViewModelFactory());
      return instance;
    }
  }

  private final class PatientAppointmentsFragmentSubcomponentFactory implements AppContributions_ContributePatientAppointmentsFragment.PatientAppointmentsFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientAppointmentsFragment.PatientAppointmentsFragmentSubcomponent create(
        PatientAppointmentsFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PatientAppointmentsFragmentSubcomponentImpl(fragment);
    }
  }

  private final class PatientProfileFragmentSubcomponentImpl implements AppContributions_ContributePatientProfileFragment.PatientProfileFragmentSubcomponent {
    private PatientProfileFragmentSubcomponentImpl(PatientProfileFragment fragment) {
    }

    private PatientProfileFragmentViewModel.Factory getPatientProfileFragmentViewModelFactory() {
      // The profile view model factory is the only one given the NDHMHelper.
      return new PatientProfileFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get(), nDHMHelperProvider.get());
    }

    @Override
    public void inject(PatientProfileFragment fragment) {
      injectPatientProfileFragment(fragment);
    }

    private PatientProfileFragment injectPatientProfileFragment(PatientProfileFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      PatientProfileFragment_MembersInjector.injectViewModelFactory(instance, getPatientProfileFragmentViewModelFactory());
      return instance;
    }
  }

  private final class PatientProfileFragmentSubcomponentFactory implements AppContributions_ContributePatientProfileFragment.PatientProfileFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientProfileFragment.PatientProfileFragmentSubcomponent create(
        PatientProfileFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PatientProfileFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * The referrer dialog is a nested class of PatientDashboardFragment with its own subcomponent,
   * separate from the dashboard's.
   */
  private final class ReferrerDialogFragmentSubcomponentImpl implements AppContributions_ContributePatientDashboardFragment_ReferrerDialogFragment.ReferrerDialogFragmentSubcomponent {
    private ReferrerDialogFragmentSubcomponentImpl(PatientDashboardFragment.ReferrerDialogFragment fragment) {
    }

    @Override
    public void inject(PatientDashboardFragment.ReferrerDialogFragment fragment) {
      injectReferrerDialogFragment(fragment);
    }

    private PatientDashboardFragment.ReferrerDialogFragment injectReferrerDialogFragment(
        PatientDashboardFragment.ReferrerDialogFragment instance) {
      // The dialog inherits from ExtendedDialogFragmentBase rather than FragmentBase, so its
      // registries go through that injector. The field names are the same.
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      // This view model factory takes no dependencies, so it is constructed directly instead of
      // through a helper method.
      PatientDashboardFragment_ReferrerDialogFragment_MembersInjector.injectViewModelFactory(instance, new PatientDashboardFragmentViewModel.ReferrerDialogFragmentViewModel.Factory());
      return instance;
    }
  }

  private final class ReferrerDialogFragmentSubcomponentFactory implements AppContributions_ContributePatientDashboardFragment_ReferrerDialogFragment.ReferrerDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientDashboardFragment_ReferrerDialogFragment.ReferrerDialogFragmentSubcomponent create(
        PatientDashboardFragment.ReferrerDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ReferrerDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class PatientDashboardFragmentSubcomponentImpl implements AppContributions_ContributePatientDashboardFragment.PatientDashboardFragmentSubcomponent {
    private PatientDashboardFragmentSubcomponentImpl(PatientDashboardFragment fragment) {
    }

    private AppointmentsHelper.Factory getAppointmentsHelperFactory() {
      return new AppointmentsHelper.Factory(patientServiceImplProvider.get(), eventRuleApplicationHelperProvider.get());
    }

    private PatientDashboardFragmentViewModel.Factory getPatientDashboardFragmentViewModelFactory(
        ) {
      // Unlike the appointments view model, the dashboard gets no calendar controller provider. It
      // gets only the common injectables and an AppointmentsHelper.Factory.
      return new PatientDashboardFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get(), getAppointmentsHelperFactory());
    }

    @Override
    public void inject(PatientDashboardFragment fragment) {
      injectPatientDashboardFragment(fragment);
    }

    private PatientDashboardFragment injectPatientDashboardFragment(
        PatientDashboardFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      PatientDashboardFragment_MembersInjector.injectViewModelFactory(instance, getPatientDashboardFragmentViewModelFactory());
      return instance;
    }
  }

  private final class PatientDashboardFragmentSubcomponentFactory implements AppContributions_ContributePatientDashboardFragment.PatientDashboardFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientDashboardFragment.PatientDashboardFragmentSubcomponent create(
        PatientDashboardFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PatientDashboardFragmentSubcomponentImpl(fragment);
    }
  }

  private final class PatientsListFragmentSubcomponentImpl implements AppContributions_ContributePatientsListFragment.PatientsListFragmentSubcomponent {
    private PatientsListFragmentSubcomponentImpl(PatientsListFragment fragment) {
    }

    private PatientListViewController.Factory getPatientListViewControllerFactory() {
      // This controller factory takes the application instance directly, plus the API client and
      // patient service fetched at inject time.
      return new PatientListViewController.Factory(application, aPIClientServiceProvider.get(), patientServiceImplProvider.get());
    }

    private PatientsListFragmentViewModel.Factory getPatientsListFragmentViewModelFactory() {
      // The controller factory is built before the view model factory that wraps it, and a new
      // pair is made on each inject call.
      return new PatientsListFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get(), getPatientListViewControllerFactory());
    }

    @Override
    public void inject(PatientsListFragment fragment) {
      injectPatientsListFragment(fragment);
    }

    private PatientsListFragment injectPatientsListFragment(PatientsListFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      PatientsListFragment_MembersInjector.injectViewModelFactory(instance, getPatientsListFragmentViewModelFactory());
      PatientsListFragment_MembersInjector.injectApp(instance, application);
      return instance;
    }
  }

  private final class PatientsListFragmentSubcomponentFactory implements AppContributions_ContributePatientsListFragment.PatientsListFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientsListFragment.PatientsListFragmentSubcomponent create(
        PatientsListFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PatientsListFragmentSubcomponentImpl(fragment);
    }
  }

  private final class NotesTwoFragmentSubcomponentImpl implements AppContributions_ContributeNotesTwoFragment.NotesTwoFragmentSubcomponent {
    private NotesTwoFragmentSubcomponentImpl(NotesTwoFragment fragment) {
    }

    // NotesTwoFragment has no members to inject.
    @Override
    public void inject(NotesTwoFragment fragment) {
    }
  }

  private final class NotesTwoFragmentSubcomponentFactory implements AppContributions_ContributeNotesTwoFragment.NotesTwoFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeNotesTwoFragment.NotesTwoFragmentSubcomponent create(
        NotesTwoFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new NotesTwoFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * No dependencies reach this subcomponent; the fragment argument is not kept.
   */
  private final class NotesThreeFragmentSubcomponentImpl implements AppContributions_ContributeNotesThreeFragment.NotesThreeFragmentSubcomponent {
    private NotesThreeFragmentSubcomponentImpl(NotesThreeFragment fragment) {
    }

    @Override
    public void inject(NotesThreeFragment fragment) {
      injectNotesThreeFragment(fragment);
    }
  }
}
