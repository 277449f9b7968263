/*
 * Supplies EHRMetadataEditorActivityViewModel.Factory to the dependency graph. On each get() it
 * resolves the common injectables and the SNOMED database from their Providers and passes both to
 * the Factory constructor. newInstance builds the Factory directly from resolved instances.
 */
package com.cyrenix.app.viewmodels.activities.practitioner;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.cyrenix.app.db.snomed.sqlite.SNOMEDDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EHRMetadataEditorActivityViewModel_Factory_Factory implements Factory<EHRMetadataEditorActivityViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  /**
   * The database provider is resolved once per get(), so whether editors share one database
   * instance depends on that provider's scope.
   */
  private final Provider<SNOMEDDatabase> snomedDatabaseProvider;

  public EHRMetadataEditorActivityViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<SNOMEDDatabase> snomedDatabaseProvider) {
    this.injectablesProvider = injectablesProvider;
    this.snomedDatabaseProvider = snomedDatabaseProvider;
  }

  @Override
  public EHRMetadataEditorActivityViewModel.Factory get() {
    // Both providers are queried on every call to get().
    return newInstance(injectablesProvider.get(), snomedDatabaseProvider.get());
  }

  public static EHRMetadataEditorActivityViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<SNOMEDDatabase> snomedDatabaseProvider) {
    return new EHRMetadataEditorActivityViewModel_Factory_Factory(injectablesProvider, snomedDatabaseProvider);
  }

  public static EHRMetadataEditorActivityViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables, SNOMEDDatabase snomedDatabase) {
    // The same database instance is then passed to every view model this Factory creates.
    return new EHRMetadataEditorActivityViewModel.Factory(injectables, snomedDatabase);
  }
}
