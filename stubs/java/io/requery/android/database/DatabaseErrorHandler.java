// Stand-in for the requery SQLite library's DatabaseErrorHandler (io.requery:sqlite-android is not
// served here). Same role as android.database.DatabaseErrorHandler, on the requery database type.
package io.requery.android.database;

import io.requery.android.database.sqlite.SQLiteDatabase;

public interface DatabaseErrorHandler {

    /**
     * Called when the database is found to be corrupt.
     */
    void onCorruption(SQLiteDatabase dbObj);
}
