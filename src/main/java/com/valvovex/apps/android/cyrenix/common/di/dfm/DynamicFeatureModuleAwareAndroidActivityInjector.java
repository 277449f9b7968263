/*
 * Routes activity injection through the application's own Dagger injector, then through the
 * activity injectors that dynamic feature modules have placed in the shared registry.
 */
package com.valvovex.apps.android.cyrenix.common.di.dfm;

import android.app.Activity;

import com.valvovex.apps.android.cyrenix.common.di.AppComponent;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

/**
 * {@code DynamicFeatureModuleAwareAndroidActivityInjector} looks for activity
 * types from within dynamic feature modules when injection is invoked.
 */
public class DynamicFeatureModuleAwareAndroidActivityInjector<T extends AppComponent> implements AndroidInjector<Activity> {
    private final DispatchingAndroidInjector<Activity> baseInjector;
    private final DynamicFeatureModuleInjectorRegistry<T> registry;

    public DynamicFeatureModuleAwareAndroidActivityInjector(DispatchingAndroidInjector<Activity> baseInjector, DynamicFeatureModuleInjectorRegistry<T> registry) {
        this.baseInjector = baseInjector;
        this.registry = registry;
    }

    @Override
    public void inject(Activity instance) {
        // maybeInject returns false instead of throwing when no factory is bound for this activity
        // class, so lookup can continue with the registry.
        if (baseInjector.maybeInject(instance)) {
            return;
        }

        if (registry.tryActivityInjection(instance)) {
            return;
        }

        // Reached only when no injector claimed the activity; the strict inject throws, reporting
        // the missing binding.
        baseInjector.inject(instance);
    }
}
