package com.valvovex.apps.android.cyrenix.common.db;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Room open helper factory whose helpers copy the database from the app's assets on first open.
 * Existing database files older than the forced upgrade version are replaced by the asset copy.
 */
public class AssetSQLiteOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {

    private final int forcedUpgrade;

    public AssetSQLiteOpenHelperFactory(int forcedUpgrade) {
        this.forcedUpgrade = forcedUpgrade;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new AssetSQLiteOpenHelper(configuration.context, configuration.name,
                configuration.callback.version, forcedUpgrade, configuration.callback);
    }
}
