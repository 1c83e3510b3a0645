/*
 * Runs BackgroundService against StubServer and checks what a run leaves in the database, the
 * app's files, StaticConfig and the notification manager. Each test stores a logged-in user
 * through AppTestBase, starts the service and waits for a value the run writes late. It then
 * destroys the service and joins its updater thread, so later reads and the next test see no
 * writes still in progress. The reminder test fixes the time zone, so that dates computed here
 * from today fall on the same days the service computes.
 */
package service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.app.NotificationManager;

import config.StaticConfig;

import db.CarDetailsDatasource;
import db.DatabaseHelper;
import db.UserDetailsDataSource;

import fragment.OffersListFragment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import myJsonData.MessagesData;
import myJsonData.MyJSONData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import testutil.AppTestBase;

import utils.MyIO;
import utils.Preference;

public class BackgroundServiceTest extends AppTestBase {

	/** Runs the service until the condition holds, then stops it and waits for its thread to end. */
	private void runService(Callable<Boolean> done) throws Exception {
		ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
		waitFor(done);
		Thread updater = null;
		// The service's work thread is found by its name before destroy, then joined for up to 20
		// s so its last writes are done when the asserts run.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("UpdaterService-Updater"))
				updater = t;
		service.destroy();
		updater.join(20000);
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private SQLiteDatabase db() {
		return new DatabaseHelper(ctx).getWritableDatabase();
	}

	/**
	 * Reads the first column of the first row as text, so COUNT(*) gives "3" and a joined
	 * expression gives one string.
	 */
	private String one(String sql) {
		Cursor c = db().rawQuery(sql, null);
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		return value;
	}

	/**
	 * Queues an unsent chat row from the user (sender 1) to receiver -2; the returned row id is
	 * used later to find the row again.
	 */
	private long queueChat(String message) {
		ContentValues cv = new ContentValues();
		cv.put("message", message);
		cv.put("sender", 1);
		cv.put("receiver", -2);
		cv.put("type", 0);
		cv.put("city_name", "Mumbai");
		return db().insert("chat_list", null, cv);
	}

	@Test
	public void pollFetchesCarsStoresWhatIsNewAndSendsQueuedChat() throws Exception {
		loggedIn(9820012345L);
		// The run fetches cars from appbuffer and turns this preference back off once they are
		// stored, as checked below.
		Preference.setBooleanPreference(ctx, "car_api_preference", true);
		// The offers file names old_offer.jpg; once the run replaces the offers, that image and
		// the unlisted stray.png are both expected to be gone.
		MyIO.writeStringToFile(ctx, "offers_data.txt", "{\"offers_list\":[{\"id\":1,\"image\":\"old_offer.jpg\",\"cfa\":[]}]}");
		MyIO.writeStringToFile(ctx, "old_offer.jpg", "x");
		MyIO.writeStringToFile(ctx, "stray.png", "x");
		long sent = queueChat("When is my car ready?");
		// StubServer's chat refuses text that trims to empty when no image is sent, so this row
		// ends with delivery_flag -1.
		long refused = queueChat(" ");

		// The image-cleanup marker is taken as the end of the run.
		runService(() -> "done".equals(new MyJSONData(ctx, 0).fetchData("unused_image_cleanup")));

		assertEquals(2, StaticConfig.myCarList.size());
		assertEquals("MH02AB1234", StaticConfig.myCar.getReg_num());
		// 3 is the car changeset that appbuffer sent with the cars.
		assertEquals(3, new UserDetailsDataSource(ctx).getStoredCarChangeSet());
		assertEquals("3", one("SELECT COUNT(*) FROM service_history_db"));
		assertFalse(Preference.getBooleanPreference(ctx, "car_api_preference", true));

		// Four columns are joined by spaces, so one query checks the stored app version and the
		// payment, tooltip and offer changesets.
		assertEquals("39 1003 4 6", one("SELECT latest_version||' '||payment_changeset||' '||tooltips_changeset||' '||offers_changeset FROM user_details"));
		assertEquals(2, MessagesData.getMessagesFromFile(ctx).length);
		assertEquals(3, new JSONObject(MyIO.readStringFromFile(ctx, "payment_history.txt")).getJSONArray("payment_list").length());
		assertEquals(3, OffersListFragment.getOffersData(ctx).length);
		assertTrue(MyIO.readStringFromFile(ctx, "tooltips_data.txt").contains("tyre pressure"));
		List<String> files = Arrays.asList(ctx.fileList());
		assertFalse(files.contains("old_offer.jpg"));
		assertFalse(files.contains("stray.png"));

		assertEquals("1", one("SELECT delivery_flag FROM chat_list WHERE _id=" + sent));
		// The server id is StubServer's msgInsertId, one above the highest chat msgId it held.
		assertTrue(Integer.parseInt(one("SELECT server_msg_id FROM chat_list WHERE _id=" + sent)) > 13);
		assertEquals("-1", one("SELECT delivery_flag FROM chat_list WHERE _id=" + refused));
		// Staff messages 11 and 12 come back from appdata and are stored with a negative sender.
		assertEquals("2", one("SELECT COUNT(*) FROM chat_list WHERE server_msg_id IN (11, 12) AND sender < 0"));

		// Each kind of news posts its own tagged notification with id 1.
		for (String tag : new String[] { "MyCarData", "NewMessages", "TooltipsUpdate", "NewOffers", "NewChatByAdvisor" })
			assertNotNull(tag, notifications().getNotification(tag, 1));
	}

	@Test
	public void dataNotFoundIsStoredAndNotAskedAgain() throws Exception {
		loggedIn(9820054321L);
		Preference.setBooleanPreference(ctx, "car_api_preference", true);
		// appbuffer answers DATA_NOT_FOUND for a user without cars, and the test waits until user
		// details hold that error.
		runService(() -> "DATA_NOT_FOUND".equals(new UserDetailsDataSource(ctx).getError()));
		assertTrue(StaticConfig.myCarList.isEmpty());

		Preference.setBooleanPreference(ctx, "car_api_preference", true);
		// Zeroing latest_version gives the second run something to wait for, since the run writes
		// 39 back.
		db().execSQL("UPDATE user_details SET latest_version = 0");
		runService(() -> "39".equals(one("SELECT latest_version FROM user_details")));
		assertTrue(Preference.getBooleanPreference(ctx, "car_api_preference", false));
	}

	/**
	 * Adds a car whose next service and insurance expiry lie the given number of days after today,
	 * in sdf's format.
	 */
	private void car(int id, SimpleDateFormat sdf, int serviceInDays, int insuranceInDays) {
		Calendar service = Calendar.getInstance(), insurance = Calendar.getInstance();
		service.add(Calendar.DATE, serviceInDays);
		insurance.add(Calendar.DATE, insuranceInDays);
		ContentValues cv = new ContentValues();
		cv.put("car_id", id);
		cv.put("model", "Wonder Swift");
		cv.put("reg_num", "MH02AB" + id);
		cv.put("next_service_date", sdf.format(service.getTime()));
		cv.put("insurance_expiry", sdf.format(insurance.getTime()));
		new CarDetailsDatasource(ctx).insertCarDetails(cv);
	}

	@Test
	public void remindersComeOnTheirDaysAndOnlyOnceADay() throws Exception {
		TimeZone saved = TimeZone.getDefault();
		// Picks a GMT offset that makes the local hour 15 whatever the UTC hour: at 10 UTC the
		// offset is +5, and at 23 UTC it is -8.
		int offset = 15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			String today = sdf.format(Calendar.getInstance().getTime());
			loggedIn(9820012345L);
			db().execSQL("UPDATE user_details SET last_api_check = '" + today + ":A', random_hour = 0");
			// This hotline's number is expected as the call target of the service reminder.
			db().execSQL("INSERT INTO hotlines_list (hotline_id, department_name, label, number) VALUES (3, 'service', 'Service', '+912226005678')");
			// Service and insurance dates of 30/75, 1/5 and 10/100 days ahead lead to the
			// different outcomes checked below.
			car(201, sdf, 30, 75);
			car(202, sdf, 1, 5);
			car(203, sdf, 10, 100);
			new CarDetailsDatasource(ctx).getCarList();
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = cm.getActiveNetworkInfo();
			// Offline, the run makes only local reminders; the network is restored for the second
			// run.
			shadowOf(cm).setActiveNetworkInfo(null);
			// The test waits until car 203's insurance check date turns to today.
			runService(() -> today.equals(new CarDetailsDatasource(ctx).getLastInsuranceReminderCheck(203)));

			JSONArray inbox = new JSONObject(MyIO.readStringFromFile(ctx, "messages_data.txt")).getJSONArray("messages_list");
			assertEquals(4, inbox.length());
			assertTrue(inbox.getJSONObject(0).getString("subject").contains("MH02AB201 is due on"));
			assertEquals("+912226005678", inbox.getJSONObject(0).getString("cfa_details"));
			assertTrue(inbox.getJSONObject(1).getString("subject").contains("Insurance for Wonder Swift, MH02AB201"));
			// The stored reminder id is that of the last reminder added.
			assertEquals(inbox.getJSONObject(3).getInt("id"), new UserDetailsDataSource(ctx).getReminderMsgId());
			CarDetailsDatasource cars = new CarDetailsDatasource(ctx);
			// Car 202's alarms are set to its own due dates, while car 201 gets no service alarm.
			assertEquals(cars.getNextServiceDate(202), cars.getserviceAlarm(202));
			assertEquals(cars.getInsuranceExpiry(202), cars.getInsuranceAlarm(202));
			assertEquals("", cars.getserviceAlarm(201));
			assertEquals(today, cars.getLastServiceReminderCheck(203));
			assertNotNull(notifications().getNotification("ServiceDue", 1));
			assertNotNull(notifications().getNotification("InsuranceDue", 1));

			shadowOf(cm).setActiveNetworkInfo(network);
			runService(() -> "39".equals(one("SELECT latest_version FROM user_details")));
			inbox = new JSONObject(MyIO.readStringFromFile(ctx, "messages_data.txt")).getJSONArray("messages_list");
			// Online, the run adds two server messages after the four reminders, and the first of
			// them has id 1.
			assertEquals(6, inbox.length());
			assertEquals(1, inbox.getJSONObject(4).getInt("id"));
		} finally {
			// The default zone is put back so later tests are not shifted.
			TimeZone.setDefault(saved);
		}
	}
}
