/*
 * Sets the two injected fields of a NotesMeasurableParametersFragment, the application object and
 * the measurable parameters data source. Each comes from its own Provider, fetched anew on every
 * injectMembers call. The static inject methods write the fields directly, so other code can set
 * one field without building an injector.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotesMeasurableParametersFragment_MembersInjector implements MembersInjector<NotesMeasurableParametersFragment> {
    private final Provider<CyreNixApplication> appProvider;

    private final Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider;

    public NotesMeasurableParametersFragment_MembersInjector(
            Provider<CyreNixApplication> appProvider, Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider) {

        this.appProvider = appProvider;

        this.measurableParametersDataSourceProvider = measurableParametersDataSourceProvider;
    }

    /**
     * Static factory that just calls the constructor with the same two providers.
     */
    public static MembersInjector<NotesMeasurableParametersFragment> create(
            Provider<CyreNixApplication> appProvider, Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider) {

        return new NotesMeasurableParametersFragment_MembersInjector(appProvider, measurableParametersDataSourceProvider);
    }

    @Override
    public void injectMembers(NotesMeasurableParametersFragment instance) {

        // The application is injected before the data source. Each Provider.get() result is
        // assigned straight to the fragment's field without any check.
        injectApp(instance, appProvider.get());
        injectMeasurableParametersDataSource(instance, measurableParametersDataSourceProvider.get());
    }

    public static void injectApp(NotesMeasurableParametersFragment instance, CyreNixApplication app) {

        instance.app = app;
    }

    public static void injectMeasurableParametersDataSource(
            NotesMeasurableParametersFragment instance, MeasurableParametersDataSource measurableParametersDataSource) {

        instance.measurableParametersDataSource = measurableParametersDataSource;
    }
}
