/*
 * Inserts into and clears the service history table, opening a writable database and closing the
 * helper around each single statement.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Wraps the service history table, opening the shared helper for each call and closing it
 * afterwards.
 */
public class ServiceHistoryDataSource {

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public ServiceHistoryDataSource(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public long insertServiceHistory(ContentValues cv) {
        open();
        // Returns the new row id, or -1 if the insert fails.
        long id = database.insert(TableContract.ServiceDetailsDB.TABLE_SERVICE_HISTORY, null, cv);
        close();
        return id;
    }

    public int deleteServiceHistory() {
        open();
        // With no where clause, every history row is removed; the number deleted is returned.
        int count = database.delete(TableContract.ServiceDetailsDB.TABLE_SERVICE_HISTORY, null, null);
        close();
        return count;
    }
}
