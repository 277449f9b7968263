/*
 * Registers a subcomponent for BrowseGalleryDialogFragment and binds its factory into the
 * dagger.android map, keyed by the fragment's class, so the fragment can be member-injected.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.BrowseGalleryDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Effective only once a parent component installs this module.
 */
@dagger.Module(subcomponents = AppContributions_ContributeBrowseGalleryDialogFragment.BrowseGalleryDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeBrowseGalleryDialogFragment {
    private AppContributions_ContributeBrowseGalleryDialogFragment() {
    }

    /**
     * Keying by class means only BrowseGalleryDialogFragment itself matches; subclasses fall
     * outside this entry.
     */
    @Binds
    @IntoMap
    @ClassKey(BrowseGalleryDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BrowseGalleryDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface BrowseGalleryDialogFragmentSubcomponent extends AndroidInjector<BrowseGalleryDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<BrowseGalleryDialogFragment> {}
    }
}
