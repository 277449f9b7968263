/*
 * Supplies MedicalBusinessServiceBasedAssetSource to Dagger. It keeps the module and two
 * providers, one for the application and one for MedicalBusinessService. get() resolves both, and
 * the static helper passes them to the module, which builds the source from the service and the
 * application's authenticatedUser() stream. A null result is rejected.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.rules.MedicalBusinessServiceBasedAssetSource;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppProvisions_ProvideMedicalBusinessServiceBasedAssetSourceFactory implements Factory<MedicalBusinessServiceBasedAssetSource> {
  private final AppProvisions module;
  private final Provider<CyreNixApplication> appProvider;
  /**
   * Both providers are resolved on each get(), the application first and then the service,
   * following argument order.
   */
  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  public AppProvisions_ProvideMedicalBusinessServiceBasedAssetSourceFactory(
      AppProvisions module, Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
  }

  @Override
  public MedicalBusinessServiceBasedAssetSource get() {
    // No instance is held here, so each call builds a new asset source around whatever the two
    // providers return.
    return provideMedicalBusinessServiceBasedAssetSource(module, appProvider.get(), medicalBusinessServiceProvider.get());
  }

  public static AppProvisions_ProvideMedicalBusinessServiceBasedAssetSourceFactory create(
      AppProvisions module, Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider) {
    return new AppProvisions_ProvideMedicalBusinessServiceBasedAssetSourceFactory(module, appProvider, medicalBusinessServiceProvider);
  }

  public static MedicalBusinessServiceBasedAssetSource provideMedicalBusinessServiceBasedAssetSource(
      AppProvisions instance, CyreNixApplication app, MedicalBusinessService medicalBusinessService) {
    // checkNotNull throws NullPointerException with this message if the module returns null, so a
    // null never reaches an injection point.
    return Preconditions.checkNotNull(instance.provideMedicalBusinessServiceBasedAssetSource(app, medicalBusinessService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
