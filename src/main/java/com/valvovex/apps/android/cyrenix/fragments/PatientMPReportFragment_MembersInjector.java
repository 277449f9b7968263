/*
 * Fills a PatientMPReportFragment's injected fields from four Providers given at construction.
 * injectMembers calls get on each Provider. It sets the two base-class fields through
 * FragmentBase_MembersInjector first, then this fragment's app and viewModelFactory fields. The
 * static inject methods assign the fields directly, which requires them to be reachable from this
 * package.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientMPReportFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientMPReportFragment_MembersInjector implements MembersInjector<PatientMPReportFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<CyreNixApplication> appProvider;

  private final Provider<PatientMPReportFragmentViewModel.Factory> viewModelFactoryProvider;

  public PatientMPReportFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<PatientMPReportFragmentViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.appProvider = appProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static factory with the same argument order as the constructor.
   */
  public static MembersInjector<PatientMPReportFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<PatientMPReportFragmentViewModel.Factory> viewModelFactoryProvider) {
    return new PatientMPReportFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, appProvider, viewModelFactoryProvider);
  }

  /**
   * Base-class fields are injected before the subclass fields. Each call asks its Provider for a
   * value at injection time, not at construction.
   */
  @Override
  public void injectMembers(PatientMPReportFragment instance) {
    FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectApp(instance, appProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Usable alone to set just this field. It assigns whatever is passed, including null.
   */
  public static void injectApp(PatientMPReportFragment instance, CyreNixApplication app) {
    instance.app = app;
  }

  public static void injectViewModelFactory(PatientMPReportFragment instance,
      PatientMPReportFragmentViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
