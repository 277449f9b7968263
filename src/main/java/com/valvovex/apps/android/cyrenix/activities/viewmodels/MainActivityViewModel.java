/*
 * View model for the main activity that adds nothing to ActivityViewModelWithNoInputBase: its
 * RxConsumers and Observables holders are empty, and its Factory builds it from
 * ViewModelCommonInjectables.
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;

import javax.inject.Inject;

public class MainActivityViewModel extends ActivityViewModelWithNoInputBase {

    public static class Factory implements ViewModelProvider.Factory {

        private final ViewModelCommonInjectables injectables;

        @Inject
        public Factory(ViewModelCommonInjectables injectables) {
            this.injectables = injectables;
        }

        @Override
        @SuppressWarnings("CastToConcreteClass")
        public <T extends ViewModel> T create(Class<T> modelClass) {

            // isAssignableFrom lets ViewModel.class and other supertypes through, while an
            // unrelated class gets an IllegalArgumentException naming the expected class.
            if (!modelClass.isAssignableFrom(MainActivityViewModel.class)) {
                throw new IllegalArgumentException("modelClass must be " + MainActivityViewModel.class.getName());
            }

            return (T) new MainActivityViewModel(this.injectables);
        }
    }


    public final RxConsumers consumers = new RxConsumers();
    public final Observables observables = new Observables();

    /**
     * This constructor is public, unlike the private one in EncounterPresetsActivityViewModel, so
     * the view model can also be built without its Factory.
     */
    public MainActivityViewModel(ViewModelCommonInjectables injectables) {
        super(injectables, false);
    }


    // Inner classes
    // -------------------------------------------------------------------------------------------
    public class RxConsumers {

    }

    public class Observables {

    }

}
