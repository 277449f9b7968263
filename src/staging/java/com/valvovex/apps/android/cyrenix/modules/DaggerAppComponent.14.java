package com.valvovex.apps.android.cyrenix.modules;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseEncounterPresetDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseEncounterPresetDialogViewModel;
import com.valvovex.apps.android.cyrenix.fragments.EncounterPresetEditFragment;
import com.valvovex.apps.android.cyrenix.fragments.EncounterPresetEditFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.EncounterPresetsSearchFragment;
import com.valvovex.apps.android.cyrenix.fragments.EncounterPresetsSearchFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.EncounterPresetEditFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.EncounterPresetsSearchFragmentViewModel;
import com.valvovex.apps.android.cyrenix.services.impl.MedicalBusinessServiceImpl;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider;
import com.cyrenix.app.db.mp.sqlite.MeasurableParametersDatabase;
import com.cyrenix.app.db.snomed.sqlite.SNOMEDDatabase;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.DosageCalculatorFragment;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.DosageCalculatorFragment_MembersInjector;
import com.cyrenix.app.ui.android.fragments.patient.MyPractitionersMessagesFragment;
import com.cyrenix.app.ui.android.fragments.patient.MyPractitionersMessagesFragment_MembersInjector;
import com.cyrenix.app.ui.android.fragments.practitioner.EHREntryFormFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.EHREntryFormFragment_MembersInjector;
import com.cyrenix.app.ui.android.fragments.practitioner.EHREntryFormSelectorFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.EHREntryFormSelectorFragment_MembersInjector;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesFragment_MembersInjector;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesMeasurableParametersFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesMeasurableParametersFragment_MembersInjector;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesOneFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesOneFragment_MembersInjector;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesThreeFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesThreeFragment_MembersInjector;
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController;
import com.cyrenix.app.viewmodels.fragments.patient.MyPractitionersMessagesFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.EHREntryFormFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.EHREntryFormSelectorFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.NotesFragmentViewModel;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Generated dependency injection component. Among others it wires the
 * subcomponents that inject the notes, encounter preset, EHR entry, dosage
 * calculator and message fragments, plus one dialog fragment.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Providers are read only inside the inject helpers, never when a subcomponent is created.
   * Creating a subcomponent therefore touches no database, registry or service.
   */
  private Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  private Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  /**
   * Despite the generic name, this provider yields EHREntryFormController.Factory. Only the EHR
   * entry form's view model factory uses it.
   */
  private Provider<EHREntryFormController.Factory> factoryProvider;

  private Provider<MeasurableParametersDatabase> measurableParametersDatabaseProvider;

  private Provider<MedicalBusinessServiceImpl> medicalBusinessServiceImplProvider;

  private Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider;

  /**
   * The request registry and the dialog factory registry are injected into every FragmentBase
   * subclass wired by this component.
   */
  private Provider<RequestRegistry> requestRegistryProvider;

  private Provider<SNOMEDDatabase> sNOMEDDatabaseProvider;

  /**
   * Every view model factory built here takes these common injectables as its first argument,
   * except the chooser dialog's. That one takes the application instead.
   */
  private Provider<ViewModelCommonInjectables> viewModelCommonInjectablesProvider;

  /**
   * The application is held directly rather than behind a Provider. Every fragment and view model
   * factory wired here receives this same instance.
   */
  private final CyreNixApplication application;

  /**
   * The factory builds one subcomponent per NotesThreeFragment instance. A null fragment is
   * rejected with a NullPointerException before any subcomponent exists.
   */
  private final class NotesThreeFragmentSubcomponentFactory implements AppContributions_ContributeNotesThreeFragment.NotesThreeFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeNotesThreeFragment.NotesThreeFragmentSubcomponent create(NotesThreeFragment instance) {
      Preconditions.checkNotNull(instance);
      return new NotesThreeFragmentSubcomponentImpl(instance);
    }
  }

  private final class NotesThreeFragmentSubcomponentImpl implements AppContributions_ContributeNotesThreeFragment.NotesThreeFragmentSubcomponent {
    /**
     * The fragment passed to this constructor is never stored. The factory's null check is its
     * only use, and inject receives the fragment again.
     */
    private NotesThreeFragmentSubcomponentImpl(NotesThreeFragment fragment) {


    }

    @Override
    public void inject(NotesThreeFragment fragment) {
      // The helper returns the same object it was given, so discarding the result loses nothing.
      injectNotesThreeFragment(fragment);

    }

    /**
     * Sets two data sources, the measurable parameters source and the SNOMED database.
     * NotesOneFragment, by contrast, gets only the first.
     */
    private NotesThreeFragment injectNotesThreeFragment(NotesThreeFragment instance) {
      // Each call to inject asks the providers again. The values seen by the fragment are whatever
      // the providers yield at that moment.
      NotesThreeFragment_MembersInjector.injectMeasurableParametersDataSource(instance, measurableParametersDatabaseProvider.get());
      NotesThreeFragment_MembersInjector.injectSnomedDatabase(instance, sNOMEDDatabaseProvider.get());
      return instance;
    }
  }

  private final class NotesOneFragmentSubcomponentFactory implements AppContributions_ContributeNotesOneFragment.NotesOneFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeNotesOneFragment.NotesOneFragmentSubcomponent create(NotesOneFragment instance) {
      Preconditions.checkNotNull(instance);
      return new NotesOneFragmentSubcomponentImpl(instance);
    }
  }

  private final class NotesOneFragmentSubcomponentImpl implements AppContributions_ContributeNotesOneFragment.NotesOneFragmentSubcomponent {
    private NotesOneFragmentSubcomponentImpl(NotesOneFragment fragment) {


    }

    @Override
    public void inject(NotesOneFragment fragment) {
      injectNotesOneFragment(fragment);

    }

    /**
     * NotesOneFragment receives only the measurable parameters source. It is not treated as a
     * FragmentBase here, so no request or dialog registry is set.
     */
    private NotesOneFragment injectNotesOneFragment(NotesOneFragment instance) {
      NotesOneFragment_MembersInjector.injectMeasurableParametersDataSource(instance, measurableParametersDatabaseProvider.get());
      return instance;
    }
  }

  private final class NotesMeasurableParametersFragmentSubcomponentFactory implements AppContributions_ContributeNotesMeasurableParametersFragment.NotesMeasurableParametersFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeNotesMeasurableParametersFragment.NotesMeasurableParametersFragmentSubcomponent create(
        NotesMeasurableParametersFragment instance) {
      Preconditions.checkNotNull(instance);
      return new NotesMeasurableParametersFragmentSubcomponentImpl(instance);
    }
  }

  private final class NotesMeasurableParametersFragmentSubcomponentImpl implements AppContributions_ContributeNotesMeasurableParametersFragment.NotesMeasurableParametersFragmentSubcomponent {
    private NotesMeasurableParametersFragmentSubcomponentImpl(NotesMeasurableParametersFragment
        fragment) {


    }

    @Override
    public void inject(NotesMeasurableParametersFragment fragment) {
      injectNotesMeasurableParametersFragment(fragment);

    }

    private NotesMeasurableParametersFragment injectNotesMeasurableParametersFragment(
        NotesMeasurableParametersFragment instance) {
      // The application and the measurable parameters source are independent setters here, so
      // their order carries no meaning.
      NotesMeasurableParametersFragment_MembersInjector.injectApp(instance, application);
      NotesMeasurableParametersFragment_MembersInjector.injectMeasurableParametersDataSource(instance, measurableParametersDatabaseProvider.get());
      return instance;
    }
  }

  private final class NotesFragmentSubcomponentFactory implements AppContributions_ContributeNotesFragment.NotesFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeNotesFragment.NotesFragmentSubcomponent create(NotesFragment instance) {
      Preconditions.checkNotNull(instance);
      return new NotesFragmentSubcomponentImpl(instance);
    }
  }

  private final class NotesFragmentSubcomponentImpl implements AppContributions_ContributeNotesFragment.NotesFragmentSubcomponent {
    private NotesFragmentSubcomponentImpl(NotesFragment fragment) {


    }

    /**
     * A new view model factory is built on every call and is not kept in the subcomponent. It
     * captures the common injectables and the measurable parameters database as the providers
     * yield them now.
     */
    private NotesFragmentViewModel.Factory getNotesFragmentViewModelFactory() {
      return new NotesFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get(), measurableParametersDatabaseProvider.get());
    }

    @Override
    public void inject(NotesFragment fragment) {
      injectNotesFragment(fragment);

    }

    /**
     * The two FragmentBase members are set first, then the fragment's own members. This follows
     * the class hierarchy from the base class down.
     */
    private NotesFragment injectNotesFragment(NotesFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      NotesFragment_MembersInjector.injectApp(instance, application);
      NotesFragment_MembersInjector.injectViewModelFactory(instance, getNotesFragmentViewModelFactory());
      // NotesFragment receives the medications database provider here, in addition to the one
      // inside its view model factory. The measurable parameters source also reaches it both
      // directly and through that factory.
      NotesFragment_MembersInjector.injectMedicationsDatabaseProvider(instance, medicationsDatabaseProvider.get());
      NotesFragment_MembersInjector.injectMeasurableParametersDataSource(instance, measurableParametersDatabaseProvider.get());
      return instance;
    }
  }

  private final class MyPractitionersMessagesFragmentSubcomponentFactory implements AppContributions_ContributeMyPractitionersMessagesFragment.MyPractitionersMessagesFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeMyPractitionersMessagesFragment.MyPractitionersMessagesFragmentSubcomponent create(MyPractitionersMessagesFragment instance) {
      Preconditions.checkNotNull(instance);
      return new MyPractitionersMessagesFragmentSubcomponentImpl(instance);
    }
  }

  private final class MyPractitionersMessagesFragmentSubcomponentImpl implements AppContributions_ContributeMyPractitionersMessagesFragment.MyPractitionersMessagesFragmentSubcomponent {
    private MyPractitionersMessagesFragmentSubcomponentImpl(MyPractitionersMessagesFragment fragment) {


    }

    /**
     * Besides the common injectables, this factory takes a patient user service obtained from the
     * enclosing component.
     */
    private MyPractitionersMessagesFragmentViewModel.Factory getMyPractitionersMessagesFragmentViewModelFactory(
        ) {
      return new MyPractitionersMessagesFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get(), getPatientUserServiceImpl());
    }

    @Override
    public void inject(MyPractitionersMessagesFragment fragment) {
      injectMyPractitionersMessagesFragment(fragment);

    }

    /**
     * Sets the base members, the application and the view model factory, and no data source. Any
     * data this fragment shows has to come through its view model.
     */
    private MyPractitionersMessagesFragment injectMyPractitionersMessagesFragment(
        MyPractitionersMessagesFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      MyPractitionersMessagesFragment_MembersInjector.injectApp(instance, application);
      MyPractitionersMessagesFragment_MembersInjector.injectViewModelFactory(instance, getMyPractitionersMessagesFragmentViewModelFactory());
      return instance;
    }
  }

  private final class EncounterPresetsSearchFragmentSubcomponentFactory implements AppContributions_ContributeEncounterPresetsSearchFragment.EncounterPresetsSearchFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeEncounterPresetsSearchFragment.EncounterPresetsSearchFragmentSubcomponent create(EncounterPresetsSearchFragment instance) {
      Preconditions.checkNotNull(instance);
      return new EncounterPresetsSearchFragmentSubcomponentImpl(instance);
    }
  }

  private final class EncounterPresetsSearchFragmentSubcomponentImpl implements AppContributions_ContributeEncounterPresetsSearchFragment.EncounterPresetsSearchFragmentSubcomponent {
    private EncounterPresetsSearchFragmentSubcomponentImpl(EncounterPresetsSearchFragment fragment) {


    }

    /**
     * The encounter preset search factory takes only the common injectables, with no database.
     */
    private EncounterPresetsSearchFragmentViewModel.Factory getEncounterPresetsSearchFragmentViewModelFactory(
        ) {
      return new EncounterPresetsSearchFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get());
    }

    @Override
    public void inject(EncounterPresetsSearchFragment fragment) {
      injectEncounterPresetsSearchFragment(fragment);

    }

    private EncounterPresetsSearchFragment injectEncounterPresetsSearchFragment(
        EncounterPresetsSearchFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      EncounterPresetsSearchFragment_MembersInjector.injectApp(instance, application);
      EncounterPresetsSearchFragment_MembersInjector.injectViewModelFactory(instance, getEncounterPresetsSearchFragmentViewModelFactory());
      return instance;
    }
  }

  private final class EncounterPresetEditFragmentSubcomponentFactory implements AppContributions_ContributeEncounterPresetEditFragment.EncounterPresetEditFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeEncounterPresetEditFragment.EncounterPresetEditFragmentSubcomponent create(EncounterPresetEditFragment instance) {
      Preconditions.checkNotNull(instance);
      return new EncounterPresetEditFragmentSubcomponentImpl(instance);
    }
  }

  private final class EncounterPresetEditFragmentSubcomponentImpl implements AppContributions_ContributeEncounterPresetEditFragment.EncounterPresetEditFragmentSubcomponent {
    private EncounterPresetEditFragmentSubcomponentImpl(EncounterPresetEditFragment fragment) {


    }

    /**
     * Like the search factory, this one depends only on the common injectables. The edit and
     * search screens therefore share no state through their factories beyond what those
     * injectables hold.
     */
    private EncounterPresetEditFragmentViewModel.Factory getEncounterPresetEditFragmentViewModelFactory(
        ) {
      return new EncounterPresetEditFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get());
    }

    @Override
    public void inject(EncounterPresetEditFragment fragment) {
      injectEncounterPresetEditFragment(fragment);

    }

    private EncounterPresetEditFragment injectEncounterPresetEditFragment(
        EncounterPresetEditFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      EncounterPresetEditFragment_MembersInjector.injectApp(instance, application);
      EncounterPresetEditFragment_MembersInjector.injectViewModelFactory(instance, getEncounterPresetEditFragmentViewModelFactory());
      return instance;
    }
  }

  private final class EHREntryFormSelectorFragmentSubcomponentFactory implements AppContributions_ContributeEHREntryFormSelectorFragment.EHREntryFormSelectorFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeEHREntryFormSelectorFragment.EHREntryFormSelectorFragmentSubcomponent create(EHREntryFormSelectorFragment instance) {
      Preconditions.checkNotNull(instance);
      return new EHREntryFormSelectorFragmentSubcomponentImpl(instance);
    }
  }

  private final class EHREntryFormSelectorFragmentSubcomponentImpl implements AppContributions_ContributeEHREntryFormSelectorFragment.EHREntryFormSelectorFragmentSubcomponent {
    private EHREntryFormSelectorFragmentSubcomponentImpl(EHREntryFormSelectorFragment fragment) {


    }

    private EHREntryFormSelectorFragmentViewModel.Factory getEHREntryFormSelectorFragmentViewModelFactory(
        ) {
      // The selector's view model factory also takes the measurable parameters database. The
      // encounter preset factories take only the common injectables.
      return new EHREntryFormSelectorFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get(), measurableParametersDatabaseProvider.get());
    }

    @Override
    public void inject(EHREntryFormSelectorFragment fragment) {
      injectEHREntryFormSelectorFragment(fragment);

    }

    /**
     * This fragment gets no application reference, unlike the other FragmentBase subclasses wired
     * here. Only the base members and the view model factory are set.
     */
    private EHREntryFormSelectorFragment injectEHREntryFormSelectorFragment(
        EHREntryFormSelectorFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      EHREntryFormSelectorFragment_MembersInjector.injectViewModelFactory(instance, getEHREntryFormSelectorFragmentViewModelFactory());
      return instance;
    }
  }

  private final class EHREntryFormFragmentSubcomponentFactory implements AppContributions_ContributeEHREntryFormFragment.EHREntryFormFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeEHREntryFormFragment.EHREntryFormFragmentSubcomponent create(EHREntryFormFragment instance) {
      Preconditions.checkNotNull(instance);
      return new EHREntryFormFragmentSubcomponentImpl(instance);
    }
  }

  private final class EHREntryFormFragmentSubcomponentImpl implements AppContributions_ContributeEHREntryFormFragment.EHREntryFormFragmentSubcomponent {
    private EHREntryFormFragmentSubcomponentImpl(EHREntryFormFragment fragment) {


    }

    /**
     * The view model factory receives the EHREntryFormController.Factory from factoryProvider, not
     * a database. Controllers are created later from that factory.
     */
    private EHREntryFormFragmentViewModel.Factory getEHREntryFormFragmentViewModelFactory() {
      return new EHREntryFormFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get(), factoryProvider.get());
    }

    @Override
    public void inject(EHREntryFormFragment fragment) {
      injectEHREntryFormFragment(fragment);

    }

    /**
     * As with the selector, no application is injected. The fragment reaches everything beyond the
     * base members through its view model factory.
     */
    private EHREntryFormFragment injectEHREntryFormFragment(EHREntryFormFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      EHREntryFormFragment_MembersInjector.injectViewModelFactory(instance, getEHREntryFormFragmentViewModelFactory());
      return instance;
    }
  }

  private final class DosageCalculatorFragmentSubcomponentFactory implements AppContributions_ContributeDosageCalculatorFragment.DosageCalculatorFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeDosageCalculatorFragment.DosageCalculatorFragmentSubcomponent create(DosageCalculatorFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DosageCalculatorFragmentSubcomponentImpl(instance);
    }
  }

  private final class DosageCalculatorFragmentSubcomponentImpl implements AppContributions_ContributeDosageCalculatorFragment.DosageCalculatorFragmentSubcomponent {
    private DosageCalculatorFragmentSubcomponentImpl(DosageCalculatorFragment fragment) {


    }

    @Override
    public void inject(DosageCalculatorFragment fragment) {
      injectDosageCalculatorFragment(fragment);

    }

    /**
     * This fragment gets no FragmentBase members and no view model factory. Only the medications
     * database provider is set.
     */
    private DosageCalculatorFragment injectDosageCalculatorFragment(DosageCalculatorFragment
        instance) {
      DosageCalculatorFragment_MembersInjector.injectMedicationsDatabaseProvider(instance, medicationsDatabaseProvider.get());
      return instance;
    }
  }

  /**
   * Wires the encounter preset chooser dialog. Its view model factory is built from the
   * application, the medical business service and the cached business data.
   */
  private final class ChooseEncounterPresetDialogFragmentSubcomponentImpl implements AppContributions_ContributeChooseEncounterPresetDialogFragment.ChooseEncounterPresetDialogFragmentSubcomponent {
    private ChooseEncounterPresetDialogFragmentSubcomponentImpl(
        ChooseEncounterPresetDialogFragment fragment) {


    }

    private ChooseEncounterPresetDialogViewModel.Factory getChooseEncounterPresetDialogViewModelFactory(
        ) {
      // The application is passed as-is, while the service and the cache come from their
      // providers. A fresh factory is produced on each call.
      return new ChooseEncounterPresetDialogViewModel.Factory(application, medicalBusinessServiceImplProvider.get(), cachedMedicalBusinessDataContainerProvider.get());
    }

    @Override
    public void inject(ChooseEncounterPresetDialogFragment fragment) {
      injectChooseEncounterPresetDialogFragment(fragment);

    }
  }
}
