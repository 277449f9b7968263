/*
 * Lets dagger.android inject BlogPostingActivity by registering a child subcomponent and placing
 * its factory into the map keyed by activity class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.BlogPostingActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeBlogPostingActivity.BlogPostingActivitySubcomponent.class)
public abstract class AppContributions_ContributeBlogPostingActivity {
    private AppContributions_ContributeBlogPostingActivity() {
    }

    /**
     * Abstract binding with no body: Dagger treats the Factory as the map value.
     */
    @Binds
    @IntoMap
    @ClassKey(BlogPostingActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BlogPostingActivitySubcomponent.Factory builder);

    /**
     * Has no scope annotation, so each injection builds a fresh instance of this subcomponent.
     */
    @Subcomponent
    public interface BlogPostingActivitySubcomponent extends AndroidInjector<BlogPostingActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<BlogPostingActivity> {}
    }
}
