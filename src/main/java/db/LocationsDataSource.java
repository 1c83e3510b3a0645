/*
 * Keeps location names with per-feature columns, an id and a change set in one SQLite table. Each
 * method opens the helper, runs one statement and closes before it returns.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class LocationsDataSource {

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;


    public LocationsDataSource(Context context) {
        // Each data source builds its own DatabaseHelper from the context; close() closes that
        // helper, so every method reopens through open().
        dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * True when insert returns a positive row id, that is when the row was stored.
     */
    public Boolean insertLocations(ContentValues cv) {
        open();
        boolean inserted = false;
        long id = database.insert(TableContract.LocationsDB.TABLE_LOCATIONS, null, cv);
        // SQLite returns -1 when the insert fails, so that case yields false.
        if (id > 0)
            inserted = true;
        close();
        return inserted;
    }

    public ArrayList<String> getLocation(String col, int enabled) {
        // col names the column to filter on and is joined into the clause as is, while enabled is
        // bound as its decimal text; getLocation(COL_LOC_SERVICE_ENABLED, 1) returns names of rows
        // whose loc_service is 1.
        String selection = col + " =?";
        String[] args = new String[]{enabled + ""};
        ArrayList<String> locations = new ArrayList<>();
        open();
        Cursor c = database.query(TableContract.LocationsDB.TABLE_LOCATIONS, null, selection, args, null, null, null);
        if (c.moveToFirst()) {
            do {
                locations.add(c.getString(c.getColumnIndex(TableContract.LocationsDB.COL_LOC_NAME)));
            } while (c.moveToNext());
        }
        c.close();
        close();
        return locations;
    }


    public int getSavedLocChangedSet() {
        open();
        // No ordering, so the change set comes from whichever row SQLite yields first; an empty
        // table gives 0.
        Cursor c = database.query(TableContract.LocationsDB.TABLE_LOCATIONS, null, null, null, null, null, null);
        int chnged_set = 0;
        if (c.moveToFirst()) {
            chnged_set = c.getInt(c.getColumnIndex(TableContract.LocationsDB.COL_LOC_CHANGE_SET));
        }
        c.close();
        close();
        return chnged_set;
    }

    public long deleteLocDb() {
        open();
        // Removes every row and returns how many were deleted.
        long count = database.delete(TableContract.LocationsDB.TABLE_LOCATIONS, null, null);
        close();
        return count;
    }

    /**
     * Returns the id of the first row with this name, or 0 when none matches.
     */
    public int getLocationId(String location_name) {
        open();
        int location_id = 0;
        String selection = TableContract.LocationsDB.COL_LOC_NAME + "=?";
        // Names are matched exactly; with several matches only the first row's id is used.
        String[] selectionArgs = new String[]{location_name + ""};
        Cursor c = database.query(TableContract.LocationsDB.TABLE_LOCATIONS, null, selection, selectionArgs, null, null, null);
        if (c.moveToFirst()) {
                location_id = c.getInt(c.getColumnIndex(TableContract.LocationsDB.COL_LOC_ID));
        }
        c.close();
        close();
        return location_id;
    }

    /**
     * True when some row has location id 0.
     */
    public boolean getLocationIdsWith0() {
        open();
        String selection = TableContract.LocationsDB.COL_LOC_ID + "=?";
        String[] selectionArgs = new String[]{"0"};
        Cursor c = database.query(TableContract.LocationsDB.TABLE_LOCATIONS, null, selection, selectionArgs, null, null, null);
        // moveToFirst is false on an empty cursor, so found reports whether any row matched.
        Boolean found = c.moveToFirst();
        c.close();
        close();
        return found;
    }
}
