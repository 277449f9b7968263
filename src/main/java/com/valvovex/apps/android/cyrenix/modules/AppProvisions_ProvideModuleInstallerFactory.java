/*
 * Supplies a ModuleInstaller by passing the application, taken from its provider, to
 * AppProvisions.provideModuleInstaller. get() fetches the application anew on each call and stores
 * no result.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.installable.ModuleInstaller;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppProvisions_ProvideModuleInstallerFactory implements Factory<ModuleInstaller> {
  private final AppProvisions module;

  private final Provider<CyreNixApplication> appProvider;

  public AppProvisions_ProvideModuleInstallerFactory(AppProvisions module, Provider<CyreNixApplication> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public ModuleInstaller get() {
    // The application is resolved here at call time rather than in the constructor, so the
    // provider is only consulted when an installer is requested.
    return provideModuleInstaller(module, appProvider.get());
  }

  public static AppProvisions_ProvideModuleInstallerFactory create(AppProvisions module, Provider<CyreNixApplication> appProvider) {
    return new AppProvisions_ProvideModuleInstallerFactory(module, appProvider);
  }

  public static ModuleInstaller provideModuleInstaller(AppProvisions instance, CyreNixApplication app) {
    // Throws NullPointerException with this message if the module method returns null.
    return Preconditions.checkNotNull(instance.provideModuleInstaller(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
