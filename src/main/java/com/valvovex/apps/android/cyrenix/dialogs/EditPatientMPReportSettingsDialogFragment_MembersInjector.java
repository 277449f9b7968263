/*
 * Fills the injectable fields of the report settings dialog fragment. These are the request
 * registry and dialog factory registry fields declared on ExtendedDialogFragmentBase, plus the
 * fragment's own view model factory. The providers are kept and queried again on every
 * injectMembers call, so one injector can serve many fragment instances.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.EditPatientMPReportSettingsDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditPatientMPReportSettingsDialogFragment_MembersInjector implements MembersInjector<EditPatientMPReportSettingsDialogFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<EditPatientMPReportSettingsDialogViewModel.Factory> viewModelFactoryProvider;

  public EditPatientMPReportSettingsDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<EditPatientMPReportSettingsDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<EditPatientMPReportSettingsDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<EditPatientMPReportSettingsDialogViewModel.Factory> viewModelFactoryProvider) {
    return new EditPatientMPReportSettingsDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  /**
   * The base-class fields are set through the base injector's static helpers before the subclass
   * field. Each field gets a value from a separate provider get call.
   */
  @Override
  public void injectMembers(EditPatientMPReportSettingsDialogFragment instance) {
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, so it works without an injector instance. It writes the package-private field
   * directly, which only works because this class shares the fragment's package.
   */
  public static void injectViewModelFactory(EditPatientMPReportSettingsDialogFragment instance,
      EditPatientMPReportSettingsDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
