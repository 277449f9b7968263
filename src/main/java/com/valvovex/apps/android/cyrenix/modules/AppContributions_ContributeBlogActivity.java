/*
 * Declares the subcomponent and class-keyed factory binding that let dagger.android inject
 * BlogActivity.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.BlogActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeBlogActivity.BlogActivitySubcomponent.class)
public abstract class AppContributions_ContributeBlogActivity {
    private AppContributions_ContributeBlogActivity() {
    }

    /**
     * Without this entry, the dispatching injector finds no factory for BlogActivity and cannot
     * inject it.
     */
    @Binds
    @IntoMap
    @ClassKey(BlogActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BlogActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface BlogActivitySubcomponent extends AndroidInjector<BlogActivity> {
        /**
         * The factory's create takes the activity instance, which the subcomponent then injects.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<BlogActivity> {}
    }
}
