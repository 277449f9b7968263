package com.valvovex.apps.android.cyrenix.common.db;

import io.requery.android.database.DatabaseErrorHandler;
import io.requery.android.database.DefaultDatabaseErrorHandler;
import io.requery.android.database.sqlite.SQLiteDatabase;

/**
 * Handler for database corruption events. Corruption is passed on to
 * {@link DefaultDatabaseErrorHandler} only when the database is no longer open.
 */
class CustomDatabaseErrorHandler implements DatabaseErrorHandler {
    /**
     * One shared handler, which reuses a single default handler for every database.
     */
    static final CustomDatabaseErrorHandler INSTANCE = new CustomDatabaseErrorHandler();

    private final DatabaseErrorHandler defaultHandler = new DefaultDatabaseErrorHandler();

    @Override
    public void onCorruption(SQLiteDatabase dbObj) {
        // A corruption report on a database that is still open goes no further.
        if (!dbObj.isOpen()) {
            defaultHandler.onCorruption(dbObj);
        }
    }
}
