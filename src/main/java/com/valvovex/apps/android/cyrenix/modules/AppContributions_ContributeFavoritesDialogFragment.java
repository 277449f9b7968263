/*
 * Contributes a class-keyed injector factory for FavoritesDialogFragment so Dagger Android can
 * member-inject it.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.FavoritesDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * A component gains this entry only by installing this module; otherwise injecting the fragment
 * through the dispatching injector fails because no factory is found for its class.
 */
@dagger.Module(subcomponents = AppContributions_ContributeFavoritesDialogFragment.FavoritesDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeFavoritesDialogFragment {
    /**
     * Not instantiable; the class only holds declarations.
     */
    private AppContributions_ContributeFavoritesDialogFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(FavoritesDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FavoritesDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface FavoritesDialogFragmentSubcomponent extends AndroidInjector<FavoritesDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<FavoritesDialogFragment> {}
    }
}
