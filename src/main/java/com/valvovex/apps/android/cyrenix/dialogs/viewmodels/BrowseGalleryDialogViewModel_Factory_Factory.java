/*
 * Dagger factory that supplies BrowseGalleryDialogViewModel.Factory from three providers: the
 * application, the medical business service, and the gallery browser controller factory. get()
 * asks each provider for a value, then passes the three to newInstance. create builds the factory
 * itself from the same providers. newInstance lets a caller that already holds the three
 * dependencies build the view-model factory directly.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.views.controllers.GalleryBrowserViewController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrowseGalleryDialogViewModel_Factory_Factory
    implements Factory<BrowseGalleryDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<GalleryBrowserViewController.Factory>
      galleryBrowserViewControllerFactoryProvider;

  public BrowseGalleryDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<GalleryBrowserViewController.Factory> galleryBrowserViewControllerFactoryProvider) {
    this.appProvider = appProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
    this.galleryBrowserViewControllerFactoryProvider = galleryBrowserViewControllerFactoryProvider;
  }

  @Override
  public BrowseGalleryDialogViewModel.Factory get() {
    // A new BrowseGalleryDialogViewModel.Factory is built on every get() call. Whether the three
    // dependencies are shared depends on how each provider is bound.
    return newInstance(
        appProvider.get(),
        medicalBusinessServiceProvider.get(),
        galleryBrowserViewControllerFactoryProvider.get());
  }

  public static BrowseGalleryDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<GalleryBrowserViewController.Factory> galleryBrowserViewControllerFactoryProvider) {
    return new BrowseGalleryDialogViewModel_Factory_Factory(
        appProvider, medicalBusinessServiceProvider, galleryBrowserViewControllerFactoryProvider);
  }

  public static BrowseGalleryDialogViewModel.Factory newInstance(
      CyreNixApplication app,
      MedicalBusinessService medicalBusinessService,
      GalleryBrowserViewController.Factory galleryBrowserViewControllerFactory) {
    return new BrowseGalleryDialogViewModel.Factory(
        app, medicalBusinessService, galleryBrowserViewControllerFactory);
  }
}
