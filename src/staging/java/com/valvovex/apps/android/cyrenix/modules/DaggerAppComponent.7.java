package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.dialog.TimePickerDialogFragment;
import com.valvovex.apps.android.cyrenix.common.dialog.TimePickerDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.dialog.viewmodels.TimePickerDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.dialogs.ReceiveInvoicePaymentDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ScheduleAppointmentDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ScheduleAppointmentDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.SelectReferralPurposesDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.SelectReferralPurposesDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.SignonDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.SignonDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.SingleEditTextDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.SingleEditTextDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ScheduleAppointmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ScheduleAppointmentDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SelectReferralPurposesDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SelectReferralPurposesDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SignonDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SingleEditTextDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SingleEditTextDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.services.impl.MedicalBusinessServiceImpl;
import com.valvovex.apps.android.cyrenix.services.impl.PatientServiceImpl;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAppointmentsCalendarViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAppointmentsCalendarViewController_Factory_Factory;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.favorites.sqlite.FavoritesDatabase;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider;
import com.cyrenix.app.ui.android.dialogs.practitioner.SelectAdditionalInstructionsDialogFragment;
import com.cyrenix.app.ui.android.dialogs.practitioner.SelectAdditionalInstructionsDialogFragment_MembersInjector;
import com.cyrenix.app.ui.android.dialogs.practitioner.SubmitCustomerSupportRequestDialogFragment;
import com.cyrenix.app.ui.android.dialogs.practitioner.SubmitCustomerSupportRequestDialogFragment_MembersInjector;
import com.cyrenix.app.ui.android.dialogs.practitioner.TakePatientProfilePhotoDialogFragment;
import com.cyrenix.app.ui.android.dialogs.practitioner.TakePatientProfilePhotoDialogFragment_MembersInjector;
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController;
import com.cyrenix.app.viewmodels.dialogs.practitioner.SelectAdditionalInstructionsDialogViewModel;
import com.cyrenix.app.viewmodels.dialogs.practitioner.SubmitCustomerSupportRequestDialogViewModel;
import com.cyrenix.app.viewmodels.dialogs.practitioner.TakePatientProfilePhotoDialogViewModel;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * The provider reads are cast at each use (for example to RequestRegistry or
 * MedicalBusinessService), and these suppressions keep those casts from raising warnings.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // Held as the instance itself, so view model factories receive it directly. Code that needs a
  // Provider uses applicationProvider instead.
  private final CyreNixApplication application;

  // Wraps the application for callers that take a Provider, such as the calendar controller
  // factory in the appointment subcomponent.
  private Provider<CyreNixApplication> applicationProvider;

  private Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  private Provider<APIClientService> aPIClientServiceProvider;

  // Yields the implementation type. Callers cast the result to MedicalBusinessService, so
  // consumers depend only on the interface.
  private Provider<MedicalBusinessServiceImpl> medicalBusinessServiceImplProvider;

  private Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider;

  private Provider<PatientServiceImpl> patientServiceImplProvider;

  private Provider<EHREntryFormController.Factory> factoryProvider;

  private Provider<RequestRegistry> requestRegistryProvider;

  private Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  // Its value is handed on as a FavoritesDataSource, so FavoritesDatabase must stay assignable to
  // that type.
  private Provider<FavoritesDatabase> favoritesDatabaseProvider;

  private Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider;

  private Provider<Scheduler> provideViewModelControllerSchedulerProvider;

  // Subcomponent for SubmitCustomerSupportRequestDialogFragment. The constructor ignores the
  // fragment; inject receives the instance again.
  private final class SubmitCustomerSupportRequestDialogFragmentSubcomponentImpl implements AppContributions_ContributeSubmitCustomerSupportRequestDialogFragment.SubmitCustomerSupportRequestDialogFragmentSubcomponent {
    private SubmitCustomerSupportRequestDialogFragmentSubcomponentImpl(
        SubmitCustomerSupportRequestDialogFragment fragment) {

    }

    /**
     * Builds a new factory on every call, so each injected fragment gets its own factory object.
     * The scheduler and business service are read from their providers at this moment, not when
     * the subcomponent is created.
     */
    private SubmitCustomerSupportRequestDialogViewModel.Factory getSubmitCustomerSupportRequestDialogViewModelFactory(
        ) {
      return new SubmitCustomerSupportRequestDialogViewModel.Factory(DaggerAppComponent.this.application, (Scheduler) DaggerAppComponent.this.provideViewModelControllerSchedulerProvider.get(), (MedicalBusinessService) DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
    }

    @Override
    public void inject(SubmitCustomerSupportRequestDialogFragment fragment) {
      injectSubmitCustomerSupportRequestDialogFragment(fragment);
    }

    /**
     * Base-class members (the two registries) are set before the subclass's view model factory.
     * Every dialog subcomponent below keeps this same order.
     */
    private SubmitCustomerSupportRequestDialogFragment injectSubmitCustomerSupportRequestDialogFragment(
        SubmitCustomerSupportRequestDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, (RequestRegistry) DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, (DialogFactoryRegistry) DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      SubmitCustomerSupportRequestDialogFragment_MembersInjector.injectViewModelFactory(instance, getSubmitCustomerSupportRequestDialogViewModelFactory());
      return instance;
    }
  }

  // Each create call returns a new subcomponent, so no state is shared between two injected
  // fragments apart from what the outer providers return.
  private final class SubmitCustomerSupportRequestDialogFragmentSubcomponentFactory implements AppContributions_ContributeSubmitCustomerSupportRequestDialogFragment.SubmitCustomerSupportRequestDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeSubmitCustomerSupportRequestDialogFragment.SubmitCustomerSupportRequestDialogFragmentSubcomponent create(
        SubmitCustomerSupportRequestDialogFragment fragment) {
      // A null fragment fails here with a NullPointerException instead of later inside inject.
      Preconditions.checkNotNull(fragment);
      return new SubmitCustomerSupportRequestDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Subcomponent for SingleEditTextDialogFragment. Its view model factory depends only on the
  // application.
  private final class SingleEditTextDialogFragmentSubcomponentImpl implements AppContributions_ContributeSingleEditTextDialogFragment.SingleEditTextDialogFragmentSubcomponent {
    private SingleEditTextDialogFragmentSubcomponentImpl(SingleEditTextDialogFragment fragment) {

    }

    private SingleEditTextDialogViewModel.Factory getSingleEditTextDialogViewModelFactory() {
      return SingleEditTextDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application);
    }

    @Override
    public void inject(SingleEditTextDialogFragment fragment) {
      injectSingleEditTextDialogFragment(fragment);
    }

    private SingleEditTextDialogFragment injectSingleEditTextDialogFragment(
        SingleEditTextDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, (RequestRegistry) DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, (DialogFactoryRegistry) DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      SingleEditTextDialogFragment_MembersInjector.injectViewModelFactory(instance, getSingleEditTextDialogViewModelFactory());
      return instance;
    }
  }

  // Same contract as the other factories: reject a null fragment, then return a new subcomponent.
  private final class SingleEditTextDialogFragmentSubcomponentFactory implements AppContributions_ContributeSingleEditTextDialogFragment.SingleEditTextDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeSingleEditTextDialogFragment.SingleEditTextDialogFragmentSubcomponent create(
        SingleEditTextDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SingleEditTextDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Subcomponent for SignonDialogFragment. Its view model factory takes its user service from the
  // outer component's getUserServiceImpl rather than from a provider field.
  private final class SignonDialogFragmentSubcomponentImpl implements AppContributions_ContributeSignonDialogFragment.SignonDialogFragmentSubcomponent {
    private SignonDialogFragmentSubcomponentImpl(SignonDialogFragment fragment) {

    }

    /**
     * The user service is requested again for each new factory. Whether that returns a shared
     * object is decided by getUserServiceImpl.
     */
    private SignonDialogViewModel.Factory getSignonDialogViewModelFactory() {
      return new SignonDialogViewModel.Factory(DaggerAppComponent.this.application, DaggerAppComponent.this.getUserServiceImpl());
    }

    @Override
    public void inject(SignonDialogFragment fragment) {
      injectSignonDialogFragment(fragment);
    }

    private SignonDialogFragment injectSignonDialogFragment(SignonDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, (RequestRegistry) DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, (DialogFactoryRegistry) DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      SignonDialogFragment_MembersInjector.injectViewModelFactory(instance, getSignonDialogViewModelFactory());
      return instance;
    }
  }

  private final class SignonDialogFragmentSubcomponentFactory implements AppContributions_ContributeSignonDialogFragment.SignonDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeSignonDialogFragment.SignonDialogFragmentSubcomponent create(
        SignonDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SignonDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Subcomponent for SelectReferralPurposesDialogFragment. Its view model factory reads the cached
  // medical business data container.
  private final class SelectReferralPurposesDialogFragmentSubcomponentImpl implements AppContributions_ContributeSelectReferralPurposesDialogFragment.SelectReferralPurposesDialogFragmentSubcomponent {
    private SelectReferralPurposesDialogFragmentSubcomponentImpl(
        SelectReferralPurposesDialogFragment fragment) {

    }

    private SelectReferralPurposesDialogViewModel.Factory getSelectReferralPurposesDialogViewModelFactory(
        ) {
      return SelectReferralPurposesDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application, (CachedMedicalBusinessDataContainer) DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
    }

    @Override
    public void inject(SelectReferralPurposesDialogFragment fragment) {
      injectSelectReferralPurposesDialogFragment(fragment);
    }

    private SelectReferralPurposesDialogFragment injectSelectReferralPurposesDialogFragment(
        SelectReferralPurposesDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, (RequestRegistry) DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, (DialogFactoryRegistry) DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      SelectReferralPurposesDialogFragment_MembersInjector.injectViewModelFactory(instance, getSelectReferralPurposesDialogViewModelFactory());
      return instance;
    }
  }

  private final class SelectReferralPurposesDialogFragmentSubcomponentFactory implements AppContributions_ContributeSelectReferralPurposesDialogFragment.SelectReferralPurposesDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeSelectReferralPurposesDialogFragment.SelectReferralPurposesDialogFragmentSubcomponent create(
        SelectReferralPurposesDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SelectReferralPurposesDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Subcomponent for SelectAdditionalInstructionsDialogFragment. Its view model factory combines
  // the medications database provider with the favorites store.
  private final class SelectAdditionalInstructionsDialogFragmentSubcomponentImpl implements AppContributions_ContributeSelectAdditionalInstructionsDialogFragment.SelectAdditionalInstructionsDialogFragmentSubcomponent {
    private SelectAdditionalInstructionsDialogFragmentSubcomponentImpl(
        SelectAdditionalInstructionsDialogFragment fragment) {

    }

    private SelectAdditionalInstructionsDialogViewModel.Factory getSelectAdditionalInstructionsDialogViewModelFactory(
        ) {
      return new SelectAdditionalInstructionsDialogViewModel.Factory(DaggerAppComponent.this.application, (MedicationsDatabaseProvider) DaggerAppComponent.this.medicationsDatabaseProvider.get(), (FavoritesDataSource) DaggerAppComponent.this.favoritesDatabaseProvider.get());
    }

    @Override
    public void inject(SelectAdditionalInstructionsDialogFragment fragment) {
      injectSelectAdditionalInstructionsDialogFragment(fragment);
    }

    private SelectAdditionalInstructionsDialogFragment injectSelectAdditionalInstructionsDialogFragment(
        SelectAdditionalInstructionsDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, (RequestRegistry) DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, (DialogFactoryRegistry) DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      SelectAdditionalInstructionsDialogFragment_MembersInjector.injectViewModelFactory(instance, getSelectAdditionalInstructionsDialogViewModelFactory());
      return instance;
    }
  }

  private final class SelectAdditionalInstructionsDialogFragmentSubcomponentFactory implements AppContributions_ContributeSelectAdditionalInstructionsDialogFragment.SelectAdditionalInstructionsDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeSelectAdditionalInstructionsDialogFragment.SelectAdditionalInstructionsDialogFragmentSubcomponent create(
        SelectAdditionalInstructionsDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SelectAdditionalInstructionsDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Subcomponent for ScheduleAppointmentDialogFragment. It is the only one here with state of its
  // own: a provider for calendar view controller factories.
  private final class ScheduleAppointmentDialogFragmentSubcomponentImpl implements AppContributions_ContributeScheduleAppointmentDialogFragment.ScheduleAppointmentDialogFragmentSubcomponent {
    /**
     * Assigned once by initialize during construction, so it is set before any inject call reads
     * it.
     */
    private Provider<PatientAppointmentsCalendarViewController.Factory> factoryProvider;

    /**
     * initialize must run here. getScheduleAppointmentDialogViewModelFactory passes this field
     * along, and without this call it would pass null.
     */
    private ScheduleAppointmentDialogFragmentSubcomponentImpl(
        ScheduleAppointmentDialogFragment fragment) {
      initialize(fragment);
    }

    /**
     * The calendar controller factory is passed as a Provider rather than a value. The view model
     * can therefore obtain controller factories when it needs them, instead of one being fixed at
     * injection time.
     */
    private ScheduleAppointmentDialogViewModel.Factory getScheduleAppointmentDialogViewModelFactory(
        ) {
      return ScheduleAppointmentDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application, (APIClientService) DaggerAppComponent.this.aPIClientServiceProvider.get(), (MedicalBusinessService) DaggerAppComponent.this.medicalBusinessServiceImplProvider.get(), (CachedMedicalBusinessDataContainer) DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get(), (ServiceModelWrapperFactory) DaggerAppComponent.this.serviceModelWrapperFactoryProvider.get(), factoryProvider);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ScheduleAppointmentDialogFragment fragment) {
      // Takes the outer providers themselves, not their current values. The controller factory
      // therefore resolves the application and services each time it is asked.
      this.factoryProvider = PatientAppointmentsCalendarViewController_Factory_Factory.create(DaggerAppComponent.this.applicationProvider, DaggerAppComponent.this.medicalBusinessServiceImplProvider, DaggerAppComponent.this.patientServiceImplProvider);
    }

    @Override
    public void inject(ScheduleAppointmentDialogFragment fragment) {
      injectScheduleAppointmentDialogFragment(fragment);
    }

    private ScheduleAppointmentDialogFragment injectScheduleAppointmentDialogFragment(
        ScheduleAppointmentDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, (RequestRegistry) DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, (DialogFactoryRegistry) DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      ScheduleAppointmentDialogFragment_MembersInjector.injectViewModelFactory(instance, getScheduleAppointmentDialogViewModelFactory());
      return instance;
    }
  }

  // Building this subcomponent also builds its calendar controller factory provider, through the
  // constructor's call to initialize.
  private final class ScheduleAppointmentDialogFragmentSubcomponentFactory implements AppContributions_ContributeScheduleAppointmentDialogFragment.ScheduleAppointmentDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeScheduleAppointmentDialogFragment.ScheduleAppointmentDialogFragmentSubcomponent create(
        ScheduleAppointmentDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ScheduleAppointmentDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ReceiveInvoicePaymentDialogFragmentSubcomponentImpl implements AppContributions_ContributeReceiveInvoicePaymentDialogFragment.ReceiveInvoicePaymentDialogFragmentSubcomponent {
    private ReceiveInvoicePaymentDialogFragmentSubcomponentImpl(
        ReceiveInvoicePaymentDialogFragment fragment) {

    }
  }

  // Subcomponent for TakePatientProfilePhotoDialogFragment. Its view model factory depends on the
  // application and the patient service.
  private final class TakePatientProfilePhotoDialogFragmentSubcomponentImpl implements AppContributions_ContributeTakePatientProfilePhotoDialogFragment.TakePatientProfilePhotoDialogFragmentSubcomponent {
    private TakePatientProfilePhotoDialogFragmentSubcomponentImpl(
        TakePatientProfilePhotoDialogFragment fragment) {

    }

    private TakePatientProfilePhotoDialogViewModel.Factory getTakePatientProfilePhotoDialogViewModelFactory(
        ) {
      return new TakePatientProfilePhotoDialogViewModel.Factory(DaggerAppComponent.this.application, (PatientService) DaggerAppComponent.this.patientServiceImplProvider.get());
    }

    @Override
    public void inject(TakePatientProfilePhotoDialogFragment fragment) {
      injectTakePatientProfilePhotoDialogFragment(fragment);
    }

    private TakePatientProfilePhotoDialogFragment injectTakePatientProfilePhotoDialogFragment(
        TakePatientProfilePhotoDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, (RequestRegistry) DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, (DialogFactoryRegistry) DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      TakePatientProfilePhotoDialogFragment_MembersInjector.injectViewModelFactory(instance, getTakePatientProfilePhotoDialogViewModelFactory());
      return instance;
    }
  }

  private final class TakePatientProfilePhotoDialogFragmentSubcomponentFactory implements AppContributions_ContributeTakePatientProfilePhotoDialogFragment.TakePatientProfilePhotoDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeTakePatientProfilePhotoDialogFragment.TakePatientProfilePhotoDialogFragmentSubcomponent create(
        TakePatientProfilePhotoDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new TakePatientProfilePhotoDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Subcomponent for TimePickerDialogFragment. Its view model factory needs no dependencies.
  private final class TimePickerDialogFragmentSubcomponentImpl implements AppContributions_ContributeTimePickerDialogFragment.TimePickerDialogFragmentSubcomponent {
    private TimePickerDialogFragmentSubcomponentImpl(TimePickerDialogFragment fragment) {

    }

    @Override
    public void inject(TimePickerDialogFragment fragment) {
      injectTimePickerDialogFragment(fragment);
    }

    /**
     * Only the view model factory is set here; the request and dialog factory registries are not
     * injected into this fragment.
     */
    private TimePickerDialogFragment injectTimePickerDialogFragment(
        TimePickerDialogFragment instance) {
      // A new dependency-free factory is created for every injected instance.
      TimePickerDialogFragment_MembersInjector.injectViewModelFactory(instance, new TimePickerDialogViewModel.Factory());
      return instance;
    }
  }

  // Rejects a null fragment before constructing the time picker subcomponent.
  private final class TimePickerDialogFragmentSubcomponentFactory implements AppContributions_ContributeTimePickerDialogFragment.TimePickerDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeTimePickerDialogFragment.TimePickerDialogFragmentSubcomponent create(
        TimePickerDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new TimePickerDialogFragmentSubcomponentImpl(fragment);
    }
  }
}
