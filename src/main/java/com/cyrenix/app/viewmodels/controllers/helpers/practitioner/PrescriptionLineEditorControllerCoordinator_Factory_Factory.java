/*
 * Builds PrescriptionLineEditorControllerCoordinator.Factory objects for Dagger from five
 * providers kept since construction. Each get() asks every provider for a value, in field order,
 * and hands the results to newInstance, which calls the Factory constructor with them. Every get()
 * therefore yields a new Factory. create is a static route to the same constructor, and
 * newInstance can be called directly when the five objects are already at hand.
 */
package com.cyrenix.app.viewmodels.controllers.helpers.practitioner;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.viewmodels.controllers.practitioner.PrescriptionLineEditorController;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionPadMetadataHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrescriptionLineEditorControllerCoordinator_Factory_Factory implements Factory<PrescriptionLineEditorControllerCoordinator.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<PrescriptionPadMetadataHelper> prescriptionPadMetadataHelperProvider;

  private final Provider<FavoritesDataSource> favoritesDataSourceProvider;

  private final Provider<DisplayStringsKnowledgeBase> kbProvider;

  /**
   * Its type is what PrescriptionLineEditorController_Factory_Factory produces, so a coordinator
   * factory receives a whole controller factory as one of its arguments.
   */
  private final Provider<PrescriptionLineEditorController.Factory> controllerFactoryProvider;

  public PrescriptionLineEditorControllerCoordinator_Factory_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<PrescriptionPadMetadataHelper> prescriptionPadMetadataHelperProvider,
      Provider<FavoritesDataSource> favoritesDataSourceProvider,
      Provider<DisplayStringsKnowledgeBase> kbProvider,
      Provider<PrescriptionLineEditorController.Factory> controllerFactoryProvider) {
    this.appProvider = appProvider;
    this.prescriptionPadMetadataHelperProvider = prescriptionPadMetadataHelperProvider;
    this.favoritesDataSourceProvider = favoritesDataSourceProvider;
    this.kbProvider = kbProvider;
    this.controllerFactoryProvider = controllerFactoryProvider;
  }

  @Override
  public PrescriptionLineEditorControllerCoordinator.Factory get() {
    // Java evaluates arguments left to right, so the providers are queried from the application
    // first to the controller factory last. If any provider throws, the call stops before a
    // Factory is made.
    return newInstance(appProvider.get(), prescriptionPadMetadataHelperProvider.get(), favoritesDataSourceProvider.get(), kbProvider.get(), controllerFactoryProvider.get());
  }

  public static PrescriptionLineEditorControllerCoordinator_Factory_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<PrescriptionPadMetadataHelper> prescriptionPadMetadataHelperProvider,
      Provider<FavoritesDataSource> favoritesDataSourceProvider,
      Provider<DisplayStringsKnowledgeBase> kbProvider,
      Provider<PrescriptionLineEditorController.Factory> controllerFactoryProvider) {
    return new PrescriptionLineEditorControllerCoordinator_Factory_Factory(appProvider, prescriptionPadMetadataHelperProvider, favoritesDataSourceProvider, kbProvider, controllerFactoryProvider);
  }

  public static PrescriptionLineEditorControllerCoordinator.Factory newInstance(
      CyreNixApplication app, PrescriptionPadMetadataHelper prescriptionPadMetadataHelper,
      FavoritesDataSource favoritesDataSource, DisplayStringsKnowledgeBase kb,
      PrescriptionLineEditorController.Factory controllerFactory) {
    // Nothing here checks the arguments, so a null from any provider reaches the Factory
    // constructor as it is.
    return new PrescriptionLineEditorControllerCoordinator.Factory(app, prescriptionPadMetadataHelper, favoritesDataSource, kb, controllerFactory);
  }
}
