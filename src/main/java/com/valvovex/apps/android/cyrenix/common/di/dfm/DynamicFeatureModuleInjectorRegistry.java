/*
 * Loads dynamic feature module injectors by class name, gives each one the application component,
 * and keeps their activity and fragment dispatchers for later lookup. registerModuleInjector must
 * run for a module before its activities or fragments are injected. After that,
 * tryActivityInjection and tryFragmentInjection, which the module-aware injectors call, try each
 * stored dispatcher until one claims the instance.
 */
package com.valvovex.apps.android.cyrenix.common.di.dfm;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.common.di.AppComponent;

import dagger.android.DispatchingAndroidInjector;

import java.util.HashSet;
import java.util.Set;

/**
 * Registry for {@code DynamicFeatureModuleInjector}s.
 */
public class DynamicFeatureModuleInjectorRegistry<T extends AppComponent> {
    /**
     * Holds the class names already registered; a repeated call with the same name does nothing,
     * so a module gets the component only once through this method.
     */
    private final Set<String> registeredModules = new HashSet<>();
    private final Set<DispatchingAndroidInjector<Activity>> dfmActivityInjectors = new HashSet<>();
    private final Set<DispatchingAndroidInjector<Fragment>> dfmFragmentInjectors = new HashSet<>();

    public void registerModuleInjector(String className, T appComponent) {
        if (!registeredModules.contains(className)) {
            synchronized (registeredModules) {
                // Checked again under the lock so that a caller who waited behind another
                // registration of the same name does not load that module a second time.
                if (!registeredModules.contains(className)) {
                    Class<?> clazz;
                    try {
                        clazz = Class.forName(className);
                    } catch (ClassNotFoundException ex) {
                        throw new RuntimeException("unknown module injector class '" + className + "'");
                    }

                    if (!DynamicFeatureModuleInjector.class.isAssignableFrom(clazz)) {
                        throw new RuntimeException("module injector class '" + className + "' does not extend DynamicFeatureModuleInjector");
                    }

                    DynamicFeatureModuleInjector<T> componentInjector;
                    try {
                        componentInjector = (DynamicFeatureModuleInjector<T>) clazz.newInstance();
                    } catch (IllegalAccessException ex) {
                        throw new RuntimeException("module injector class '" + className + "' has no public no-argument constructor");
                    } catch (InstantiationException ex) {
                        throw new RuntimeException("module injector class '" + className + "' could not be instantiated", ex);
                    }

                    componentInjector.inject(appComponent);
                    dfmActivityInjectors.add(componentInjector.activityInjector());
                    dfmFragmentInjectors.add(componentInjector.fragmentInjector());
                    // The name is recorded last, so if instantiation or the module's inject
                    // throws, nothing is stored and a later call tries again.
                    registeredModules.add(className);
                }
            }
        }
    }

    boolean tryActivityInjection(final Activity activity) {
        // HashSet order is unspecified, so if two modules bind the same type, which one injects it
        // is not fixed; the first to claim it wins.
        for (final DispatchingAndroidInjector<Activity> componentInjector: dfmActivityInjectors) {
            if (componentInjector.maybeInject(activity)) return true;
        }

        return false;
    }

    boolean tryFragmentInjection(final Fragment fragment) {
        for (final DispatchingAndroidInjector<Fragment> componentInjector: dfmFragmentInjectors) {
            if (componentInjector.maybeInject(fragment)) return true;
        }

        return false;
    }
}
