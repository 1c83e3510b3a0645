/*
 * Checks that DatabaseHelper builds the version 39 schema on a fresh install and upgrades older
 * databases to exactly that schema. Each old database is faked by creating the current schema,
 * stripping what that version lacked, adding one chat row and setting the old version number.
 * Reopening through the helper must then give the same tables and columns, plus a non-null
 * sending_started_at on the old row.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	/** What each old version lacked, as statements applied to the current schema. */
	private static final String[] V38 = { "ALTER TABLE user_details DROP COLUMN payment_changeset",
			"ALTER TABLE locatios_db DROP COLUMN loc_id" };
	private static final String[] V37 = { "ALTER TABLE hotline_helper DROP COLUMN log_count",
			"DROP TABLE service_booking_table" };
	private static final String[] V36 = { "ALTER TABLE user_details DROP COLUMN car_change_set" };
	private static final String[] V35 = { "DROP TABLE hotlines_list", "DROP TABLE hotline_helper", "DROP TABLE user_details",
			"DROP TABLE locatios_db", "DROP TABLE psf_table", "ALTER TABLE cars_list DROP COLUMN alarm_service",
			"ALTER TABLE cars_list DROP COLUMN alarm_insurance", "ALTER TABLE cars_list DROP COLUMN alarm_puc",
			"ALTER TABLE cars_list DROP COLUMN service_reminder_check", "ALTER TABLE cars_list DROP COLUMN puc_reminder_check",
			"ALTER TABLE cars_list DROP COLUMN insurance_reminder_check" };
	private static final String[] V34 = { "DROP TABLE cars_list", "DROP TABLE service_history_db",
			"ALTER TABLE chat_list DROP COLUMN sending_started_at", "ALTER TABLE chat_list DROP COLUMN city_name" };

	/**
	 * Lists each user table with one entry per column holding name, type, default and primary-key
	 * position; TreeMap and TreeSet sort both, so schemas compare equal whatever the creation
	 * order.
	 */
	private TreeMap<String, TreeSet<String>> schema(SQLiteDatabase db) {
		TreeMap<String, TreeSet<String>> tables = new TreeMap<>();
		// SQLite's internal tables and Android's android_metadata are left out, since they are not
		// part of the helper's schema.
		Cursor t = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite%' AND name <> 'android_metadata'", null);
		while (t.moveToNext()) {
			TreeSet<String> cols = new TreeSet<>();
			Cursor c = db.rawQuery("PRAGMA table_info(" + t.getString(0) + ")", null);
			while (c.moveToNext())
				cols.add(c.getString(1) + " " + c.getString(2) + " " + c.getString(4) + " " + c.getInt(5));
			c.close();
			tables.put(t.getString(0), cols);
		}
		t.close();
		return tables;
	}

	private TreeMap<String, TreeSet<String>> freshSchema() {
		SQLiteDatabase db = new DatabaseHelper(ctx).getWritableDatabase();
		assertEquals(39, db.getVersion());
		TreeMap<String, TreeSet<String>> s = schema(db);
		db.close();
		// Deleting the file makes the next open start from nothing.
		ctx.deleteDatabase("chat_database");
		return s;
	}

	private void upgradeFrom(int version, String[]... lacks) {
		TreeMap<String, TreeSet<String>> fresh = freshSchema();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("chat_database"), null);
		// onCreate on a raw database gives the current tables, which the statements below cut back
		// to the old shape; the arrays are applied newest first.
		new DatabaseHelper(ctx).onCreate(old);
		for (String[] statements : lacks)
			for (String sql : statements)
				old.execSQL(sql);
		old.execSQL("INSERT INTO chat_list (message, sender, receiver, type) VALUES ('hello', 1, -1, 0)");
		// Setting the old version makes the next getWritableDatabase upgrade from it to 39.
		old.setVersion(version);
		old.close();

		SQLiteDatabase db = new DatabaseHelper(ctx).getWritableDatabase();
		assertEquals("from " + version, fresh, schema(db));
		// The old chat row must have a non-null sending_started_at after the upgrade, including
		// from 34, where the column had been dropped.
		Cursor c = db.rawQuery("SELECT sending_started_at FROM chat_list", null);
		c.moveToFirst();
		assertNotNull(c.getString(0));
		c.close();
		db.close();
		ctx.deleteDatabase("chat_database");
	}

	@Test
	public void freshInstallHasEveryTable() {
		assertEquals("[cars_list, chat_list, hotline_helper, hotlines_list, locatios_db, psf_table, service_booking_table, "
				+ "service_history_db, user_details]", freshSchema().keySet().toString());
	}

	@Test
	public void upgradesFrom34To38ReachTheFreshSchema() {
		upgradeFrom(38, V38);
		upgradeFrom(37, V38, V37);
		upgradeFrom(36, V38, V37, V36);
		upgradeFrom(35, V38, V37, V36, V35);
		upgradeFrom(34, V38, V37, V36, V35, V34);
	}
}
