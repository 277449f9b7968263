package com.valvovex.apps.android.cyrenix.modules;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.InvoiceActivity;
import com.valvovex.apps.android.cyrenix.activities.InvoiceActivity_OverridePriceDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.InvoiceActivity_UpdateDiscountDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.InvoiceActivity_UpdateQuantityDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.InvoiceActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.dialogs.MessageDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.MessageDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.ProcessPrescriptionsBeforeEndingEncounterDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ProcessPrescriptionsBeforeEndingEncounterDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.ReceiveInvoicePaymentDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ReceiveInvoicePaymentDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ProcessPrescriptionsBeforeEndingEncounterDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ProcessPrescriptionsBeforeEndingEncounterDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ReceiveInvoicePaymentDialogViewModel;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.services.impl.MedicalBusinessServiceImpl;
import com.valvovex.apps.android.cyrenix.services.impl.PatientServiceImpl;
import com.cyrenix.app.db.favorites.sqlite.FavoritesDatabase;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.PrescriptionLineHistoryDialogFragment;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.PrescriptionLineHistoryDialogFragment_MembersInjector;
import com.cyrenix.app.ui.android.dialogs.patient.PatientScheduleAppointmentDialogFragment;
import com.cyrenix.app.ui.android.dialogs.patient.PatientScheduleAppointmentDialogFragment_MembersInjector;
import com.cyrenix.app.ui.android.dialogs.practitioner.ReceiveNDHMHealthIDOTPDialogFragment;
import com.cyrenix.app.ui.android.dialogs.practitioner.ReceiveNDHMHealthIDOTPDialogFragment_MembersInjector;
import com.cyrenix.app.viewmodels.dialogs.patient.PatientScheduleAppointmentDialogViewModel;
import com.cyrenix.app.viewmodels.dialogs.practitioner.ReceiveNDHMHealthIDOTPDialogViewModel;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Generated app component. The subcomponent implementations and factories
 * below inject dialog fragments with their dependencies taken from the
 * component's providers.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Held for the component's lifetime and passed into several dialog view model factories. Those
   * factories therefore reference the application, not a fragment or activity that may be
   * destroyed.
   */
  private final CyreNixApplication application;

  /**
   * Passed to the generic dialog view model factory method each time a MessageDialogFragment is
   * injected. It is the only use of this field shown here.
   */
  private final AppProvisions appProvisions;
  /**
   * These provider fields are not final and are read on every injection. Each one must be assigned
   * before the first inject call on any subcomponent, or get() throws NullPointerException. Each
   * get() runs at injection time, so whether two fragments share one registry or database depends
   * on how the provider is bound, not on this class.
   */
  private Provider<FavoritesDatabase> favoritesDatabaseProvider;

  private Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider;

  private Provider<PatientServiceImpl> patientServiceImplProvider;

  private Provider<MedicalBusinessServiceImpl> medicalBusinessServiceImplProvider;

  private Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider;

  private Provider<RequestRegistry> requestRegistryProvider;

  private Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  /**
   * Each create call returns a new subcomponent. The subcomponents hold no state of their own and
   * reach the component's providers through the enclosing instance.
   */
  private final class PatientScheduleAppointmentDialogFragmentSubcomponentFactory implements AppContributions_ContributePatientScheduleAppointmentDialogFragment.PatientScheduleAppointmentDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientScheduleAppointmentDialogFragment.PatientScheduleAppointmentDialogFragmentSubcomponent create(
        PatientScheduleAppointmentDialogFragment instance) {
      // Fails fast with NullPointerException when create is given null, before any subcomponent is
      // built, rather than later inside inject.
      Preconditions.checkNotNull(instance);
      return new PatientScheduleAppointmentDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class PrescriptionLineHistoryDialogFragmentSubcomponentFactory implements AppContributions_ContributePrescriptionLineHistoryDialogFragment.PrescriptionLineHistoryDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributePrescriptionLineHistoryDialogFragment.PrescriptionLineHistoryDialogFragmentSubcomponent create(
        PrescriptionLineHistoryDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new PrescriptionLineHistoryDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponentFactory implements AppContributions_ContributeProcessPrescriptionsBeforeEndingEncounterDialogFragment.ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeProcessPrescriptionsBeforeEndingEncounterDialogFragment.ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponent create(
        ProcessPrescriptionsBeforeEndingEncounterDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class ReceiveNDHMHealthIDOTPDialogFragmentSubcomponentFactory implements AppContributions_ContributeReceiveNDHMHealthIDOTPDialogFragment.ReceiveNDHMHealthIDOTPDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeReceiveNDHMHealthIDOTPDialogFragment.ReceiveNDHMHealthIDOTPDialogFragmentSubcomponent create(
        ReceiveNDHMHealthIDOTPDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ReceiveNDHMHealthIDOTPDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class ReceiveInvoicePaymentDialogFragmentSubcomponentFactory implements AppContributions_ContributeReceiveInvoicePaymentDialogFragment.ReceiveInvoicePaymentDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeReceiveInvoicePaymentDialogFragment.ReceiveInvoicePaymentDialogFragmentSubcomponent create(
        ReceiveInvoicePaymentDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ReceiveInvoicePaymentDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class PatientScheduleAppointmentDialogFragmentSubcomponentImpl implements AppContributions_ContributePatientScheduleAppointmentDialogFragment.PatientScheduleAppointmentDialogFragmentSubcomponent {
    /**
     * The fragment argument is not kept, since the constructor body is empty. inject acts only on
     * the instance passed to it, so nothing ties it to the fragment given to create.
     */
    private PatientScheduleAppointmentDialogFragmentSubcomponentImpl(PatientScheduleAppointmentDialogFragment fragment) {
    }

    private PatientScheduleAppointmentDialogViewModel.Factory getPatientScheduleAppointmentDialogViewModelFactory() {
      // The medical business service is read from its provider at the moment the fragment is
      // injected, not when the subcomponent is created.
      return new PatientScheduleAppointmentDialogViewModel.Factory(application, medicalBusinessServiceImplProvider.get());
    }    @Override
    public void inject(PatientScheduleAppointmentDialogFragment instance) {
      injectPatientScheduleAppointmentDialogFragment(instance);
    }

    /**
     * Base-class fields are set first, then the fragment's own view model factory, following the
     * superclass-first order of member injection. A new view model factory is built on each call,
     * and nothing is cached between injections.
     */
    private PatientScheduleAppointmentDialogFragment injectPatientScheduleAppointmentDialogFragment(PatientScheduleAppointmentDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      PatientScheduleAppointmentDialogFragment_MembersInjector.injectViewModelFactory(instance, getPatientScheduleAppointmentDialogViewModelFactory());
      return instance;
    }
  }

  private final class PrescriptionLineHistoryDialogFragmentSubcomponentImpl implements AppContributions_ContributePrescriptionLineHistoryDialogFragment.PrescriptionLineHistoryDialogFragmentSubcomponent {
    private PrescriptionLineHistoryDialogFragmentSubcomponentImpl(PrescriptionLineHistoryDialogFragment fragment) {
    }

    @Override
    public void inject(PrescriptionLineHistoryDialogFragment instance) {
      injectPrescriptionLineHistoryDialogFragment(instance);
    }

    /**
     * This fragment receives only the two database objects. It does not go through
     * ExtendedDialogFragmentBase_MembersInjector, so no request registry or dialog factory
     * registry is set on it here.
     */
    private PrescriptionLineHistoryDialogFragment injectPrescriptionLineHistoryDialogFragment(PrescriptionLineHistoryDialogFragment instance) {
      PrescriptionLineHistoryDialogFragment_MembersInjector.injectMedicationsDatabaseProvider(instance, medicationsDatabaseProvider.get());
      PrescriptionLineHistoryDialogFragment_MembersInjector.injectFavoritesDataSource(instance, favoritesDatabaseProvider.get());
      return instance;
    }
  }

  /**
   * The nested invoice dialogs get their own factory types, keyed on the InvoiceActivity inner
   * class, separate from the top-level dialog fragments.
   */
  private final class UpdateQuantityDialogFragmentSubcomponentFactory implements AppContributions_ContributeInvoiceActivity_UpdateQuantityDialogFragment.UpdateQuantityDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeInvoiceActivity_UpdateQuantityDialogFragment.UpdateQuantityDialogFragmentSubcomponent create(
        InvoiceActivity.UpdateQuantityDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new UpdateQuantityDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponentImpl implements AppContributions_ContributeProcessPrescriptionsBeforeEndingEncounterDialogFragment.ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponent {
    private ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponentImpl(ProcessPrescriptionsBeforeEndingEncounterDialogFragment fragment) {
    }

    private ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Factory getProcessPrescriptionsBeforeEndingEncounterDialogViewModelFactory() {
      // Built through the generated newInstance method rather than by calling the constructor
      // directly. Only the application is passed in.
      return ProcessPrescriptionsBeforeEndingEncounterDialogViewModel_Factory_Factory.newInstance(application);
    }    @Override
    public void inject(ProcessPrescriptionsBeforeEndingEncounterDialogFragment instance) {
      injectProcessPrescriptionsBeforeEndingEncounterDialogFragment(instance);
    }

    private ProcessPrescriptionsBeforeEndingEncounterDialogFragment injectProcessPrescriptionsBeforeEndingEncounterDialogFragment(ProcessPrescriptionsBeforeEndingEncounterDialogFragment instance) {
      // These are the same two base-class fields every ExtendedDialogFragmentBase dialog in this
      // component receives. Only the third call differs per fragment type.
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      ProcessPrescriptionsBeforeEndingEncounterDialogFragment_MembersInjector.injectViewModelFactory(instance, getProcessPrescriptionsBeforeEndingEncounterDialogViewModelFactory());
      return instance;
    }
  }

  private final class UpdateDiscountDialogFragmentSubcomponentFactory implements AppContributions_ContributeInvoiceActivity_UpdateDiscountDialogFragment.UpdateDiscountDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeInvoiceActivity_UpdateDiscountDialogFragment.UpdateDiscountDialogFragmentSubcomponent create(
        InvoiceActivity.UpdateDiscountDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new UpdateDiscountDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class ReceiveNDHMHealthIDOTPDialogFragmentSubcomponentImpl implements AppContributions_ContributeReceiveNDHMHealthIDOTPDialogFragment.ReceiveNDHMHealthIDOTPDialogFragmentSubcomponent {
    private ReceiveNDHMHealthIDOTPDialogFragmentSubcomponentImpl(ReceiveNDHMHealthIDOTPDialogFragment fragment) {
    }

    /**
     * Takes only the application; no service provider is read for this dialog.
     */
    private ReceiveNDHMHealthIDOTPDialogViewModel.Factory getReceiveNDHMHealthIDOTPDialogViewModelFactory() {
      return new ReceiveNDHMHealthIDOTPDialogViewModel.Factory(application);
    }    @Override
    public void inject(ReceiveNDHMHealthIDOTPDialogFragment instance) {
      injectReceiveNDHMHealthIDOTPDialogFragment(instance);
    }

    private ReceiveNDHMHealthIDOTPDialogFragment injectReceiveNDHMHealthIDOTPDialogFragment(ReceiveNDHMHealthIDOTPDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      ReceiveNDHMHealthIDOTPDialogFragment_MembersInjector.injectViewModelFactory(instance, getReceiveNDHMHealthIDOTPDialogViewModelFactory());
      return instance;
    }
  }

  private final class ReceiveInvoicePaymentDialogFragmentSubcomponentImpl implements AppContributions_ContributeReceiveInvoicePaymentDialogFragment.ReceiveInvoicePaymentDialogFragmentSubcomponent {
    private ReceiveInvoicePaymentDialogFragmentSubcomponentImpl(ReceiveInvoicePaymentDialogFragment fragment) {
    }

    private ReceiveInvoicePaymentDialogViewModel.Factory getReceiveInvoicePaymentDialogViewModelFactory() {
      // Needs both the patient service and the service model wrapper factory. Both are fetched
      // from their providers again on each injection, so two injections may receive different
      // instances if the bindings are unscoped.
      return new ReceiveInvoicePaymentDialogViewModel.Factory(application, patientServiceImplProvider.get(), serviceModelWrapperFactoryProvider.get());
    }    @Override
    public void inject(ReceiveInvoicePaymentDialogFragment instance) {
      injectReceiveInvoicePaymentDialogFragment(instance);
    }

    private ReceiveInvoicePaymentDialogFragment injectReceiveInvoicePaymentDialogFragment(ReceiveInvoicePaymentDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      ReceiveInvoicePaymentDialogFragment_MembersInjector.injectViewModelFactory(instance, getReceiveInvoicePaymentDialogViewModelFactory());
      return instance;
    }
  }

  private final class UpdateQuantityDialogFragmentSubcomponentImpl implements AppContributions_ContributeInvoiceActivity_UpdateQuantityDialogFragment.UpdateQuantityDialogFragmentSubcomponent {
    private UpdateQuantityDialogFragmentSubcomponentImpl(InvoiceActivity.UpdateQuantityDialogFragment fragment) {
    }    @Override
    public void inject(InvoiceActivity.UpdateQuantityDialogFragment instance) {
      injectUpdateQuantityDialogFragment(instance);
    }

    /**
     * The return value is unused by inject. It mirrors the other injector methods, which all hand
     * back the same instance they were given.
     */
    private InvoiceActivity.UpdateQuantityDialogFragment injectUpdateQuantityDialogFragment(InvoiceActivity.UpdateQuantityDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      // The factory is built inline with no arguments, unlike the other invoice dialogs here,
      // whose factories take the application.
      InvoiceActivity_UpdateQuantityDialogFragment_MembersInjector.injectViewModelFactory(instance, new InvoiceActivityViewModel.UpdateQuantityDialogViewModel.Factory());
      return instance;
    }
  }

  private final class MessageDialogFragmentSubcomponentFactory implements AppContributions_ContributeMessageDialogFragment.MessageDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeMessageDialogFragment.MessageDialogFragmentSubcomponent create(
        MessageDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new MessageDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class OverridePriceDialogFragmentSubcomponentImpl implements AppContributions_ContributeInvoiceActivity_OverridePriceDialogFragment.OverridePriceDialogFragmentSubcomponent {
    private OverridePriceDialogFragmentSubcomponentImpl(InvoiceActivity.OverridePriceDialogFragment fragment) {
    }

    /**
     * Takes only the application, like the discount dialog factory below.
     */
    private InvoiceActivityViewModel.OverridePriceDialogViewModel.Factory getOverridePriceDialogViewModelFactory() {
      return new InvoiceActivityViewModel.OverridePriceDialogViewModel.Factory(application);
    }    @Override
    public void inject(InvoiceActivity.OverridePriceDialogFragment instance) {
      injectOverridePriceDialogFragment(instance);
    }

    private InvoiceActivity.OverridePriceDialogFragment injectOverridePriceDialogFragment(InvoiceActivity.OverridePriceDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      InvoiceActivity_OverridePriceDialogFragment_MembersInjector.injectViewModelFactory(instance, getOverridePriceDialogViewModelFactory());
      return instance;
    }
  }

  private final class MessageDialogFragmentSubcomponentImpl implements AppContributions_ContributeMessageDialogFragment.MessageDialogFragmentSubcomponent {
    private MessageDialogFragmentSubcomponentImpl(MessageDialogFragment fragment) {
    }    @Override
    public void inject(MessageDialogFragment instance) {
      injectMessageDialogFragment(instance);
    }

    private MessageDialogFragment injectMessageDialogFragment(MessageDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      // MessageDialogFragment is the only dialog here whose view model factory comes from an
      // AppProvisions method rather than a constructor. That method is called again on every
      // injection, always with the one appProvisions instance held by the component.
      MessageDialogFragment_MembersInjector.injectViewModelFactory(instance, AppProvisions_ProvideGenericDialogViewModelFactoryFactory.provideGenericDialogViewModelFactory(appProvisions));
      return instance;
    }
  }

  private final class UpdateDiscountDialogFragmentSubcomponentImpl implements AppContributions_ContributeInvoiceActivity_UpdateDiscountDialogFragment.UpdateDiscountDialogFragmentSubcomponent {
    private UpdateDiscountDialogFragmentSubcomponentImpl(InvoiceActivity.UpdateDiscountDialogFragment fragment) {
    }

    private InvoiceActivityViewModel.UpdateDiscountDialogViewModel.Factory getUpdateDiscountDialogViewModelFactory() {
      return new InvoiceActivityViewModel.UpdateDiscountDialogViewModel.Factory(application);
    }    @Override
    public void inject(InvoiceActivity.UpdateDiscountDialogFragment instance) {
      injectUpdateDiscountDialogFragment(instance);
    }

    private InvoiceActivity.UpdateDiscountDialogFragment injectUpdateDiscountDialogFragment(InvoiceActivity.UpdateDiscountDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      InvoiceActivity_UpdateDiscountDialogFragment_MembersInjector.injectViewModelFactory(instance, getUpdateDiscountDialogViewModelFactory());
      return instance;
    }
  }
}
