/*
 * Creates PrescriptionLineEditorController.Factory objects from five providers: the application,
 * the display-strings knowledge base, the prescription-pad metadata helper, the favorites data
 * source and a Scheduler. Each get() reads all five in that order and forwards the values to
 * newInstance, which constructs a Factory, so no Factory is cached here. The result is the type
 * that PrescriptionLineEditorControllerCoordinator_Factory_Factory takes through its
 * controllerFactoryProvider.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionPadMetadataHelper;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class PrescriptionLineEditorController_Factory_Factory implements Factory<PrescriptionLineEditorController.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<DisplayStringsKnowledgeBase> kbProvider;

  private final Provider<PrescriptionPadMetadataHelper> prescriptionPadMetadataHelperProvider;

  private final Provider<FavoritesDataSource> favoritesDataSourceProvider;

  /**
   * The field is typed only as Scheduler, so the type alone does not say which scheduler arrives.
   * The binding that fills this provider decides, and its scheduler is what the Factory receives
   * as candidatesScheduler.
   */
  private final Provider<Scheduler> candidatesSchedulerProvider;

  public PrescriptionLineEditorController_Factory_Factory(Provider<CyreNixApplication> appProvider,
      Provider<DisplayStringsKnowledgeBase> kbProvider,
      Provider<PrescriptionPadMetadataHelper> prescriptionPadMetadataHelperProvider,
      Provider<FavoritesDataSource> favoritesDataSourceProvider,
      Provider<Scheduler> candidatesSchedulerProvider) {
    this.appProvider = appProvider;
    this.kbProvider = kbProvider;
    this.prescriptionPadMetadataHelperProvider = prescriptionPadMetadataHelperProvider;
    this.favoritesDataSourceProvider = favoritesDataSourceProvider;
    this.candidatesSchedulerProvider = candidatesSchedulerProvider;
  }

  @Override
  public PrescriptionLineEditorController.Factory get() {
    // These are the same first four dependencies as the coordinator factory, but in a different
    // order: kb is second here and fourth there. Values must be matched by position to this
    // class's own constructor and newInstance, not copied from the other file.
    return newInstance(appProvider.get(), kbProvider.get(), prescriptionPadMetadataHelperProvider.get(), favoritesDataSourceProvider.get(), candidatesSchedulerProvider.get());
  }

  public static PrescriptionLineEditorController_Factory_Factory create(
      Provider<CyreNixApplication> appProvider, Provider<DisplayStringsKnowledgeBase> kbProvider,
      Provider<PrescriptionPadMetadataHelper> prescriptionPadMetadataHelperProvider,
      Provider<FavoritesDataSource> favoritesDataSourceProvider,
      Provider<Scheduler> candidatesSchedulerProvider) {
    return new PrescriptionLineEditorController_Factory_Factory(appProvider, kbProvider, prescriptionPadMetadataHelperProvider, favoritesDataSourceProvider, candidatesSchedulerProvider);
  }

  public static PrescriptionLineEditorController.Factory newInstance(CyreNixApplication app,
      DisplayStringsKnowledgeBase kb, PrescriptionPadMetadataHelper prescriptionPadMetadataHelper,
      FavoritesDataSource favoritesDataSource, Scheduler candidatesScheduler) {
    return new PrescriptionLineEditorController.Factory(app, kb, prescriptionPadMetadataHelper, favoritesDataSource, candidatesScheduler);
  }
}
