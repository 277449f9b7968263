/*
 * Adds FavoriteNamingDialogFragment to Dagger Android's injection map, pairing its class with a
 * factory that builds one subcomponent per injection request.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.FavoriteNamingDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeFavoriteNamingDialogFragment.FavoriteNamingDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeFavoriteNamingDialogFragment {
    private AppContributions_ContributeFavoriteNamingDialogFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(FavoriteNamingDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FavoriteNamingDialogFragmentSubcomponent.Factory builder);

    /**
     * The subcomponent sees the bindings of its parent component plus the fragment instance bound
     * by the factory; its inject call fills the fragment's injected members.
     */
    @Subcomponent
    public interface FavoriteNamingDialogFragmentSubcomponent extends AndroidInjector<FavoriteNamingDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<FavoriteNamingDialogFragment> {}
    }
}
