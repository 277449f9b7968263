/*
 * Dagger factory that builds a MeasurableParametersDatabase from a provided application: create
 * wraps the provider, get resolves it, and newInstance constructs the database directly.
 */
package com.cyrenix.app.db.mp.sqlite;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MeasurableParametersDatabase_Factory implements Factory<MeasurableParametersDatabase> {
    private final Provider<CyreNixApplication> appProvider;

    public MeasurableParametersDatabase_Factory(Provider<CyreNixApplication> appProvider) {
        this.appProvider = appProvider;
    }

    @Override
    public MeasurableParametersDatabase get()  {
        // The application is resolved at call time, and each get constructs a new database
        // instance.
        return newInstance(appProvider.get()) ;
    }

    public static MeasurableParametersDatabase_Factory create(Provider<CyreNixApplication> app) {
        return new MeasurableParametersDatabase_Factory(app);
    }

    public static MeasurableParametersDatabase newInstance(CyreNixApplication app) {
        return new MeasurableParametersDatabase( app);
    }
}
