/*
 * Defines the local SQLite schema for chat messages, cars, service history, user details,
 * locations, hotlines, ratings and service bookings, and brings older databases up to it.
 * SQLiteOpenHelper calls onCreate when no database file exists and onUpgrade when the stored
 * version is below DB_VERSION, both inside the helper's transaction. onCreate runs the nine CREATE
 * strings. onUpgrade runs a per-version set of CREATE and ALTER statements, then a shared tail
 * that patches chat_list.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper{
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion;
	 * the switch handles only 34 through 38, so another old version needs its own case.
	 */
	private static final int DB_VERSION  = 39;
	private static final String DB_NAME  = "chat_database";
	private static final String TAG = "DatabaseHelper";
	private SQLiteDatabase db;
	/**
	 * Only chat_list uses AUTOINCREMENT, so SQLite never reuses an _id after deletes; rows
	 * inserted without server_msg_id or delivery_flag get -1 and -2.
	 */
	private static final String queryChatData = "CREATE TABLE chat_list ("+
	"_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
	"server_msg_id INTEGER DEFAULT -1, "+
	"message TEXT, "+
	"sender INTEGER, "+
	"receiver INTEGER, "+
	"type INTEGER, "+
	"city_name VARCHAR(100) DEFAULT \'\', "+
	"read_flag INTEGER DEFAULT 0, "+
	"delivery_flag INTEGER DEFAULT -2, "+
	"sending_started_at TIMESTAMP, "+
	"timestamp VARCHAR(20) DEFAULT \'00:00, 00 Xxx 0000\'"+
	");";
	private static final String queryCarData = "CREATE TABLE cars_list (" +
			"car_id INTEGER PRIMARY KEY DEFAULT 0, " +
			"reg_num TEXT DEFAULT \'\', " +
			"model TEXT DEFAULT \'\', " +
			"next_service_date TEXT DEFAULT \'\', " +
			"service_provider TEXT DEFAULT \'\', " +
			"insurance_expiry TEXT DEFAULT \'\', " +
			"insurance_provider TEXT DEFAULT \'\', " +
			"puc_expiry TEXT DEFAULT \'\', " +
			"alarm_service TEXT DEFAULT '', " +
			"alarm_insurance TEXT DEFAULT '', " +
			"alarm_puc TEXT DEFAULT '', " +
			"service_reminder_check TEXT DEFAULT '', " +
			"puc_reminder_check TEXT DEFAULT '', " +
			"insurance_reminder_check TEXT DEFAULT '', " +
			"data_verified TEXT DEFAULT 'true', " +
			"car_photo_path TEXT DEFAULT '', " +
			"car_photo_attempt_path TEXT DEFAULT '', " +
			"insurance_document_name TEXT DEFAULT '', " +
			"owner TEXT DEFAULT '', " +
			"puc_document_name TEXT DEFAULT '');";
	/**
	 * This table has no primary key, nor do the location and hotline tables, so repeated inserts
	 * of the same data give duplicate rows; service_car_id matches cars_list.car_id only by value,
	 * with no foreign key constraint.
	 */
	private static final String queryCarservicehistory= "CREATE TABLE service_history_db ("+
			"service_car_id INTEGER DEFAULT 0, "+
			"service_date TEXT DEFAULT \'\', "+
			"work_type TEXT DEFAULT \'\', "+
			"mileage TEXT DEFAULT \'\', "+
			"advisor TEXT DEFAULT \'\', "+
			"technician TEXT DEFAULT \'\', "+
			"amount TEXT DEFAULT \'\', "+
			"outlet TEXT DEFAULT \'\'"+
			");";
	private static final String createOwnTable = 
			"CREATE TABLE user_details (" +
					"own_num INTEGER PRIMARY KEY DEFAULT -1, " +
					"one_time_password TEXT DEFAULT '', " +
					"error TEXT DEFAULT '', " +
					"text TEXT DEFAULT '', " +
					"last_api_check TEXT DEFAULT '', " +
					"random_hour INTEGER DEFAULT 0, " +
					"last_reminder_message_id INTEGER DEFAULT 0, " +
					"second_check TEXT DEFAULT '', " +
					"tooltips_changeset INTEGER DEFAULT 0, " +
					"offers_changeset INTEGER DEFAULT 0, " +
					"latest_version INTEGER DEFAULT 0, " +
					"last_pos INTEGER DEFAULT 0, " +
					"car_change_set INTEGER DEFAULT -1, " +
					"app_update_reminded_for TEXT DEFAULT '', " +
					"own_advisor_chat_city_name TEXT DEFAULT '', " +
					"own_ceo_chat_city_name TEXT DEFAULT '', " +
					"own_referral_code TEXT DEFAULT '', " +
					"own_registration_number TEXT DEFAULT '', " +
					"reward_points_total TEXT DEFAULT '', " +
					"reward_changeset INTEGER DEFAULT 0, " +
					"emg_name TEXT DEFAULT '', " +
					"payment_changeset INTEGER DEFAULT 0, " +
					"emg_number INTEGER DEFAULT 0" +
					");";
	private static final String createLocationsTable = 
			"CREATE TABLE locatios_db (" +
					"loc_name TEXT DEFAULT '', " +
					"loc_id INTEGER DEFAULT 0, " +
					"loc_chat_advisor INTEGER DEFAULT 0, " +
					"loc_chat_ceo INTEGER DEFAULT 0, " +
					"loc_enquiry INTEGER DEFAULT 0, " +
					"loc_payment INTEGER DEFAULT 0, " +
					"loc_service INTEGER DEFAULT 0, " +
					"loc_test_drive INTEGER DEFAULT 0, " +
					"loc_change_set INTEGER DEFAULT 0" +
					" );";
	private static final String createHotlineTable = 
			"CREATE TABLE hotlines_list (" +
					"hotline_id INTEGER DEFAULT 0, " +
					"department_name TEXT DEFAULT '', " +
					"label TEXT DEFAULT '', " +
					"number TEXT DEFAULT '', " +
					"change_set INTEGER DEFAULT 0" +
					");";
	private static final String createHotlineHelperTable = 
			"CREATE TABLE hotline_helper (" +
					"helper_hotline_id INTEGER DEFAULT 0, " +
					"helper_flag INTEGER DEFAULT 0, " +
					"log_count INTEGER DEFAULT 0, " +
					"helper_department_name TEXT DEFAULT ''" +
					");";
	/**
	 * psf_msg_id is the primary key, so a second plain insert for the same message id fails with a
	 * constraint error unless the caller updates or replaces.
	 */
	private static final String psfQuery = 
			"CREATE TABLE psf_table (" +
					"psf_msg_id INTEGER PRIMARY KEY, " +
					"psf_rate REAL DEFAULT 0" +
					");";
	/**
	 * Rows are keyed by booking_msg_id, and it defaults to the empty string, so only one row
	 * inserted without it can exist before the key collides.
	 */
	private static final String serviceBookingQuery =
		"CREATE TABLE service_booking_table (" +
				"service_booking_id TEXT DEFAULT '', " +
				"car_id_booked INTEGER DEFAULT 0, " +
				"cancelled_flag INTEGER DEFAULT 0, " +
				"booking_msg_id TEXT PRIMARY KEY DEFAULT ''" +
				");";

	/**
	 * The database file is not opened here but on the first getReadableDatabase or
	 * getWritableDatabase call, which is when onCreate or onUpgrade run.
	 */
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		// If any statement throws, the helper's transaction rolls back and no version is stored,
		// so the next open runs onCreate again.
		db.execSQL(queryChatData);
		db.execSQL(queryCarData);
		db.execSQL(createHotlineTable);
		db.execSQL(createHotlineHelperTable);
		db.execSQL(queryCarservicehistory);
		db.execSQL(createOwnTable);
		db.execSQL(createLocationsTable);
		db.execSQL(psfQuery);		
		db.execSQL(serviceBookingQuery);
		System.out.println("HOTLINE QUERY:"+createHotlineTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each case brings its version straight to the current schema, so cases do not fall through
		switch(oldVersion){
		// A version 34 database is taken to already hold chat_list, so every other table is
		// created here. A failing statement skips the rest of the block and is only logged, and
		// the stored version still advances.
		case 34:
			try{
				db.execSQL(queryCarData);
				db.execSQL(createHotlineTable);
				db.execSQL(createHotlineHelperTable);
				db.execSQL(queryCarservicehistory);
				db.execSQL(createOwnTable);
				db.execSQL(createLocationsTable);
				db.execSQL(psfQuery);
				db.execSQL(serviceBookingQuery);
			}catch(SQLException e){
				Log.e(TAG, e.getMessage());
			}
			break;
		case 35:
			try{
				// These six columns repeat the definitions in queryCarData; keeping both identical
				// makes an upgraded cars_list match a fresh one.
				db.execSQL("ALTER TABLE cars_list ADD COLUMN alarm_service TEXT DEFAULT '' ");
				db.execSQL("ALTER TABLE cars_list ADD COLUMN alarm_insurance TEXT DEFAULT '' ");
				db.execSQL("ALTER TABLE cars_list ADD COLUMN alarm_puc TEXT DEFAULT '' ");
				db.execSQL("ALTER TABLE cars_list ADD COLUMN service_reminder_check TEXT DEFAULT '' ");
				db.execSQL("ALTER TABLE cars_list ADD COLUMN puc_reminder_check TEXT DEFAULT '' ");
				db.execSQL("ALTER TABLE cars_list ADD COLUMN insurance_reminder_check TEXT DEFAULT '' ");
				db.execSQL(createHotlineTable);
				db.execSQL(createHotlineHelperTable);
				db.execSQL(createOwnTable);
				db.execSQL(createLocationsTable);
				db.execSQL(psfQuery);
				db.execSQL(serviceBookingQuery);
			}catch(SQLException e){
				e.printStackTrace();
			}
			break;
		case 36:
			// There is no try here, unlike cases 34 and 35. A failing statement leaves onUpgrade,
			// the transaction rolls back and the stored version stays at oldVersion, so the tail
			// below is not reached.
			db.execSQL(serviceBookingQuery);
			db.execSQL("ALTER TABLE user_details ADD COLUMN payment_changeset INTEGER DEFAULT 0 ");
			db.execSQL("ALTER TABLE locatios_db ADD COLUMN loc_id INTEGER DEFAULT 0 ");
			db.execSQL("ALTER TABLE user_details ADD COLUMN car_change_set INTEGER DEFAULT -1 ");
			db.execSQL("ALTER TABLE hotline_helper ADD COLUMN log_count INTEGER DEFAULT 0 ");
			break;
		case 37:
			db.execSQL(serviceBookingQuery);
			db.execSQL("ALTER TABLE user_details ADD COLUMN payment_changeset INTEGER DEFAULT 0 ");
			db.execSQL("ALTER TABLE locatios_db ADD COLUMN loc_id INTEGER DEFAULT 0 ");
			db.execSQL("ALTER TABLE hotline_helper ADD COLUMN log_count INTEGER DEFAULT 0 ");
			break;
		case 38:
			db.execSQL("ALTER TABLE user_details ADD COLUMN payment_changeset INTEGER DEFAULT 0 ");
			db.execSQL("ALTER TABLE locatios_db ADD COLUMN loc_id INTEGER DEFAULT 0 ");
			break;
		}
		// Runs after the switch for every version that gets this far. If the column already
		// exists, ALTER throws and the catch lets the tail go on.
		try{
			db.execSQL("ALTER TABLE chat_list ADD COLUMN sending_started_at TIMESTAMP ");	
		}catch(SQLException e){
			Log.e(TAG, "sending_started_at column exists already, I guess!\n"+e.getMessage());
		}
		// The null where clause makes this update overwrite sending_started_at on every chat_list
		// row with ChatDataSource.getCurrentServerTime(), including rows that already had a value.
		ContentValues cv = new ContentValues();
		cv.put("sending_started_at", ChatDataSource.getCurrentServerTime());
		db.update("chat_list", cv, null, null);
		// As above, an existing city_name column makes this throw; the exception is logged and the
		// upgrade still completes.
		try{
			db.execSQL("ALTER TABLE chat_list ADD COLUMN city_name VARCHAR(100) DEFAULT '' ");
		}catch(SQLException e){
			Log.e(TAG, "city_name column exists already, I guess!\n"+e.getMessage());
		}
	}

}
