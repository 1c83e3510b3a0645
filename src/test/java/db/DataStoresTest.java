/*
 * Runs the SQLite data sources against Robolectric's database: hotlines and their helper rows,
 * locations and service bookings. Each test inserts rows built by cv, then checks what the queries
 * return, how updates report an unmatched row and how many rows deletes remove. One test checks
 * where setNumbersFromCursor puts numbers: the static master list, the source's own lists and the
 * hotlines fragment's static field.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import config.ConfigInfo;
import config.StaticConfig;
import fragment.HotlinesFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataStoresTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Pairs alternate name then value, and every value is stored as its string form; an odd
	 * argument count throws on the last index.
	 */
	private static ContentValues cv(Object... pairs) {
		ContentValues v = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2)
			v.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		return v;
	}

	/**
	 * Reads the fragment's private static list by reflection so the test can check which list
	 * object the data source handed it.
	 */
	private static Object fragmentHotlines() throws Exception {
		Field f = HotlinesFragment.class.getDeclaredField("otherHotlines");
		f.setAccessible(true);
		return f.get(null);
	}

	@Test
	public void hotlinesAreStoredReadByDepartmentAndDeleted() {
		HotlinesDataSource ds = new HotlinesDataSource(ctx);
		ds.insertIntoHotlines(cv("hotline_id", 2, "label", "B", "change_set", 5));
		ds.insertIntoHotlines(cv("hotline_id", 1, "label", "Z", "change_set", 7));
		ds.insertIntoHotlines(cv("hotline_id", 1, "label", "A", "change_set", 7));
		assertEquals(7, ds.getStoredChangeSet());

		// Two rows share hotline id 1 and both come back, with label A first though it was
		// inserted after Z.
		Cursor c = ds.getHotlineFromId(1);
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("A", c.getString(c.getColumnIndex("label")));
		c.close();

		// An empty row still inserts, so the delete removes four rows, after which the change set
		// reads 0.
		assertNotEquals(-1, ds.insertIntoHotlines(new ContentValues()));
		assertEquals(4, ds.deleteFromHotlines());
		assertEquals(0, ds.getStoredChangeSet());
	}

	@Test
	public void helperFlagsAndLogCounts() {
		HotlinesDataSource ds = new HotlinesDataSource(ctx);
		ds.insertIntoHelperHotline(cv("helper_hotline_id", 3, "helper_flag", 1, "helper_department_name", "Service"));
		ds.insertIntoHelperHotline(cv("helper_hotline_id", 1, "helper_flag", 1, "log_count", 2, "helper_department_name", "Sales"));
		ds.insertIntoHelperHotline(cv("helper_hotline_id", 2, "helper_flag", 0, "helper_department_name", "Towing"));
		// Ids for the given flag come back ascending: flag 1 gives 1 and 3, flag 0 gives 2.
		assertEquals(Arrays.asList(1, 3), ds.getFlaggedDepartmentIds(1));
		assertEquals(Arrays.asList(2), ds.getFlaggedDepartmentIds(0));

		// Only the Sales row was inserted with a log count, and exactly one row comes back.
		Cursor logged = ds.getDataFromHelper();
		assertEquals(1, logged.getCount());
		logged.close();

		// Updating by department name returns false when no row matches, and getStoredflag then
		// reads 0 for that name; for Service it reads the new log count, 4.
		assertTrue(ds.updateHotlinesHelper(cv("log_count", 4), "Service"));
		assertEquals(4, ds.getStoredflag("Service"));
		assertFalse(ds.updateHotlinesHelper(cv("log_count", 4), "Nope"));
		assertEquals(0, ds.getStoredflag("Nope"));
		assertEquals(3, ds.deleteHelper());
	}

	@Test
	public void numbersFromCursorGoToMasterAndFragmentByFlag() throws Exception {
		HotlinesDataSource ds = new HotlinesDataSource(ctx);
		ds.insertIntoHotlines(cv("hotline_id", 4, "department_name", "Service", "label", "B", "number", "222"));
		ds.insertIntoHotlines(cv("hotline_id", 4, "department_name", "Service", "label", "A", "number", "111"));
		StaticConfig.masterHotlineSelector.clear();
		Cursor c = ds.getHotlineFromId(4);

		// Flag 1 fills the primary selector, adds it as the only entry of the master list and
		// hands that same list to the fragment; numbers come in label order, A before B.
		ds.setNumbersFromCursor(c, 1);
		assertEquals(1, StaticConfig.masterHotlineSelector.size());
		ArrayList<ConfigInfo.Hotline.GroupEntity> primary = StaticConfig.masterHotlineSelector.get(0);
		assertSame(primary, ds.hotlineSelector);
		assertSame(primary, fragmentHotlines());
		assertEquals("111", primary.get(0).getNumber());
		assertEquals("222", primary.get(1).getNumber());

		// Flag 0 fills the other selector and points the fragment at it without touching the
		// master list.
		ds.setNumbersFromCursor(c, 0);
		assertEquals(1, StaticConfig.masterHotlineSelector.size());
		assertEquals(2, ds.hotlineOtherSelector.size());
		assertSame(ds.hotlineOtherSelector, fragmentHotlines());

		Object before = fragmentHotlines();
		// Flag 2 clears both selectors but leaves the master list and the fragment's list as they
		// were.
		ds.setNumbersFromCursor(c, 2);
		assertTrue(ds.hotlineSelector.isEmpty() && ds.hotlineOtherSelector.isEmpty());
		assertEquals(1, StaticConfig.masterHotlineSelector.size());
		assertSame(before, fragmentHotlines());
		c.close();
	}

	@Test
	public void locationsByEnabledColumnIdAndChangeSet() {
		LocationsDataSource ds = new LocationsDataSource(ctx);
		assertEquals(0, ds.getSavedLocChangedSet());
		assertTrue(ds.insertLocations(cv("loc_name", "Mumbai", "loc_id", 5, "loc_chat_ceo", 1, "loc_change_set", 3)));
		// getLocationIdsWith0 is false after a row with id 5 and true once Pune is added without
		// an id.
		assertFalse(ds.getLocationIdsWith0());
		assertTrue(ds.insertLocations(cv("loc_name", "Pune", "loc_chat_advisor", 1, "loc_change_set", 3)));

		// Pune never set the CEO column, yet it matches the value 0.
		assertEquals(Arrays.asList("Mumbai"), ds.getLocation(TableContract.LocationsDB.COL_LOC_CHAT_CEO_ENABLED, 1));
		assertEquals(Arrays.asList("Pune"), ds.getLocation(TableContract.LocationsDB.COL_LOC_CHAT_CEO_ENABLED, 0));
		assertEquals(3, ds.getSavedLocChangedSet());
		assertEquals(5, ds.getLocationId("Mumbai"));
		assertEquals(0, ds.getLocationId("Delhi"));
		assertTrue(ds.getLocationIdsWith0());
		assertEquals(2, ds.deleteLocDb());
	}

	@Test
	public void locationInsertReportsFailure() {
		// An unknown column makes the insert fail, which insertLocations reports as false.
		assertFalse(new LocationsDataSource(ctx).insertLocations(cv("no_such_column", 1)));
	}

	@Test
	public void bookingsAreFoundUpdatedAndCancelledByMessageId() {
		ServiceBookingDataSource ds = new ServiceBookingDataSource(ctx);
		assertNotEquals(-1, ds.insertBookingDetails(cv("booking_msg_id", "m1", "service_booking_id", "B1", "car_id_booked", 2)));
		Cursor c = ds.getDetails("m1");
		assertTrue(c.moveToFirst());
		assertEquals("B1", c.getString(c.getColumnIndex("service_booking_id")));
		c.close();
		assertEquals(0, ds.getCancelledFlag("m1"));

		assertTrue(ds.updateServiceDetails(cv("cancelled_flag", 1), "m1"));
		assertEquals(1, ds.getCancelledFlag("m1"));
		assertFalse(ds.updateServiceDetails(cv("cancelled_flag", 1), "m9"));
		assertEquals(0, ds.getCancelledFlag("m9"));
		// A second booking with message id m1 is rejected with -1.
		assertEquals(-1, ds.insertBookingDetails(cv("booking_msg_id", "m1")));
	}
}
