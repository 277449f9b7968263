/*
 * Makes MessageDialogFragment injectable by Dagger. The module declares a subcomponent for the
 * fragment and contributes that subcomponent's factory to the map keyed by fragment class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.MessageDialogFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AppContributions_ContributeMessageDialogFragment.MessageDialogFragmentSubcomponent.class
)
public abstract class AppContributions_ContributeMessageDialogFragment {

    private AppContributions_ContributeMessageDialogFragment() {
    }

    @Subcomponent
    public interface MessageDialogFragmentSubcomponent
            extends AndroidInjector<MessageDialogFragment> {

        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<MessageDialogFragment> {

        }
    }

    @Binds
    @IntoMap
    @ClassKey(MessageDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MessageDialogFragmentSubcomponent.Factory factory);
}
