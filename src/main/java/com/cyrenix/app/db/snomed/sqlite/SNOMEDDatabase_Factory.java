/*
 * Dagger factory that builds a SNOMEDDatabase from a provided application: create wraps the
 * provider, get resolves it, and newInstance calls the constructor directly.
 */
package com.cyrenix.app.db.snomed.sqlite;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SNOMEDDatabase_Factory implements Factory<SNOMEDDatabase> {
    private final Provider<CyreNixApplication> appProvider;

    public SNOMEDDatabase_Factory(Provider<CyreNixApplication> appProvider) {
        this.appProvider = appProvider;
    }

    @Override
    public SNOMEDDatabase get()  {
        // Each call resolves the provider again and builds a separate database.
        return newInstance(appProvider.get()) ;
    }

    public static SNOMEDDatabase_Factory create(Provider<CyreNixApplication> app) {
        return new SNOMEDDatabase_Factory(app);
    }

    public static SNOMEDDatabase newInstance(CyreNixApplication app) {
        return new SNOMEDDatabase( app);
    }
}
