/*
 * Supplies a MedicalBusinessServiceBasedEventRuleSource by taking the application and the
 * MedicalBusinessService from their providers and passing both to the AppProvisions module method.
 * A component can either build the factory with create and call get(), or call the static provide
 * method directly with values it already holds. This class caches nothing, so each get() asks both
 * providers again and invokes the module method again.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.rules.MedicalBusinessServiceBasedEventRuleSource;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppProvisions_ProvideMedicalBusinessServiceBasedEventRuleSourceFactory implements Factory<MedicalBusinessServiceBasedEventRuleSource> {
  private final AppProvisions module;

  private final Provider<CyreNixApplication> appProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  public AppProvisions_ProvideMedicalBusinessServiceBasedEventRuleSourceFactory(AppProvisions module, Provider<CyreNixApplication> appProvider, Provider<MedicalBusinessService> medicalBusinessServiceProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
  }

  @Override
  public MedicalBusinessServiceBasedEventRuleSource get() {
    // The providers are resolved in argument order, the application first and then the service,
    // and each call produces a new provision.
    return provideMedicalBusinessServiceBasedEventRuleSource(module, appProvider.get(), medicalBusinessServiceProvider.get());
  }

  public static AppProvisions_ProvideMedicalBusinessServiceBasedEventRuleSourceFactory create(AppProvisions module, Provider<CyreNixApplication> appProvider, Provider<MedicalBusinessService> medicalBusinessServiceProvider) {
    return new AppProvisions_ProvideMedicalBusinessServiceBasedEventRuleSourceFactory(module, appProvider, medicalBusinessServiceProvider);
  }

  /**
   * Static, so callers that already hold the module and both dependencies can skip the Provider
   * indirection.
   */
  public static MedicalBusinessServiceBasedEventRuleSource provideMedicalBusinessServiceBasedEventRuleSource(AppProvisions instance, CyreNixApplication app, MedicalBusinessService medicalBusinessService) {
    // A null result from the module method becomes a NullPointerException with this message rather
    // than reaching the injected field.
    return Preconditions.checkNotNull(instance.provideMedicalBusinessServiceBasedEventRuleSource(app, medicalBusinessService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
