/*
 * Copies five dependencies from the providers it was built with into CyreNixApplication's fields.
 * injectMembers resolves the DispatchingAndroidInjector at once with get(). It wraps the other
 * four providers in DoubleCheck.lazy, so nothing is built until the application first calls get()
 * on that Lazy field. The static inject methods set one field each, so a field can also be
 * assigned on its own.
 */
package com.valvovex.apps.android.cyrenix;

import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.OutboundSynchronizerRegistry;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Named;
import javax.inject.Provider;

/**
 * Fills CyreNixApplication's injected fields from the providers it was built with. The fields are
 * assigned directly from this class, so they cannot be private.
 */
public final class CyreNixApplication_MembersInjector implements MembersInjector<CyreNixApplication> {
  /**
   * The only dependency resolved eagerly: its get() runs inside injectMembers, so it exists before
   * the application uses it.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<OutboundSynchronizerRegistry.Loader>
      outboundSynchronizerRegistryLoaderProvider;

  private final Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider;

  private final Provider<Environments> environmentsProvider;

  private final Provider<String> installationCountryProvider;

  public CyreNixApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<OutboundSynchronizerRegistry.Loader> outboundSynchronizerRegistryLoaderProvider,
      Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider,
      Provider<Environments> environmentsProvider,
      Provider<String> installationCountryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.outboundSynchronizerRegistryLoaderProvider = outboundSynchronizerRegistryLoaderProvider;
    this.medicalBusinessDataSynchronizerProvider = medicalBusinessDataSynchronizerProvider;
    this.environmentsProvider = environmentsProvider;
    this.installationCountryProvider = installationCountryProvider;
  }

  /**
   * Static factory that does the same as the constructor, for callers that only hold the
   * MembersInjector interface.
   */
  public static MembersInjector<CyreNixApplication> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<OutboundSynchronizerRegistry.Loader> outboundSynchronizerRegistryLoaderProvider,
      Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider,
      Provider<Environments> environmentsProvider,
      Provider<String> installationCountryProvider) {
    return new CyreNixApplication_MembersInjector(
        androidInjectorProvider,
        outboundSynchronizerRegistryLoaderProvider,
        medicalBusinessDataSynchronizerProvider,
        environmentsProvider,
        installationCountryProvider);
  }

  @Override
  public void injectMembers(CyreNixApplication instance) {
    // get() is called here, during injection, and not deferred like the fields below.
    injectAndroidInjector(instance, androidInjectorProvider.get());
    // DoubleCheck.lazy defers the provider call until the first Lazy.get(). It then caches the
    // result, so later get() calls on the same field return that same instance.
    injectOutboundSynchronizerRegistryLoader(
        instance, DoubleCheck.lazy(outboundSynchronizerRegistryLoaderProvider));
    injectMedicalBusinessDataSynchronizer(
        instance, DoubleCheck.lazy(medicalBusinessDataSynchronizerProvider));
    injectEnvironments(instance, DoubleCheck.lazy(environmentsProvider));
    // Each Lazy is built once per injectMembers call, so two injected instances never share a
    // cached value.
    injectInstallationCountry(instance, DoubleCheck.lazy(installationCountryProvider));
  }

  public static void injectAndroidInjector(
      CyreNixApplication instance, DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  public static void injectOutboundSynchronizerRegistryLoader(
      CyreNixApplication instance, Lazy<OutboundSynchronizerRegistry.Loader> outboundSynchronizerRegistryLoader) {
    instance.outboundSynchronizerRegistryLoader = outboundSynchronizerRegistryLoader;
  }

  public static void injectMedicalBusinessDataSynchronizer(
      CyreNixApplication instance,
      Lazy<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizer) {
    instance.medicalBusinessDataSynchronizer = medicalBusinessDataSynchronizer;
  }

  public static void injectEnvironments(CyreNixApplication instance, Lazy<Environments> environments) {
    instance.environments = environments;
  }

  /**
   * The qualifier marks which String binding this field receives.
   */
  @Named("InstallationCountry")
  public static void injectInstallationCountry(
      CyreNixApplication instance, Lazy<String> installationCountry) {
    instance.installationCountry = installationCountry;
  }
}
