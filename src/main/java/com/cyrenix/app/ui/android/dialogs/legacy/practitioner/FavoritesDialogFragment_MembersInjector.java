/*
 * Supplies FavoritesDialogFragment's favoritesDataSource field through Dagger's MembersInjector
 * contract. Each injectMembers call asks the held Provider for a value. The static inject method
 * sets the field directly without a Provider, and injecting twice overwrites the field.
 */
package com.cyrenix.app.ui.android.dialogs.legacy.practitioner;

import com.cyrenix.app.db.favorites.FavoritesDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoritesDialogFragment_MembersInjector implements MembersInjector<FavoritesDialogFragment> {
  private final Provider<FavoritesDataSource> favoritesDataSourceProvider;

  public FavoritesDialogFragment_MembersInjector(Provider<FavoritesDataSource> favoritesDataSourceProvider) {
    this.favoritesDataSourceProvider = favoritesDataSourceProvider;
  }

  public static MembersInjector<FavoritesDialogFragment> create(Provider<FavoritesDataSource> favoritesDataSourceProvider) {
    return new FavoritesDialogFragment_MembersInjector(favoritesDataSourceProvider);
  }

  @Override
  public void injectMembers(FavoritesDialogFragment instance) {
    injectFavoritesDataSource(instance, favoritesDataSourceProvider.get());
  }

  public static void injectFavoritesDataSource(FavoritesDialogFragment instance, FavoritesDataSource favoritesDataSource) {
    // A direct field write, which requires favoritesDataSource to be non-private.
    instance.favoritesDataSource = favoritesDataSource;
  }
}
