/*
 * Supplies PrescriptionPadFragmentViewModel.Factory objects from five providers: common
 * injectables, a medications database provider, a favorites data source, a prescription pad
 * metadata helper and a factory for prescription line editor controller coordinators. The
 * providers are captured at construction and all resolved on each get() call, in that fixed order.
 * The resolved values then go through the static newInstance method, which is the only place that
 * invokes the Factory constructor.
 */
package com.cyrenix.app.viewmodels.fragments.practitioner;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider;
import com.cyrenix.app.viewmodels.controllers.helpers.practitioner.PrescriptionLineEditorControllerCoordinator;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionPadMetadataHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrescriptionPadFragmentViewModel_Factory_Factory implements Factory<PrescriptionPadFragmentViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  /**
   * The field is named without a Provider suffix, but it still wraps a
   * MedicationsDatabaseProvider, which is obtained only when get() runs.
   */
  private final Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider;

  private final Provider<FavoritesDataSource> favoritesDataSourceProvider;

  private final Provider<PrescriptionPadMetadataHelper> prescriptionPadMetadataHelperProvider;

  /**
   * Supplies a coordinator factory, not a coordinator, so the produced view model factory can
   * create line editor coordinators as it needs them.
   */
  private final Provider<PrescriptionLineEditorControllerCoordinator.Factory> lineControllerCoordinatorFactoryProvider;

  public PrescriptionPadFragmentViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider,
      Provider<FavoritesDataSource> favoritesDataSourceProvider,
      Provider<PrescriptionPadMetadataHelper> prescriptionPadMetadataHelperProvider,
      Provider<PrescriptionLineEditorControllerCoordinator.Factory> lineControllerCoordinatorFactoryProvider) {
    this.injectablesProvider = injectablesProvider;
    this.medicationsDatabaseProvider = medicationsDatabaseProvider;
    this.favoritesDataSourceProvider = favoritesDataSourceProvider;
    this.prescriptionPadMetadataHelperProvider = prescriptionPadMetadataHelperProvider;
    this.lineControllerCoordinatorFactoryProvider = lineControllerCoordinatorFactoryProvider;
  }

  /**
   * Calls all five providers in argument order on every invocation and builds a new Factory each
   * time. Nothing is cached here, so sharing depends on the providers' scoping.
   */
  @Override
  public PrescriptionPadFragmentViewModel.Factory get() {
    return newInstance(injectablesProvider.get(), medicationsDatabaseProvider.get(), favoritesDataSourceProvider.get(), prescriptionPadMetadataHelperProvider.get(), lineControllerCoordinatorFactoryProvider.get());
  }

  /**
   * Only stores the five providers, and no dependency is resolved at this point.
   */
  public static PrescriptionPadFragmentViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider,
      Provider<FavoritesDataSource> favoritesDataSourceProvider,
      Provider<PrescriptionPadMetadataHelper> prescriptionPadMetadataHelperProvider,
      Provider<PrescriptionLineEditorControllerCoordinator.Factory> lineControllerCoordinatorFactoryProvider) {
    return new PrescriptionPadFragmentViewModel_Factory_Factory(injectablesProvider, medicationsDatabaseProvider, favoritesDataSourceProvider, prescriptionPadMetadataHelperProvider, lineControllerCoordinatorFactoryProvider);
  }

  /**
   * The medications database parameter drops the Provider suffix that the field uses. Arguments
   * must be given in the same order the Factory constructor expects.
   */
  public static PrescriptionPadFragmentViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables, MedicationsDatabaseProvider medicationsDatabase,
      FavoritesDataSource favoritesDataSource,
      PrescriptionPadMetadataHelper prescriptionPadMetadataHelper,
      PrescriptionLineEditorControllerCoordinator.Factory lineControllerCoordinatorFactory) {
    return new PrescriptionPadFragmentViewModel.Factory(injectables, medicationsDatabase, favoritesDataSource, prescriptionPadMetadataHelper, lineControllerCoordinatorFactory);
  }
}
