package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.PatientPhotoHistoryActivity;
import com.valvovex.apps.android.cyrenix.PharmacyChooserActivity;
import com.valvovex.apps.android.cyrenix.PharmacyRegistrationActivity;
import com.valvovex.apps.android.cyrenix.PharmacyRepRegistrationActivity;
import com.valvovex.apps.android.cyrenix.PhotoCaptureActivity;
import com.valvovex.apps.android.cyrenix.CyreNixActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.PatientPhotoHistoryV2Activity;
import com.valvovex.apps.android.cyrenix.activities.PatientPhotoHistoryV2Activity_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.PatientPhotoHistoryActivityViewModel;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.PatientPhotoHistoryV2ActivityViewModel;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.PatientPhotoHistoryV2ActivityViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.db.mb.SQLiteLocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.impl.MedicalBusinessServiceImpl;
import com.valvovex.apps.android.cyrenix.services.impl.PatientServiceImpl;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientPhotoViewController;
import com.cyrenix.app.ui.android.activities.practitioner.PrescriptionPadActivity;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Application-wide component that hands out one subcomponent per activity type. Each subcomponent
 * fills an activity's injected members from the providers held here. The inner classes are
 * non-static so they can read these fields directly.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Passed to every activity as-is rather than through a provider, so all activities see this same
   * application object.
   */
  private final CyreNixApplication application;

  /**
   * The provider fields are not final, yet every inject method calls get() on them. All of them
   * must therefore be assigned before the first activity is injected, or injection fails with a
   * NullPointerException.
   */
  private Provider<Environments> environmentsProvider;

  private Provider<MedicalBusinessServiceImpl> medicalBusinessServiceImplProvider;

  private Provider<APIClientService> aPIClientServiceProvider;

  private Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  private Provider<SQLiteLocalMedicalBusinessRepository> sQLiteLocalMedicalBusinessRepositoryProvider;

  private Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider;

  private Provider<EditNotesActivityRequest> editNotesActivityRequestProvider;

  private Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider;

  private Provider<RequestRegistry> requestRegistryProvider;

  private Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private Provider<PatientServiceImpl> patientServiceImplProvider;

  private Provider<ViewModelCommonInjectables> viewModelCommonInjectablesProvider;

  /**
   * Factory for the prescription pad subcomponent; each call creates a new subcomponent for the
   * activity instance passed in.
   */
  private final class PrescriptionPadActivitySubcomponentFactory implements AppContributions_ContributePrescriptionPadActivity.PrescriptionPadActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributePrescriptionPadActivity.PrescriptionPadActivitySubcomponent create(
        PrescriptionPadActivity prescriptionPadActivity) {
      // A null activity is rejected here with a NullPointerException, so no subcomponent is ever
      // built without an instance. Every factory in this component applies the same rule.
      Preconditions.checkNotNull(prescriptionPadActivity);
      return new PrescriptionPadActivitySubcomponentImpl(prescriptionPadActivity);
    }
  }

  private final class PhotoCaptureActivitySubcomponentFactory implements AppContributions_ContributePhotoCaptureActivity.PhotoCaptureActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributePhotoCaptureActivity.PhotoCaptureActivitySubcomponent create(PhotoCaptureActivity photoCaptureActivity) {
      Preconditions.checkNotNull(photoCaptureActivity);
      return new PhotoCaptureActivitySubcomponentImpl(photoCaptureActivity);
    }
  }

  private final class PhotoCaptureActivitySubcomponentImpl implements AppContributions_ContributePhotoCaptureActivity.PhotoCaptureActivitySubcomponent {
    /**
     * The activity is only checked by the factory and never stored. Injection happens later
     * through inject(), which receives the instance again.
     */
    private PhotoCaptureActivitySubcomponentImpl(PhotoCaptureActivity photoCaptureActivityParam) {
    }

    @Override
    public void inject(PhotoCaptureActivity photoCaptureActivity) {
      injectPhotoCaptureActivity(photoCaptureActivity);
    }

    /**
     * The same twelve base-activity calls repeat in every subcomponent. A member added to the base
     * activity injector has to be added to each of these methods, or some activities are left
     * without it.
     */
    private PhotoCaptureActivity injectPhotoCaptureActivity(PhotoCaptureActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      // Every injection calls get() again. Whether two activities share an instance depends on how
      // each binding is scoped, not on this code.
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      // These two values come from methods on the enclosing component, called on each injection
      // rather than read from a provider field.
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class PharmacyRepRegistrationActivitySubcomponentFactory implements AppContributions_ContributePharmacyRepRegistrationActivity.PharmacyRepRegistrationActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributePharmacyRepRegistrationActivity.PharmacyRepRegistrationActivitySubcomponent create(
        PharmacyRepRegistrationActivity pharmacyRepRegistrationActivity) {
      Preconditions.checkNotNull(pharmacyRepRegistrationActivity);
      return new PharmacyRepRegistrationActivitySubcomponentImpl(
          pharmacyRepRegistrationActivity);
    }
  }

  private final class PharmacyRepRegistrationActivitySubcomponentImpl implements AppContributions_ContributePharmacyRepRegistrationActivity.PharmacyRepRegistrationActivitySubcomponent {
    private PharmacyRepRegistrationActivitySubcomponentImpl(
        PharmacyRepRegistrationActivity pharmacyRepRegistrationActivityParam) {
    }

    @Override
    public void inject(PharmacyRepRegistrationActivity pharmacyRepRegistrationActivity) {
      injectPharmacyRepRegistrationActivity(pharmacyRepRegistrationActivity);
    }

    private PharmacyRepRegistrationActivity injectPharmacyRepRegistrationActivity(
        PharmacyRepRegistrationActivity instance) {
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

  private final class PharmacyRegistrationActivitySubcomponentFactory implements AppContributions_ContributePharmacyRegistrationActivity.PharmacyRegistrationActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributePharmacyRegistrationActivity.PharmacyRegistrationActivitySubcomponent create(
        PharmacyRegistrationActivity pharmacyRegistrationActivity) {
      Preconditions.checkNotNull(pharmacyRegistrationActivity);
      return new PharmacyRegistrationActivitySubcomponentImpl(
          pharmacyRegistrationActivity);
    }
  }

  private final class PharmacyRegistrationActivitySubcomponentImpl implements AppContributions_ContributePharmacyRegistrationActivity.PharmacyRegistrationActivitySubcomponent {
    private PharmacyRegistrationActivitySubcomponentImpl(
        PharmacyRegistrationActivity pharmacyRegistrationActivityParam) {
    }

    @Override
    public void inject(PharmacyRegistrationActivity pharmacyRegistrationActivity) {
      injectPharmacyRegistrationActivity(pharmacyRegistrationActivity);
    }

    private PharmacyRegistrationActivity injectPharmacyRegistrationActivity(
        PharmacyRegistrationActivity instance) {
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

  private final class PharmacyChooserActivitySubcomponentFactory implements AppContributions_ContributePharmacyChooserActivity.PharmacyChooserActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributePharmacyChooserActivity.PharmacyChooserActivitySubcomponent create(PharmacyChooserActivity pharmacyChooserActivity) {
      Preconditions.checkNotNull(pharmacyChooserActivity);
      return new PharmacyChooserActivitySubcomponentImpl(pharmacyChooserActivity);
    }
  }

  private final class PharmacyChooserActivitySubcomponentImpl implements AppContributions_ContributePharmacyChooserActivity.PharmacyChooserActivitySubcomponent {
    private PharmacyChooserActivitySubcomponentImpl(
        PharmacyChooserActivity pharmacyChooserActivityParam) {
    }

    @Override
    public void inject(PharmacyChooserActivity pharmacyChooserActivity) {
      injectPharmacyChooserActivity(pharmacyChooserActivity);
    }

    private PharmacyChooserActivity injectPharmacyChooserActivity(PharmacyChooserActivity instance) {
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

  private final class PatientPhotoHistoryV2ActivitySubcomponentFactory implements AppContributions_ContributePatientPhotoHistoryV2Activity.PatientPhotoHistoryV2ActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientPhotoHistoryV2Activity.PatientPhotoHistoryV2ActivitySubcomponent create(
        PatientPhotoHistoryV2Activity patientPhotoHistoryV2Activity) {
      Preconditions.checkNotNull(patientPhotoHistoryV2Activity);
      return new PatientPhotoHistoryV2ActivitySubcomponentImpl(patientPhotoHistoryV2Activity);
    }
  }

  /**
   * Unlike the other subcomponents, this one also injects a dialog factory registry and a
   * view-model factory after the base activity members.
   */
  private final class PatientPhotoHistoryV2ActivitySubcomponentImpl implements AppContributions_ContributePatientPhotoHistoryV2Activity.PatientPhotoHistoryV2ActivitySubcomponent {
    private PatientPhotoHistoryV2ActivitySubcomponentImpl(
        PatientPhotoHistoryV2Activity patientPhotoHistoryV2ActivityParam) {
    }

    /**
     * A new controller factory is made on every call, and nothing caches it. Each injected
     * activity therefore gets its own, holding the application plus whatever the API client and
     * patient service providers return at that moment.
     */
    private PatientPhotoViewController.Factory getPatientPhotoViewControllerFactory() {
      return new PatientPhotoViewController.Factory(application, aPIClientServiceProvider.get(), patientServiceImplProvider.get());
    }

    /**
     * Combines the common injectables with a freshly made controller factory. Since this runs once
     * per injection, each activity receives a separate view-model factory.
     */
    private PatientPhotoHistoryV2ActivityViewModel.Factory getPatientPhotoHistoryV2ActivityViewModelFactory() {
      return PatientPhotoHistoryV2ActivityViewModel_Factory_Factory.newInstance(viewModelCommonInjectablesProvider.get(), getPatientPhotoViewControllerFactory());
    }

    @Override
    public void inject(PatientPhotoHistoryV2Activity patientPhotoHistoryV2Activity) {
      injectPatientPhotoHistoryV2Activity(patientPhotoHistoryV2Activity);
    }

    private PatientPhotoHistoryV2Activity injectPatientPhotoHistoryV2Activity(
        PatientPhotoHistoryV2Activity instance) {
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
      // Order here is base activity members first, then the view-model support registry, then the
      // V2 activity's own factory. Keep that order when adding members.
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      // The factory is built at injection time, so it captures the provider values current when
      // the activity is injected, not when the component was created.
      PatientPhotoHistoryV2Activity_MembersInjector.injectViewModelFactory(instance, getPatientPhotoHistoryV2ActivityViewModelFactory());
      return instance;
    }
  }

  /**
   * Its view-model factory takes only the common injectables, without the photo view controller
   * factory used by the V2 subcomponent.
   */
  private final class PatientPhotoHistoryActivitySubcomponentImpl implements AppContributions_ContributePatientPhotoHistoryActivity.PatientPhotoHistoryActivitySubcomponent {
    private PatientPhotoHistoryActivitySubcomponentImpl(
        PatientPhotoHistoryActivity patientPhotoHistoryActivityParam) {
    }

    /**
     * Built anew on each call; only what viewModelCommonInjectablesProvider returns can be shared
     * between activities.
     */
    private PatientPhotoHistoryActivityViewModel.Factory getPatientPhotoHistoryActivityViewModelFactory() {
      return new PatientPhotoHistoryActivityViewModel.Factory(viewModelCommonInjectablesProvider.get());
    }

    @Override
    public void inject(PatientPhotoHistoryActivity patientPhotoHistoryActivity) {
      injectPatientPhotoHistoryActivity(patientPhotoHistoryActivity);
    }
  }
}
