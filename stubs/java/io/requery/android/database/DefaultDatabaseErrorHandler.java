// Stand-in for the requery SQLite library's DefaultDatabaseErrorHandler (io.requery:sqlite-android is
// not served here). It hands the corrupt database on to the framework's default handler, which
// deletes the database files.
package io.requery.android.database;

import io.requery.android.database.sqlite.SQLiteDatabase;

public class DefaultDatabaseErrorHandler implements DatabaseErrorHandler {

    private final android.database.DefaultDatabaseErrorHandler frameworkHandler =
            new android.database.DefaultDatabaseErrorHandler();

    @Override
    public void onCorruption(SQLiteDatabase dbObj) {
        frameworkHandler.onCorruption(dbObj.getFrameworkDatabase());
    }
}
