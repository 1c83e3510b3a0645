package testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;

import config.StaticConfig;

import db.UserDetailsDataSource;

import entity.MyCar;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Shared set-up of the tests that run the app against the server stand-in: a fresh seed on the
 * stub, StaticConfig's shared state back to its start, and waiting for work on other threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected Application ctx;

	@Before
	public void startStubAndClearState() {
		ctx = RuntimeEnvironment.getApplication();
		// start() does nothing when the stub already runs, so reset() is what gives each test the
		// seed again.
		StubServer.start();
		StubServer.reset();
		// StaticConfig's statics outlive a test, so each is set back to its start value.
		StaticConfig.FIELD_LOGIN_NUMBER = "";
		StaticConfig.FIELD_LOGIN_OTP = "";
		StaticConfig.OTP_PROGRESS_BAR_RUNNING = false;
		StaticConfig.myCar = new MyCar();
		StaticConfig.myCarList = new ArrayList<MyCar>();
		StaticConfig.TOTAL_NUMBER_OF_CARS = 0;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, for at most 20 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		// The condition is checked before each idle; the 50 ms sleep lets worker threads go on,
		// and idle runs what they post to the main looper.
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			idle();
		}
	}

	/** Stores the user row a successful login leaves. */
	protected void loggedIn(long phone) {
		ContentValues cv = new ContentValues();
		cv.put("own_num", phone);
		cv.put("last_api_check", "01-01-2013:P");
		cv.put("one_time_password", "ABCDE");
		new UserDetailsDataSource(ctx).insertUserDetails(cv);
	}
}
