/*
 * Stores and reads service booking rows keyed by booking message id, opening the helper for each
 * call; getDetails returns its cursor with the database still open for the caller.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class ServiceBookingDataSource {

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public ServiceBookingDataSource(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public Boolean updateServiceDetails(ContentValues cv, String message_id) {
        open();
        String where = TableContract.ServiceBookingDB.COL_BOOKING_MESSAGE_ID + " =?";
        // The id is bound as a parameter, not joined into the SQL.
        String []args = new String[]{message_id};
        // Every row with this message id gets cv; the result is true when at least one was
        // updated.
        long count = database.update(TableContract.ServiceBookingDB.TABLE_SERVICE_BOOKING, cv, where, args);
        close();
        if (count > 0)
            return true;
        else
            return false;
    }

    public int getCancelledFlag(String message_id) {
        open();
        String where = TableContract.ServiceBookingDB.COL_BOOKING_MESSAGE_ID + " =?";
        String []args = new String[]{message_id};
        Cursor cursor = database.query(TableContract.ServiceBookingDB.TABLE_SERVICE_BOOKING, null, where, args, null, null, null);
        // Stays 0 when no booking matches, so a missing booking reads the same as a stored flag of
        // 0.
        int flag = 0;
        if(cursor.moveToFirst())
            flag = cursor.getInt(cursor.getColumnIndex(TableContract.ServiceBookingDB.COL_CANCELLED_FLAG));
        cursor.close();
        close();
        return flag;
    }
    public long insertBookingDetails(ContentValues cv)
    {
        open();
        // Returns the new row id, or -1 if SQLite rejects the row.
        long id = database.insert(TableContract.ServiceBookingDB.TABLE_SERVICE_BOOKING, null, cv);
        close();
        return id;
    }

    public Cursor getDetails(String messageId)
    {
        open();
        String where = TableContract.ServiceBookingDB.COL_BOOKING_MESSAGE_ID + " =?";
        String []args = new String[]{messageId};
        // The caller must close this cursor and then call close().
        Cursor cursor = database.query(TableContract.ServiceBookingDB.TABLE_SERVICE_BOOKING, null, where, args, null, null, null);
        return cursor;
    }

}
