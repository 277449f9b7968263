/*
 * Sets the fragment's favoritesDataSource field through Dagger's MembersInjector. injectMembers
 * asks the provider for a value on every call and passes it to injectFavoritesDataSource, which
 * assigns it directly to the fragment's field. That field must therefore be reachable from this
 * package, and it must be set before the Dialog's Done handler runs its duplicate-label lookup.
 */
package com.cyrenix.app.ui.android.dialogs.legacy.practitioner;

import com.cyrenix.app.db.favorites.FavoritesDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoriteNamingDialogFragment_MembersInjector implements MembersInjector<FavoriteNamingDialogFragment> {

    /**
     * The provider is queried on each injectMembers call, never at construction.
     */
    private final Provider<FavoritesDataSource> favoritesDataSourceProvider;

    public FavoriteNamingDialogFragment_MembersInjector(Provider<FavoritesDataSource> favoritesDataSourceProvider) {
        this.favoritesDataSourceProvider = favoritesDataSourceProvider;
    }

    public static MembersInjector<FavoriteNamingDialogFragment> create(
        Provider<FavoritesDataSource> favoritesDataSourceProvider) {
        return new FavoriteNamingDialogFragment_MembersInjector(favoritesDataSourceProvider);
    }

    @Override
    public void injectMembers(FavoriteNamingDialogFragment instance) {
        injectFavoritesDataSource(instance, favoritesDataSourceProvider.get());
    }

    /**
     * This is a static helper, so a caller can set the data source without holding an injector
     * instance.
     */
    public static void injectFavoritesDataSource(FavoriteNamingDialogFragment instance,
        FavoritesDataSource favoritesDataSource) {
        instance.favoritesDataSource = favoritesDataSource;
    }
}
