/*
 * Drives MainActivity's two-step login against StubServer. A mobile number is submitted, the
 * screen moves to LoginPasswordFragment, and the OTP that StubServer issued for that number is
 * typed into the same field. AppTestBase resets the server data and StaticConfig before each test
 * builds a fresh activity, so OTPs issued in one test are gone in the next. Replies come back on
 * other threads, so the tests poll the main looper with waitFor until a reply has shown its
 * effect.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.MainActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valtevex.wondercar.R;

import config.StaticConfig;

import db.UserDetailsDataSource;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import testutil.AppTestBase;

import utils.Preference;

public class LoginTest extends AppTestBase {

	/**
	 * registerrequest issues an OTP only to numbers in StubServer's users, so this number must be
	 * a seeded user for the password step to appear.
	 */
	private static final String PHONE = "9820012345";
	private MainActivity activity;

	@Before
	public void openApp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	/**
	 * The password step reads its input from the same view id, login_mobile_no, so this helper
	 * fills whichever step is showing.
	 */
	private void submit(String text) {
		((EditText) view(R.id.login_mobile_no)).setText(text);
		view(R.id.login_submit).performClick();
		// Idling runs only work already queued on the main looper; a network reply still needs
		// waitFor.
		idle();
	}

	private void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * By the time the password fragment shows, StubServer has stored an OTP for PHONE, and
	 * issuedOtp returns it.
	 */
	private void toPasswordStep() throws Exception {
		submit(PHONE);
		waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LoginPasswordFragment);
		ShadowDialog.getLatestDialog().dismiss();
	}

	@Test
	public void mobileNumberThenOtpLogsTheUserIn() throws Exception {
		assertEquals("Enter your mobile number", ((TextView) view(R.id.title_text)).getText().toString());
		assertEquals(View.GONE, view(R.id.tabbar_frame).getVisibility());
		toPasswordStep();
		assertEquals("Enter the password", ((TextView) view(R.id.title_text)).getText().toString());

		// appLogin accepts the entry when it matches the stored OTP, ignoring case.
		submit(StubServer.issuedOtp(PHONE));
		// A successful login finishes this activity and starts a new MainActivity, which is
		// checked at the end.
		waitFor(() -> activity.isFinishing());
		UserDetailsDataSource user = new UserDetailsDataSource(ctx);
		assertEquals(Long.parseLong(PHONE), user.getUserOwnNumber());
		assertEquals(StubServer.issuedOtp(PHONE), user.getUserOtp());
		assertTrue(Preference.getBooleanPreference(ctx, "car_api_preference", false));
		// The CleverTapAPI stub logs each profile push under tag CleverTap. The identity must
		// reach that log, but the OTP must not.
		assertTrue(ShadowLog.getLogsForTag("CleverTap").toString().contains("Identity=" + PHONE));
		assertFalse(ShadowLog.getLogsForTag("CleverTap").toString().contains(user.getUserOtp()));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void mobileStepRejectsBadUnknownAndOfflineNumbers() throws Exception {
		// Five digits fail before any reply is awaited, so the toast is read straight away.
		submit("98200");
		assertEquals("Please enter a valid 10 digit mobile number.", ShadowToast.getTextOfLatestToast());
		submit("9000000000");
		// The second toast answers the well-formed number, and the form must stay on the mobile
		// step.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LoginPasswordFragment);
		// With no active network, the submit is refused at once with network_msg.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		submit(PHONE);
		assertEquals(ctx.getString(R.string.network_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordStepRejectsShortWrongAndOffline() throws Exception {
		toPasswordStep();
		submit("AB");
		assertEquals("Please enter a valid 5 letter password.", ShadowToast.getTextOfLatestToast());
		// OTPs are five random letters A to Z, so a fixed guess could match by chance: when the
		// issued OTP is ZZZZZ, the test uses YYYYY instead.
		String wrong = "ZZZZZ".equals(StubServer.issuedOtp(PHONE)) ? "YYYYY" : "ZZZZZ";
		submit(wrong);
		waitForToast("Incorrect password! Please verify the password and try again.");
		assertEquals("", ((EditText) view(R.id.login_mobile_no)).getText().toString());
		assertFalse(new UserDetailsDataSource(ctx).isPhoneNumberExist());
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		submit(StubServer.issuedOtp(PHONE));
		assertEquals(ctx.getString(R.string.network_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resendAsksForAnotherOtpAndShowsServerErrors() throws Exception {
		toPasswordStep();
		// Resend goes through registerrequest again, which replaces the stored OTP; the loop waits
		// until the OTP differs.
		String first = StubServer.issuedOtp(PHONE);
		view(R.id.resend_otp).performClick();
		waitFor(() -> !first.equals(StubServer.issuedOtp(PHONE)));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

		// The resend reads its number from FIELD_LOGIN_NUMBER; with this number, the error reply
		// shows as the test's first toast.
		StaticConfig.FIELD_LOGIN_NUMBER = "9000000000";
		view(R.id.resend_otp).performClick();
		waitFor(() -> ShadowToast.shownToastCount() == 1);
	}

	@Test
	public void otpFromTheSmsFillsThePassword() throws Exception {
		toPasswordStep();
		StaticConfig.FIELD_LOGIN_OTP = "QWERT";
		LoginPasswordFragment.otpBroadcasted();
		assertEquals("QWERT", ((EditText) view(R.id.login_mobile_no)).getText().toString());
		assertEquals(View.GONE, view(R.id.resend_otp).getVisibility());

		StaticConfig.FIELD_LOGIN_OTP = "ASDFG";
		// Resuming the fragment also reads FIELD_LOGIN_OTP, so an OTP set while the fragment was
		// paused still lands in the field.
		activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).onResume();
		assertEquals("ASDFG", ((EditText) view(R.id.login_mobile_no)).getText().toString());
	}
}
