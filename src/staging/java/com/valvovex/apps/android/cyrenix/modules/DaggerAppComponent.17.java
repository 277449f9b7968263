package com.valvovex.apps.android.cyrenix.modules;
import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.MyOrdersActivity;
import com.valvovex.apps.android.cyrenix.MyPrescriptionsActivity;
import com.valvovex.apps.android.cyrenix.PatientPhotoHistoryActivity;
import com.valvovex.apps.android.cyrenix.PatientPhotoHistoryActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.CyreNixActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.MyPatientsActivity;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.MyPatientsActivityViewModel;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.db.mb.SQLiteLocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.impl.MedicalBusinessServiceImpl;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;
import com.cyrenix.app.ui.android.activities.patient.MyPractitionersActivity;
import com.cyrenix.app.ui.android.activities.patient.MyPractitionersActivity_MembersInjector;
import com.cyrenix.app.ui.android.activities.practitioner.NotesActivity;
import com.cyrenix.app.ui.android.activities.practitioner.NotesActivity_MembersInjector;
import com.cyrenix.app.viewmodels.activities.patient.MyPractitionersActivityViewModel;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The application-wide component. Each subcomponent below is a non-static inner class, so it reads
 * this component's application and provider fields directly, and every activity of a given kind is
 * wired from the same set of providers.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Final and handed to activities as is, not through a provider, so every activity receives this
   * same application instance.
   */
  private final CyreNixApplication application;

  /**
   * The provider fields are not final. They must all be assigned before the first inject call, or
   * the get() calls in the subcomponents throw NullPointerException.
   */
  private Provider<Environments> environmentsProvider;

  private Provider<MedicalBusinessServiceImpl> medicalBusinessServiceImplProvider;

  private Provider<APIClientService> aPIClientServiceProvider;

  private Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  private Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private Provider<SQLiteLocalMedicalBusinessRepository> sQLiteLocalMedicalBusinessRepositoryProvider;

  private Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider;

  private Provider<EditNotesActivityRequest> editNotesActivityRequestProvider;

  private Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider;

  private Provider<RequestRegistry> requestRegistryProvider;

  private Provider<ViewModelCommonInjectables> viewModelCommonInjectablesProvider;

  private final class PatientPhotoHistoryActivitySubcomponentImpl
      implements AppContributions_ContributePatientPhotoHistoryActivity.PatientPhotoHistoryActivitySubcomponent {
    private PatientPhotoHistoryActivity injectPatientPhotoHistoryActivity(
        PatientPhotoHistoryActivity instance) {
      // Order runs from supertype to subtype: CyreNixActivity members first, then
      // CyreNixActivityWithVMSupport, then the activity's own view model factory. Keep that order
      // when adding members, so supertype fields are set before subtype members are injected.
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      // Each get() runs once per injection. Whether two activities share an instance depends on
      // how the binding behind the provider is scoped, not on this code.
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
      // The view model factory is built anew on every injection, not cached on the subcomponent.
      PatientPhotoHistoryActivity_MembersInjector.injectViewModelFactory(instance, getPatientPhotoHistoryActivityViewModelFactory());
      return instance;
    }
  }

  private final class PatientPhotoHistoryActivitySubcomponentFactory
      implements AppContributions_ContributePatientPhotoHistoryActivity.PatientPhotoHistoryActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientPhotoHistoryActivity.PatientPhotoHistoryActivitySubcomponent create(PatientPhotoHistoryActivity activity) {
      // A null activity fails here with NullPointerException, so the subcomponent is never created
      // for null.
      Preconditions.checkNotNull(activity);
      // The activity passed here is not stored. The same instance is expected again as the
      // argument of inject.
      return new PatientPhotoHistoryActivitySubcomponentImpl(activity);
    }
  }

  private final class NotesActivitySubcomponentFactory
      implements AppContributions_ContributeNotesActivity.NotesActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeNotesActivity.NotesActivitySubcomponent create(NotesActivity activity) {
      Preconditions.checkNotNull(activity);
      return new NotesActivitySubcomponentImpl(activity);
    }
  }

  private final class NotesActivitySubcomponentImpl
      implements AppContributions_ContributeNotesActivity.NotesActivitySubcomponent {
    /**
     * The activity argument is ignored. Injection works only on the instance given to inject.
     */
    private NotesActivitySubcomponentImpl(NotesActivity activity) {
    }

    @Override
    public void inject(NotesActivity activity) {
      // Delegates to the private method. The returned instance is the one passed in, so the return
      // value is dropped.
      injectNotesActivity(activity);
    }

    private NotesActivity injectNotesActivity(NotesActivity instance) {
      // NotesActivity gets only the CyreNixActivity members and its own app member. It gets no
      // dialog registry and no view model factory, unlike the view-model activities.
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
      // A second application assignment, this time through the NotesActivity injector rather than
      // the CyreNixActivity one. Both receive the same application field, so they always hold the
      // same instance. Removing either one leaves that member unset.
      NotesActivity_MembersInjector.injectApp(instance, application);
      return instance;
    }
  }

  private final class MyOrdersActivitySubcomponentFactory
      implements AppContributions_ContributeMyOrdersActivity.MyOrdersActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeMyOrdersActivity.MyOrdersActivitySubcomponent create(MyOrdersActivity activity) {
      Preconditions.checkNotNull(activity);
      return new MyOrdersActivitySubcomponentImpl(activity);
    }
  }

  private final class MyOrdersActivitySubcomponentImpl
      implements AppContributions_ContributeMyOrdersActivity.MyOrdersActivitySubcomponent {
    private MyOrdersActivitySubcomponentImpl(MyOrdersActivity activity) {
    }

    @Override
    public void inject(MyOrdersActivity activity) {
      injectMyOrdersActivity(activity);
    }

    private MyOrdersActivity injectMyOrdersActivity(MyOrdersActivity instance) {
      // MyOrdersActivity receives only the members shared by every CyreNixActivity, and nothing
      // specific to its own type.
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
      return instance;
    }
  }

  private final class MyPrescriptionsActivitySubcomponentFactory
      implements AppContributions_ContributeMyPrescriptionsActivity.MyPrescriptionsActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeMyPrescriptionsActivity.MyPrescriptionsActivitySubcomponent create(MyPrescriptionsActivity activity) {
      Preconditions.checkNotNull(activity);
      return new MyPrescriptionsActivitySubcomponentImpl(activity);
    }
  }

  private final class MyPrescriptionsActivitySubcomponentImpl
      implements AppContributions_ContributeMyPrescriptionsActivity.MyPrescriptionsActivitySubcomponent {
    private MyPrescriptionsActivitySubcomponentImpl(MyPrescriptionsActivity activity) {
    }

    @Override
    public void inject(MyPrescriptionsActivity activity) {
      injectMyPrescriptionsActivity(activity);
    }

    private MyPrescriptionsActivity injectMyPrescriptionsActivity(MyPrescriptionsActivity instance) {
      // Same shared CyreNixActivity member set as MyOrdersActivity. Any new common member has to be
      // added to each of these inject methods separately.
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
      return instance;
    }
  }

  private final class MyPractitionersActivitySubcomponentFactory
      implements AppContributions_ContributeMyPractitionersActivity.MyPractitionersActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeMyPractitionersActivity.MyPractitionersActivitySubcomponent create(MyPractitionersActivity activity) {
      Preconditions.checkNotNull(activity);
      return new MyPractitionersActivitySubcomponentImpl(activity);
    }
  }

  private final class MyPractitionersActivitySubcomponentImpl
      implements AppContributions_ContributeMyPractitionersActivity.MyPractitionersActivitySubcomponent {
    /**
     * Returns a new factory on every call. It pulls a fresh value from
     * viewModelCommonInjectablesProvider each time, and it also takes a patient user service,
     * which the MyPatients factory does not.
     */
    private MyPractitionersActivityViewModel.Factory getMyPractitionersActivityViewModelFactory() {
      return new MyPractitionersActivityViewModel.Factory(viewModelCommonInjectablesProvider.get(), getPatientUserServiceImpl());
    }

    private MyPractitionersActivitySubcomponentImpl(MyPractitionersActivity activity) {
    }

    @Override
    public void inject(MyPractitionersActivity activity) {
      injectMyPractitionersActivity(activity);
    }

    private MyPractitionersActivity injectMyPractitionersActivity(MyPractitionersActivity instance) {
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
      // The dialog registry is injected through the CyreNixActivityWithVMSupport injector, which
      // matches the supertype order used for PatientPhotoHistoryActivity.
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      // Built per injection. A recreated activity therefore receives a factory distinct from the
      // one before, backed by whatever the providers return at that moment.
      MyPractitionersActivity_MembersInjector.injectViewModelFactory(instance, getMyPractitionersActivityViewModelFactory());
      return instance;
    }
  }

  private final class MyPatientsActivitySubcomponentImpl
      implements AppContributions_ContributeMyPatientsActivity.MyPatientsActivitySubcomponent {
    /**
     * Takes only the common view-model injectables. Its constructor arguments differ from those of
     * the MyPractitioners factory, so the two factories are not interchangeable.
     */
    private MyPatientsActivityViewModel.Factory getMyPatientsActivityViewModelFactory() {
      return new MyPatientsActivityViewModel.Factory(viewModelCommonInjectablesProvider.get());
    }

    /**
     * Like the other subcomponents, it keeps no reference to the activity. All wiring happens when
     * inject is called.
     */
    private MyPatientsActivitySubcomponentImpl(MyPatientsActivity activity) {
    }

    @Override
    public void inject(MyPatientsActivity activity) {
      injectMyPatientsActivity(activity);
    }
  }
}
