package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.HandshakeTokenPresenterActivity;
import com.valvovex.apps.android.cyrenix.MainActivity;
import com.valvovex.apps.android.cyrenix.MainActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.MedicalBusinessEmployeeRegistrationActivity;
import com.valvovex.apps.android.cyrenix.MedicalBusinessRegistrationActivity;
import com.valvovex.apps.android.cyrenix.CyreNixActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.InvoiceActivity;
import com.valvovex.apps.android.cyrenix.activities.InvoiceActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.MyPatientsActivity;
import com.valvovex.apps.android.cyrenix.activities.MyPatientsActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.InvoiceActivityViewModel;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.MainActivityViewModel;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.db.mb.SQLiteLocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.impl.MedicalBusinessServiceImpl;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Root component for the app. It holds one Provider per shared dependency and nests a subcomponent
 * and factory for each activity. Every activity subcomponent reads these outer fields directly, so
 * a provider still null here would throw when an activity is injected.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Held as a plain final field rather than a provider, so every activity receives this same
   * application object.
   */
  private final CyreNixApplication application;

  private Provider<Environments> environmentsProvider;

  private Provider<APIClientService> aPIClientServiceProvider;

  private Provider<MedicalBusinessServiceImpl> medicalBusinessServiceImplProvider;

  private Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  private Provider<SQLiteLocalMedicalBusinessRepository> sQLiteLocalMedicalBusinessRepositoryProvider;

  private Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider;

  private Provider<EditNotesActivityRequest> editNotesActivityRequestProvider;

  private Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider;

  private Provider<RequestRegistry> requestRegistryProvider;

  private Provider<ViewModelCommonInjectables> viewModelCommonInjectablesProvider;

  /**
   * Injector for MyPatientsActivity. It keeps no per-activity state: the constructor ignores its
   * argument, and every value comes from the outer component's fields.
   */
  private final class MyPatientsActivitySubcomponentImpl implements AppContributions_ContributeMyPatientsActivity.MyPatientsActivitySubcomponent {
    private MyPatientsActivitySubcomponentImpl(MyPatientsActivity activity) {
    }

    @Override
    public void inject(MyPatientsActivity activity) {
      // The helper returns the instance, but the injected activity is already changed in place, so
      // the result is not needed.
      injectMyPatientsActivity(activity);
    }

    /**
     * Members are set in class-hierarchy order: CyreNixActivity fields first, then the
     * view-model-support base, then the activity's own view-model factory. Each provider's get()
     * runs on every injection, so whether two activities share an instance is decided by the
     * provider, not by this method.
     */
    private MyPatientsActivity injectMyPatientsActivity(MyPatientsActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      // The MedicalBusinessService member is filled from the MedicalBusinessServiceImpl provider.
      // Every activity in this component gets that implementation.
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
      // The repository member is filled from the SQLite implementation's provider, the same for
      // every activity here.
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      MyPatientsActivity_MembersInjector.injectViewModelFactory(instance, getMyPatientsActivityViewModelFactory());
      return instance;
    }
  }

  private final class MyPatientsActivitySubcomponentFactory implements AppContributions_ContributeMyPatientsActivity.MyPatientsActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeMyPatientsActivity.MyPatientsActivitySubcomponent create(MyPatientsActivity activity) {
      // A null activity fails here with a NullPointerException, before any subcomponent is built.
      Preconditions.checkNotNull(activity);
      return new MyPatientsActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Injector for MedicalBusinessRegistrationActivity, with no per-activity state.
   */
  private final class MedicalBusinessRegistrationActivitySubcomponentImpl implements AppContributions_ContributeMedicalBusinessRegistrationActivity.MedicalBusinessRegistrationActivitySubcomponent {
    private MedicalBusinessRegistrationActivitySubcomponentImpl(MedicalBusinessRegistrationActivity activity) {
    }

    @Override
    public void inject(MedicalBusinessRegistrationActivity activity) {
      injectMedicalBusinessRegistrationActivity(activity);
    }

    /**
     * Unlike the view-model activities, this one receives only the CyreNixActivity members. No
     * dialog registry and no view-model factory are set.
     */
    private MedicalBusinessRegistrationActivity injectMedicalBusinessRegistrationActivity(MedicalBusinessRegistrationActivity instance) {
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

  private final class MedicalBusinessRegistrationActivitySubcomponentFactory implements AppContributions_ContributeMedicalBusinessRegistrationActivity.MedicalBusinessRegistrationActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeMedicalBusinessRegistrationActivity.MedicalBusinessRegistrationActivitySubcomponent create(MedicalBusinessRegistrationActivity activity) {
      // A null activity fails here with a NullPointerException, before any subcomponent is built.
      Preconditions.checkNotNull(activity);
      return new MedicalBusinessRegistrationActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Injector for MedicalBusinessEmployeeRegistrationActivity, with no per-activity state.
   */
  private final class MedicalBusinessEmployeeRegistrationActivitySubcomponentImpl implements AppContributions_ContributeMedicalBusinessEmployeeRegistrationActivity.MedicalBusinessEmployeeRegistrationActivitySubcomponent {
    private MedicalBusinessEmployeeRegistrationActivitySubcomponentImpl(MedicalBusinessEmployeeRegistrationActivity activity) {
    }

    @Override
    public void inject(MedicalBusinessEmployeeRegistrationActivity activity) {
      injectMedicalBusinessEmployeeRegistrationActivity(activity);
    }

    /**
     * Like the business registration activity, this one receives only the CyreNixActivity members.
     * No dialog registry and no view-model factory are set.
     */
    private MedicalBusinessEmployeeRegistrationActivity injectMedicalBusinessEmployeeRegistrationActivity(MedicalBusinessEmployeeRegistrationActivity instance) {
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

  private final class MedicalBusinessEmployeeRegistrationActivitySubcomponentFactory implements AppContributions_ContributeMedicalBusinessEmployeeRegistrationActivity.MedicalBusinessEmployeeRegistrationActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeMedicalBusinessEmployeeRegistrationActivity.MedicalBusinessEmployeeRegistrationActivitySubcomponent create(MedicalBusinessEmployeeRegistrationActivity activity) {
      // A null activity fails here with a NullPointerException, before any subcomponent is built.
      Preconditions.checkNotNull(activity);
      return new MedicalBusinessEmployeeRegistrationActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Injector for MainActivity. The constructor ignores its argument; all values come from the
   * outer component.
   */
  private final class MainActivitySubcomponentImpl implements AppContributions_ContributeMainActivity.MainActivitySubcomponent {
    private MainActivitySubcomponentImpl(MainActivity activity) {
    }

    /**
     * Builds a new factory on each call, so each MainActivity injection gets its own factory
     * wrapping the common injectables.
     */
    private MainActivityViewModel.Factory getMainActivityViewModelFactory() {
      return new MainActivityViewModel.Factory(viewModelCommonInjectablesProvider.get());
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * Same member order as the other view-model activities. The final step takes a fresh factory
     * from getMainActivityViewModelFactory.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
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
      MainActivity_MembersInjector.injectViewModelFactory(instance, getMainActivityViewModelFactory());
      return instance;
    }
  }

  private final class MainActivitySubcomponentFactory implements AppContributions_ContributeMainActivity.MainActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeMainActivity.MainActivitySubcomponent create(MainActivity activity) {
      // A null activity fails here with a NullPointerException, before any subcomponent is built.
      Preconditions.checkNotNull(activity);
      return new MainActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Injector for InvoiceActivity. The constructor ignores its argument; all values come from the
   * outer component.
   */
  private final class InvoiceActivitySubcomponentImpl implements AppContributions_ContributeInvoiceActivity.InvoiceActivitySubcomponent {
    private InvoiceActivitySubcomponentImpl(InvoiceActivity activity) {
    }

    /**
     * Builds a new factory on each call, so each InvoiceActivity injection gets its own factory
     * wrapping the common injectables.
     */
    private InvoiceActivityViewModel.Factory getInvoiceActivityViewModelFactory() {
      return new InvoiceActivityViewModel.Factory(viewModelCommonInjectablesProvider.get());
    }

    @Override
    public void inject(InvoiceActivity activity) {
      injectInvoiceActivity(activity);
    }

    /**
     * Same member order as the other view-model activities. The final step takes a fresh factory
     * from getInvoiceActivityViewModelFactory.
     */
    private InvoiceActivity injectInvoiceActivity(InvoiceActivity instance) {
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
      InvoiceActivity_MembersInjector.injectViewModelFactory(instance, getInvoiceActivityViewModelFactory());
      return instance;
    }
  }

  private final class InvoiceActivitySubcomponentFactory implements AppContributions_ContributeInvoiceActivity.InvoiceActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeInvoiceActivity.InvoiceActivitySubcomponent create(InvoiceActivity activity) {
      // A null activity fails here with a NullPointerException, before any subcomponent is built.
      Preconditions.checkNotNull(activity);
      return new InvoiceActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Injector for HandshakeTokenPresenterActivity. Like the others, it ignores its constructor
   * argument.
   */
  private final class HandshakeTokenPresenterActivitySubcomponentImpl implements AppContributions_ContributeHandshakeTokenPresenterActivity.HandshakeTokenPresenterActivitySubcomponent {
    private HandshakeTokenPresenterActivitySubcomponentImpl(HandshakeTokenPresenterActivity activity) {
    }

    @Override
    public void inject(HandshakeTokenPresenterActivity activity) {
      injectHandshakeTokenPresenterActivity(activity);
    }
  }
}
