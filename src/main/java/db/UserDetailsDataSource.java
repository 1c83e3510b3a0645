/*
 * Reads and writes the user details table, where the presence of any row means a user is signed
 * in. getUserDetails opens the database and returns a cursor already moved to its first row; the
 * readers here close that cursor and then the helper. The typed getters go through readString and
 * readLong, which return empty text or a given default when the table is empty.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Wraps the user details table, which holds the logged-in user's single row.
 */
public class UserDetailsDataSource {

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public UserDetailsDataSource(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public boolean isPhoneNumberExist() {
        Cursor c = getUserDetails();
        // Any row at all counts, whatever its phone column holds.
        boolean exists = c.getCount() > 0;
        c.close();
        close();
        return exists;
    }

    /**
     * Leaves the database open so the returned cursor stays readable; the caller calls close().
     */
    public Cursor getUserDetails() {
        open();
        Cursor c = database.query(TableContract.UserDB.TABLE_USER_DETAILS, null, null, null, null, null, null);
        c.moveToFirst();
        return c;
    }

    /**
     * A row with the same own_num is replaced.
     */
    public Boolean insertUserDetails(ContentValues cv) {
        open();
        // CONFLICT_REPLACE removes the clashing row and inserts the new one, so the result is true
        // unless SQLite returns -1.
        long id = database.insertWithOnConflict(TableContract.UserDB.TABLE_USER_DETAILS, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        close();
        return id != -1;
    }

    public int updateUserDetails(ContentValues cv) {
        open();
        // A null where clause updates every row, which is the single user row when the table holds
        // one.
        int count = database.update(TableContract.UserDB.TABLE_USER_DETAILS, cv, null, null);
        close();
        return count;
    }

    public long getUserOwnNumber() {
        return readLong(TableContract.UserDB.COL_FIELD_OWN_NUMBER, 0);
    }

    public String getUserOtp() {
        return readString(TableContract.UserDB.COL_FIELD_OWN_OTP);
    }

    public String getReferralCode() {
        return readString(TableContract.UserDB.COL_FIELD_OWN_REFERRAL_CODE);
    }

    public String getLastApiCheck() {
        return readString(TableContract.UserDB.COL_FIELD_LAST_API_CHECK);
    }

    public int getRandomHr() {
        return (int) readLong(TableContract.UserDB.COL_FIELD_RANDOM_HOUR, 0);
    }

    public String getError() {
        return readString(TableContract.UserDB.COL_FIELD_ERROR);
    }

    /**
     * Defaults to -1 rather than 0, so an empty table is not read as a stored 0.
     */
    public int getStoredCarChangeSet() {
        return (int) readLong(TableContract.UserDB.COL_CAR_CHANGE_SET, -1);
    }

    public int getReminderMsgId() {
        return (int) readLong(TableContract.UserDB.COL_FIELD_LAST_REMINDER_MESSAGE_ID, 0);
    }

    private String readString(String column) {
        Cursor c = getUserDetails();
        String value = "";
        // Checks that a row exists before reading, and a null cell stays "" rather than becoming
        // null.
        if (c.getCount() > 0 && !c.isNull(c.getColumnIndex(column)))
            value = c.getString(c.getColumnIndex(column));
        c.close();
        close();
        return value;
    }

    private long readLong(String column, long defValue) {
        Cursor c = getUserDetails();
        long value = defValue;
        // defValue is returned only when the table has no row.
        if (c.getCount() > 0)
            value = c.getLong(c.getColumnIndex(column));
        c.close();
        close();
        return value;
    }
}
