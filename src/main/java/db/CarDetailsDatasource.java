/*
 * Reads and writes the cars table through a DatabaseHelper; each public method opens the database,
 * runs one statement and closes the helper before returning. getCarList does more than read: it
 * rebuilds every car from its row, ordered by car id, and installs the result in StaticConfig as
 * the shared list and current car. The single-column getters share getCarColumn, which looks a car
 * up by id and returns an empty string for a missing row or a null cell.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import config.StaticConfig;

import entity.MyCar;

import java.util.ArrayList;

/**
 * Wraps the cars table, opening the shared helper for each call and closing it afterwards.
 */
public class CarDetailsDatasource {

    private DatabaseHelper dbHelper;
    /**
     * Valid only between open() and close(); each method reopens it rather than keeping it open.
     */
    private SQLiteDatabase database;

    public CarDetailsDatasource(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public long insertCarDetails(ContentValues cv) {
        open();
        // Returns the new row id, or -1 when SQLite rejects the insert.
        long id = database.insert(TableContract.CarDetailsDB.TABLE_CAR_DETAILS, null, cv);
        close();
        return id;
    }

    public int deleteCarDB() {
        open();
        // A null where clause deletes every row; the return value is the number of rows removed.
        int count = database.delete(TableContract.CarDetailsDB.TABLE_CAR_DETAILS, null, null);
        close();
        return count;
    }

    public int updateCarDetails(ContentValues cv, int carId) {
        open();
        String selection = TableContract.CarDetailsDB.COL_CAR_ID + " =?";
        // The id is bound as a string argument; the result is the number of rows changed, which is
        // 0 when no car has that id.
        int count = database.update(TableContract.CarDetailsDB.TABLE_CAR_DETAILS, cv, selection, new String[]{carId + ""});
        close();
        return count;
    }

    /**
     * Reloads StaticConfig.myCarList from the table and makes its first car StaticConfig.myCar,
     * or an empty MyCar when there is none.
     */
    public ArrayList<MyCar> getCarList() {
        ArrayList<MyCar> cars = new ArrayList<MyCar>();
        open();
        // Null columns select every column, and ordering by car id means myCarList.get(0) is the
        // car with the lowest id.
        Cursor c = database.query(TableContract.CarDetailsDB.TABLE_CAR_DETAILS, null, null, null, null, null, TableContract.CarDetailsDB.COL_CAR_ID);
        while (c.moveToNext()) {
            MyCar car = new MyCar();
            car.setCarId(c.getInt(c.getColumnIndex(TableContract.CarDetailsDB.COL_CAR_ID)));
            car.setReg_num(c.getString(c.getColumnIndex(TableContract.CarDetailsDB.COL_FIELD_CAR_REGNUM)));
            car.setModelName(c.getString(c.getColumnIndex(TableContract.CarDetailsDB.COL_FIELD_CAR_MODEL)));
            car.setNext_service_date(c.getString(c.getColumnIndex(TableContract.CarDetailsDB.COL_FIELD_CAR_NEXT_SERVICE_DATE)));
            car.setService_provider(c.getString(c.getColumnIndex(TableContract.CarDetailsDB.COL_FIELD_CAR_LAST_SERVICED_AT)));
            car.setInsurance_expiry(c.getString(c.getColumnIndex(TableContract.CarDetailsDB.COL_FIELD_CAR_INSURANCE_EXPIRY)));
            car.setInsurance_provider(c.getString(c.getColumnIndex(TableContract.CarDetailsDB.COL_FIELD_CAR_INSURANCE_PROVIDER)));
            car.setPuc_expiry(c.getString(c.getColumnIndex(TableContract.CarDetailsDB.COL_FIELD_CAR_PUC_EXPIRY)));
            // The flag is stored as text, and Boolean.parseBoolean gives true only for "true" in
            // any case, so null or any other text reads as false.
            car.setData_verified(Boolean.parseBoolean(c.getString(c.getColumnIndex(TableContract.CarDetailsDB.COL_FIELD_CAR_DATA_VERIFIED))));
            car.setCar_photo_path(c.getString(c.getColumnIndex(TableContract.CarDetailsDB.COL_FIELD_CAR_PHOTO_PATH)));
            car.setCar_photo_attempt_path(c.getString(c.getColumnIndex(TableContract.CarDetailsDB.COL_FIELD_CAR_PHOTO_ATTEMPT_PATH)));
            car.setInsurance_document_name(c.getString(c.getColumnIndex(TableContract.CarDetailsDB.COL_FIELD_CAR_INSURANCE_DOCUMENT)));
            car.setPuc_document_name(c.getString(c.getColumnIndex(TableContract.CarDetailsDB.COL_FIELD_CAR_PUC_DOCUMENT)));
            car.setOwner(c.getString(c.getColumnIndex(TableContract.CarDetailsDB.COL_CAR_OWNER)));
            cars.add(car);
        }
        // The cursor is closed before the helper, so no cursor is left open on a closed database.
        c.close();
        close();
        // The list is replaced outright, not merged, so a car deleted from the table also
        // disappears from myCarList.
        StaticConfig.myCarList = cars;
        // With rows of ids 4 and 9, myCar becomes the id-4 car; with no rows, it becomes a fresh
        // MyCar rather than keeping a stale car.
        StaticConfig.myCar = cars.isEmpty() ? new MyCar() : cars.get(0);
        return cars;
    }

    /**
     * Each getter below returns one column's text for the given car, or an empty string when there
     * is none.
     */
    public String getNextServiceDate(int carId) {
        return getCarColumn(TableContract.CarDetailsDB.COL_FIELD_CAR_NEXT_SERVICE_DATE, carId);
    }

    public String getInsuranceExpiry(int carId) {
        return getCarColumn(TableContract.CarDetailsDB.COL_FIELD_CAR_INSURANCE_EXPIRY, carId);
    }

    public String getPucExpiry(int carId) {
        return getCarColumn(TableContract.CarDetailsDB.COL_FIELD_CAR_PUC_EXPIRY, carId);
    }

    public String getLastServiceReminderCheck(int carId) {
        return getCarColumn(TableContract.CarDetailsDB.COL_LAST_SERVICE_REMINDER_CHECK, carId);
    }

    public String getLastInsuranceReminderCheck(int carId) {
        return getCarColumn(TableContract.CarDetailsDB.COL_LAST_INSURANCE_REMINDER_CHECK, carId);
    }

    public String getLastPUCReminderCheck(int carId) {
        return getCarColumn(TableContract.CarDetailsDB.COL_LAST_PUC_REMINDER_CHECK, carId);
    }

    public String getserviceAlarm(int carId) {
        return getCarColumn(TableContract.CarDetailsDB.COL_ALARM_SERVICE, carId);
    }

    public String getInsuranceAlarm(int carId) {
        return getCarColumn(TableContract.CarDetailsDB.COL_ALARM_INSURANCE, carId);
    }

    private String getCarColumn(String column, int carId) {
        open();
        String selection = TableContract.CarDetailsDB.COL_CAR_ID + " =?";
        // Only the requested column is projected, so index 0 below refers to it.
        Cursor c = database.query(TableContract.CarDetailsDB.TABLE_CAR_DETAILS, new String[]{column}, selection, new String[]{carId + ""}, null, null, null);
        String value = "";
        // moveToFirst is false when no row has the id, and isNull catches a stored null, so both
        // cases return "" instead of null.
        if (c.moveToFirst() && !c.isNull(0))
            value = c.getString(0);
        c.close();
        close();
        return value;
    }
}
