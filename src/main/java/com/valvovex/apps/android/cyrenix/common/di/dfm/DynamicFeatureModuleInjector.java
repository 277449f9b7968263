package com.valvovex.apps.android.cyrenix.common.di.dfm;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.common.di.AppComponent;

import dagger.android.DispatchingAndroidInjector;

/**
 * <p>
 * Provides type injection for a corresponding dynamic feature module.
 * </p>
 *
 * <p>
 * The application cannot by default inject code for types in dynamic feature
 * modules.  To work around this, each dynamic feature module provides a
 * {@code DynamicFeatureModuleInjector}, which is instantiated by name and
 * registered with {@link DynamicFeatureModuleInjectorRegistry}.
 * </p>
 */
public interface DynamicFeatureModuleInjector<T extends AppComponent> {
    /**
     * Implementations need a public no-argument constructor. The registry calls this before
     * reading either injector below, so they must be populated by this call.
     */
    void inject(T appComponent);

    DispatchingAndroidInjector<Activity> activityInjector();

    DispatchingAndroidInjector<Fragment> fragmentInjector();
}
