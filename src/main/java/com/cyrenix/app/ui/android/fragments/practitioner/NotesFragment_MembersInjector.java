/*
 * Assigns the six injectable dependencies of a NotesFragment from Dagger providers stored at
 * construction. injectMembers reads each provider once per call with get() and writes the results
 * in a fixed order. The two registries kept by the fragment base class go first, through
 * FragmentBase_MembersInjector, then app, viewModelFactory, medicationsDatabaseProvider and
 * measurableParametersDataSource. All must be in place before the fragment's onCreateView, which
 * dereferences app, medicationsDatabaseProvider and measurableParametersDataSource to build its
 * controller.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.viewmodels.fragments.practitioner.NotesFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotesFragment_MembersInjector implements MembersInjector<NotesFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<CyreNixApplication> appProvider;

  private final Provider<NotesFragmentViewModel.Factory> viewModelFactoryProvider;

  /**
   * Despite the field name, this is a Provider whose get() yields the MedicationsDatabaseProvider;
   * the fragment calls provideDatabase on that value with the user's country.
   */
  private final Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider;

  private final Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider;

  public NotesFragment_MembersInjector(Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<NotesFragmentViewModel.Factory> viewModelFactoryProvider,
      Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider,
      Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.appProvider = appProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.medicationsDatabaseProvider = medicationsDatabaseProvider;
    this.measurableParametersDataSourceProvider = measurableParametersDataSourceProvider;
  }

  /**
   * Builds a new injector per call; it calls no provider itself.
   */
  public static MembersInjector<NotesFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<NotesFragmentViewModel.Factory> viewModelFactoryProvider,
      Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider,
      Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider) {
    return new NotesFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, appProvider, viewModelFactoryProvider, medicationsDatabaseProvider, measurableParametersDataSourceProvider);
  }

  @Override
  public void injectMembers(NotesFragment instance) {
    // The order of get() calls matches the field order; if one provider throws, the fields after
    // it stay unassigned.
    FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectApp(instance, appProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectMedicationsDatabaseProvider(instance, medicationsDatabaseProvider.get());
    injectMeasurableParametersDataSource(instance, measurableParametersDataSourceProvider.get());
  }

  /**
   * Each static inject method writes one package-visible field and can be used alone, for example
   * to set a single dependency on a fragment built by hand.
   */
  public static void injectApp(NotesFragment instance, CyreNixApplication app) {
    instance.app = app;
  }

  public static void injectViewModelFactory(NotesFragment instance,
      NotesFragmentViewModel.Factory viewModelFactory) {
    // viewModelFactory is what NotesFragment.getViewModelFactory returns to its base class.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectMedicationsDatabaseProvider(NotesFragment instance,
      MedicationsDatabaseProvider medicationsDatabaseProvider) {
    instance.medicationsDatabaseProvider = medicationsDatabaseProvider;
  }

  public static void injectMeasurableParametersDataSource(NotesFragment instance,
      MeasurableParametersDataSource measurableParametersDataSource) {
    // measurableParametersDataSource is handed unchanged to the NotesController constructor.
    instance.measurableParametersDataSource = measurableParametersDataSource;
  }
}
