/*
 * Defines the application-wide singleton Dagger component. It combines the provision, binding,
 * contribution, Android injection and video consultation modules, and injects the application
 * object.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.cyrenix.app.ui.android.di.common.videoconsultation.VideoConsultationFeatureModule;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        AndroidSupportInjectionModule.class,
        AppProvisions.class,
        AppBindings.class,
        AppContributions.class,
        VideoConsultationFeatureModule.class
})
public interface AppComponent extends com.valvovex.apps.android.cyrenix.common.di.AppComponent{

    void inject(CyreNixApplication instance);

    // application() is required: Dagger's generated builder will not build until the application
    // instance is bound. That instance can then be injected anywhere in the graph.
    @Component.Builder
    interface Builder {

        AppComponent build();

        @BindsInstance Builder application(CyreNixApplication instance);

    }

}
