/*
 * Supplies DocumentPreviewActivityViewModel.ChooseTemplateDialogViewModel.Factory through Dagger's
 * Factory interface. It builds a new one from the application instance returned by its provider on
 * every get().
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentPreviewActivityViewModel_ChooseTemplateDialogViewModel_Factory_Factory
        implements Factory<DocumentPreviewActivityViewModel.ChooseTemplateDialogViewModel.Factory> {
    private final Provider<CyreNixApplication> appProvider;

    public DocumentPreviewActivityViewModel_ChooseTemplateDialogViewModel_Factory_Factory(
            Provider<CyreNixApplication> appProvider) {
        this.appProvider = appProvider;
    }

    /**
     * Nothing is cached, so each call constructs a new dialog view model factory around the
     * current application instance.
     */
    @Override
    public DocumentPreviewActivityViewModel.ChooseTemplateDialogViewModel.Factory get() {
        return newInstance(appProvider.get());
    }

    public static DocumentPreviewActivityViewModel_ChooseTemplateDialogViewModel_Factory_Factory create(
            Provider<CyreNixApplication> appProvider) {
        return new DocumentPreviewActivityViewModel_ChooseTemplateDialogViewModel_Factory_Factory(appProvider);
    }

    public static DocumentPreviewActivityViewModel.ChooseTemplateDialogViewModel.Factory newInstance(CyreNixApplication app) {
        return new DocumentPreviewActivityViewModel.ChooseTemplateDialogViewModel.Factory(app);
    }
}
