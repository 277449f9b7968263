/*
 * Supplies AppointmentsActivityViewModel.Factory through Dagger's Factory interface. It holds
 * providers for the three dependencies and builds a new Factory on every get(). The helper factory
 * and common injectables are resolved at that moment. The calendar controller factory is passed on
 * still wrapped in its Provider, so it is resolved only when the view model constructor calls
 * get() on it.
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.helpers.AppointmentsHelper;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAppointmentsCalendarViewController;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Stores providers rather than values, so each get() draws fresh dependencies from its providers.
 */
public final class AppointmentsActivityViewModel_Factory_Factory implements Factory<AppointmentsActivityViewModel.Factory> {
    private final Provider<ViewModelCommonInjectables> injectablesProvider;

    private final Provider<AppointmentsHelper.Factory> appointmentsHelperFactoryProvider;
    private final Provider<PatientAppointmentsCalendarViewController.Factory>
            patientAppointmentsCalendarViewControllerFactoryProvider;

    public AppointmentsActivityViewModel_Factory_Factory(
            Provider<ViewModelCommonInjectables> injectablesProvider,
            Provider<AppointmentsHelper.Factory> appointmentsHelperFactoryProvider,
            Provider<PatientAppointmentsCalendarViewController.Factory>
                    patientAppointmentsCalendarViewControllerFactoryProvider) {
        this.injectablesProvider = injectablesProvider;
        this.appointmentsHelperFactoryProvider = appointmentsHelperFactoryProvider;
        this.patientAppointmentsCalendarViewControllerFactoryProvider =
                patientAppointmentsCalendarViewControllerFactoryProvider;
    }

    /**
     * Each call returns a new Factory and does not cache it. The third provider is forwarded
     * without calling get().
     */
    @Override
    public AppointmentsActivityViewModel.Factory get() {
        return newInstance(
                injectablesProvider.get(),
                appointmentsHelperFactoryProvider.get(),
                patientAppointmentsCalendarViewControllerFactoryProvider);
    }

    /**
     * Static entry point that wraps the three providers in this factory.
     */
    public static AppointmentsActivityViewModel_Factory_Factory create(
            Provider<ViewModelCommonInjectables> injectablesProvider,
            Provider<AppointmentsHelper.Factory> appointmentsHelperFactoryProvider,
            Provider<PatientAppointmentsCalendarViewController.Factory>
                    patientAppointmentsCalendarViewControllerFactoryProvider) {
        return new AppointmentsActivityViewModel_Factory_Factory(
                injectablesProvider,
                appointmentsHelperFactoryProvider,
                patientAppointmentsCalendarViewControllerFactoryProvider);
    }

    /**
     * Builds the view model factory directly from already resolved values, and get() delegates to
     * it.
     */
    public static AppointmentsActivityViewModel.Factory newInstance(
            ViewModelCommonInjectables injectables,
            AppointmentsHelper.Factory appointmentsHelperFactory,
            Provider<PatientAppointmentsCalendarViewController.Factory>
                    patientAppointmentsCalendarViewControllerFactoryProvider) {
        return new AppointmentsActivityViewModel.Factory(
                injectables,
                appointmentsHelperFactory,
                patientAppointmentsCalendarViewControllerFactoryProvider);
    }
}
