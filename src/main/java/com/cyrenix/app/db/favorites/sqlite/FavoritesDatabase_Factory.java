/*
 * Dagger factory for FavoritesDatabase. get() resolves the application from its provider on every
 * call and passes it to newInstance, which constructs a new database object each time; create()
 * only wraps the provider.
 */
package com.cyrenix.app.db.favorites.sqlite;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesDatabase_Factory implements Factory<FavoritesDatabase> {
  private final Provider<CyreNixApplication> appProvider;

  public FavoritesDatabase_Factory(Provider<CyreNixApplication> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public FavoritesDatabase get() {
    return newInstance(appProvider.get());
  }

  public static FavoritesDatabase_Factory create(Provider<CyreNixApplication> appProvider) {
    return new FavoritesDatabase_Factory(appProvider);
  }

  public static FavoritesDatabase newInstance(CyreNixApplication app) {
    return new FavoritesDatabase(app);
  }
}
