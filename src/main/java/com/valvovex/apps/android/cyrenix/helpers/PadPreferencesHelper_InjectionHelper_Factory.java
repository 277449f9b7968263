/*
 * A Dagger factory that builds PadPreferencesHelper.InjectionHelper from two data sources. create
 * wraps the two providers in a factory. Each call to get pulls a value from both providers and
 * passes them to newInstance, which calls the constructor directly.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PadPreferencesHelper_InjectionHelper_Factory implements Factory<PadPreferencesHelper.InjectionHelper> {
  private final Provider<FavoritesDataSource> favoritesDataSourceProvider;

  private final Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider;

  public PadPreferencesHelper_InjectionHelper_Factory(
      Provider<FavoritesDataSource> favoritesDataSourceProvider,
      Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider) {
    this.favoritesDataSourceProvider = favoritesDataSourceProvider;
    this.measurableParametersDataSourceProvider = measurableParametersDataSourceProvider;
  }

  @Override
  public PadPreferencesHelper.InjectionHelper get() {
    // Nothing is cached here, so each call builds a new InjectionHelper from whatever the
    // providers return at that moment.
    return newInstance(favoritesDataSourceProvider.get(), measurableParametersDataSourceProvider.get());
  }

  public static PadPreferencesHelper_InjectionHelper_Factory create(
      Provider<FavoritesDataSource> favoritesDataSourceProvider,
      Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider) {
    return new PadPreferencesHelper_InjectionHelper_Factory(favoritesDataSourceProvider, measurableParametersDataSourceProvider);
  }

  /**
   * Lets callers build the helper from data sources they already hold, without going through
   * providers.
   */
  public static PadPreferencesHelper.InjectionHelper newInstance(
      FavoritesDataSource favoritesDataSource,
      MeasurableParametersDataSource measurableParametersDataSource) {
    return new PadPreferencesHelper.InjectionHelper(favoritesDataSource, measurableParametersDataSource);
  }
}
