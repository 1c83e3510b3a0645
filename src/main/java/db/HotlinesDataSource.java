/*
 * Stores hotline rows and a helper table of per-department flags and log counts in SQLite, and
 * turns hotline cursors into GroupEntity lists. Most methods open the shared helper, run one
 * statement, close again and return a row id, count, flag or list. getDataFromHelper and
 * getHotlineFromId return live cursors with the database left open. setNumbersFromCursor consumes
 * such a cursor and hands the lists it builds to StaticConfig and HotlinesFragment.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import config.ConfigInfo;
import config.StaticConfig;

import fragment.HotlinesFragment;

import java.util.ArrayList;

public class HotlinesDataSource {

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Rebuilt on each setNumbersFromCursor call: this one holds entries read with flag 1, and
     * hotlineOtherSelector holds those read with flag 0.
     */
    ArrayList<ConfigInfo.Hotline.GroupEntity> hotlineSelector = new ArrayList<>();
    ArrayList<ConfigInfo.Hotline.GroupEntity> hotlineOtherSelector = new ArrayList<>();


    public HotlinesDataSource(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        // Each call reassigns database from the helper, so every method that reads the field
        // depends on this having run since the last close.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public long insertIntoHotlines(ContentValues cv) {
        open();
        // COL_HOTLINE_ID is the null-column hack: an empty cv still inserts a row, with that
        // column NULL. Returns the row id, or -1 on failure.
        long id = database.insert(TableContract.HotlinesDB.TABLE_HOTLINES, TableContract.HotlinesDB.COL_HOTLINE_ID, cv);
        close();
        return id;
    }

    public long insertIntoHelperHotline(ContentValues cv) {
        open();
        long id = database.insert(TableContract.HotlinesDB.TABLE_HOTLINE_HELPER, null, cv);
        close();
        return id;
    }

    public int deleteFromHotlines() {
        open();
        int count = database.delete(TableContract.HotlinesDB.TABLE_HOTLINES, null, null);
        close();
        return count;
    }


    public ArrayList<Integer> getFlaggedDepartmentIds(int flag) {
        String selection = TableContract.HotlinesDB.COL_HELPER_HOTLINE_FLAG + " =?";
        String[] args = new String[]{flag + ""};
        open();
        ArrayList<Integer> retData = new ArrayList<Integer>();
        try {
            // Sorted by helper id ascending, so the list is in id order; a SQLException is printed
            // and whatever ids were gathered before it are returned.
            Cursor c = database.query(TableContract.HotlinesDB.TABLE_HOTLINE_HELPER, null, selection, args, null, null, TableContract.HotlinesDB.COL_HELPER_HOTLINE_ID);
            if (c.moveToFirst()) {
                do {
                    retData.add(c.getInt(c.getColumnIndex(TableContract.HotlinesDB.COL_HELPER_HOTLINE_ID)));
                } while (c.moveToNext());
            }
            c.close();
        } catch (SQLException e) {
            System.out.println("SQL Exception" + e);
        }
        close();
        return retData;
    }

    public Cursor getAllHotlines() {
        // Uses the database field without opening it, so the caller must open first and close the
        // cursor, as getStoredChangeSet does.
        Cursor c = database.query(TableContract.HotlinesDB.TABLE_HOTLINES, null, null, null, null, null, TableContract.HotlinesDB.COL_HOTLINE_ID);
        return c;
    }

    public Cursor getDataFromHelper() {
        open();
        // Only helper rows with a positive log count; the cursor comes back open, so the caller
        // closes it and then calls close().
        String selection = TableContract.HotlinesDB.COL_LOG_COUNT + " > 0 ";
        Cursor c = database.query(TableContract.HotlinesDB.TABLE_HOTLINE_HELPER, null, selection, new String[0], null, null, TableContract.HotlinesDB.COL_HELPER_HOTLINE_ID);
        return c;
    }

    public Cursor getHotlineFromId(int deparmentId) {
        open();
        String selection = TableContract.HotlinesDB.COL_HOTLINE_ID + "=?";
        String[] selectionArgs = new String[]{deparmentId + ""};
        String orderBy = TableContract.HotlinesDB.COL_NAME + " ASC";
        Cursor c = database.query(TableContract.HotlinesDB.TABLE_HOTLINES, null, selection, selectionArgs, null, null, orderBy);
        return c;
    }


    public void setNumbersFromCursor(Cursor c, int flag) {
        hotlineSelector = new ArrayList<ConfigInfo.Hotline.GroupEntity>();
        hotlineOtherSelector = new ArrayList<ConfigInfo.Hotline.GroupEntity>();

        if(c.moveToFirst())
        {
            do {

                // The flag is the same for every row, so one call fills at most one list; a flag
                // other than 0 or 1 leaves both empty and nothing is passed on.
                if(flag == 1) {
                    hotlineSelector = addToHotlineList(hotlineSelector,c);
                }
                else if(flag == 0)
                    hotlineOtherSelector =  addToHotlineList(hotlineOtherSelector,c);

            } while (c.moveToNext());

        }

            // A non-empty flag-1 list is both appended to the master list and passed to
            // HotlinesFragment; a flag-0 list only goes to HotlinesFragment.
            if(hotlineSelector.size()>0) {
                StaticConfig.masterHotlineSelector.add(hotlineSelector);
                HotlinesFragment.setOtherHotlines(hotlineSelector);
            }
            if(hotlineOtherSelector.size()>0) {
                HotlinesFragment.setOtherHotlines(hotlineOtherSelector);
            }

    }

    private ArrayList<ConfigInfo.Hotline.GroupEntity> addToHotlineList(ArrayList<ConfigInfo.Hotline.GroupEntity> hotlineSelectorTemp,Cursor c) {

        // Reads department name, number, label and hotline id from the cursor's current row, in
        // that constructor order, and appends to the same list it returns.
        hotlineSelectorTemp.add(new ConfigInfo.Hotline.GroupEntity(c.getString(c.getColumnIndex(TableContract.HotlinesDB.COL_HOTLINE_DEPARTMENT_NAME)), c.getString(c.getColumnIndex(TableContract.HotlinesDB.COL_NUMBER)), c.getString(c.getColumnIndex(TableContract.HotlinesDB.COL_NAME)),c.getInt(c.getColumnIndex(TableContract.HotlinesDB.COL_HOTLINE_ID))));
        return hotlineSelectorTemp;
    }



    public int getStoredChangeSet() {
        open();
        int changeSet = 0;
        Cursor c = getAllHotlines();
        // Takes change_set from the row with the lowest hotline id; an empty table gives 0.
        if (c.moveToFirst())
            changeSet = c.getInt(c.getColumnIndex(TableContract.HotlinesDB.COL_CHANGE_SET));
        c.close();
        close();
        return changeSet;
    }


    public Boolean updateHotlinesHelper(ContentValues cv, String hotlineLabel) {
        open();
        String[] args = new String[]{hotlineLabel + ""};
        String selection = TableContract.HotlinesDB.COL_HELPER_HOTLINE_DEPARTMENT_NAME+ " =?";
        // Matches on the helper table's own department column, not department_name; returns true
        // when at least one row changed.
        long count = database.update(TableContract.HotlinesDB.TABLE_HOTLINE_HELPER, cv, selection, args);
        close();
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }

    public int getStoredflag(String hotline_name) {
        open();
        int storedLogFlag = 0;
        String[] args = new String[]{hotline_name + ""};
        String selection = TableContract.HotlinesDB.COL_HELPER_HOTLINE_DEPARTMENT_NAME+ " =?";
        Cursor c = database.query(TableContract.HotlinesDB.TABLE_HOTLINE_HELPER, null, selection, args, null, null,null);
        if (c.moveToFirst())
            storedLogFlag = c.getInt(c.getColumnIndex(TableContract.HotlinesDB.COL_LOG_COUNT));
        c.close();
        close();
        return storedLogFlag;
    }

    public int deleteHelper() {
        open();
        int count = database.delete(TableContract.HotlinesDB.TABLE_HOTLINE_HELPER, null, null);
        close();
        return count;
    }
}
