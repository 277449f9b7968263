/*
 * Hooks PhotoCaptureActivity into Dagger's Android injection by binding a factory for its
 * subcomponent into the class-keyed injector map.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.PhotoCaptureActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The subcomponent is a child of any component that installs this module and inherits that
 * component's bindings.
 */
@dagger.Module(subcomponents = AppContributions_ContributePhotoCaptureActivity.PhotoCaptureActivitySubcomponent.class)
public abstract class AppContributions_ContributePhotoCaptureActivity {
    private AppContributions_ContributePhotoCaptureActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(PhotoCaptureActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PhotoCaptureActivitySubcomponent.Factory builder);

    /**
     * Members injection only: the activity's injectable fields and methods are filled, and the
     * activity itself is not created.
     */
    @Subcomponent
    public interface PhotoCaptureActivitySubcomponent extends AndroidInjector<PhotoCaptureActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PhotoCaptureActivity> {}
    }
}
