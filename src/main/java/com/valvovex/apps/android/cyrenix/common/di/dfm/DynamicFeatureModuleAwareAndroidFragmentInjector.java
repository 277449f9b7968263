/*
 * Routes fragment injection through the application's own Dagger injector, then through the
 * fragment injectors that dynamic feature modules have placed in the shared registry.
 */
package com.valvovex.apps.android.cyrenix.common.di.dfm;

import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.common.di.AppComponent;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

/**
 * {@code DynamicFeatureModuleAwareAndroidFragmentInjector} looks for fragment
 * types from within dynamic feature modules when injection is invoked.
 */
public class DynamicFeatureModuleAwareAndroidFragmentInjector<T extends AppComponent> implements AndroidInjector<Fragment> {
    private final DispatchingAndroidInjector<Fragment> baseInjector;
    private final DynamicFeatureModuleInjectorRegistry<T> registry;

    public DynamicFeatureModuleAwareAndroidFragmentInjector(DispatchingAndroidInjector<Fragment> baseInjector, DynamicFeatureModuleInjectorRegistry<T> registry) {
        this.baseInjector = baseInjector;
        this.registry = registry;
    }

    @Override
    public void inject(Fragment instance) {
        // maybeInject returns false instead of throwing when no factory is bound for this fragment
        // class, so lookup can continue with the registry.
        if (baseInjector.maybeInject(instance)) {
            return;
        }

        if (registry.tryFragmentInjection(instance)) {
            return;
        }

        // Reached only when no injector claimed the fragment; the strict inject throws, reporting
        // the missing binding.
        baseInjector.inject(instance);
    }
}
