/*
 * Registers the BillingSettingsDialogFragment nested in FavoriteNotesView for Dagger Android
 * injection, keying its subcomponent factory by that nested class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.views.practitioner.FavoriteNotesView;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeFavoriteNotesView_BillingSettingsDialogFragment.BillingSettingsDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeFavoriteNotesView_BillingSettingsDialogFragment {
    private AppContributions_ContributeFavoriteNotesView_BillingSettingsDialogFragment() {
    }

    /**
     * The key is the nested class itself, so only instances of exactly
     * FavoriteNotesView.BillingSettingsDialogFragment are routed to this factory.
     */
    @Binds
    @IntoMap
    @ClassKey(FavoriteNotesView.BillingSettingsDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BillingSettingsDialogFragmentSubcomponent.Factory builder);

    /**
     * Each subcomponent built from it injects a single fragment instance and is created anew on
     * every injection request.
     */
    @Subcomponent
    public interface BillingSettingsDialogFragmentSubcomponent extends AndroidInjector<FavoriteNotesView.BillingSettingsDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<FavoriteNotesView.BillingSettingsDialogFragment> {}
    }
}
