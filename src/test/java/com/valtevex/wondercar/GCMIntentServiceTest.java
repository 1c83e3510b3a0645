/*
 * Calls the push service's methods directly on a Robolectric-built instance. Registration must
 * store the id in both the static config and the default preferences. An incoming message must ask
 * BackgroundService to poll after a delay, and a generated notification must open MainActivity.
 */
package com.valtevex.wondercar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import config.StaticConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.BackgroundService;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

	private final Application ctx = RuntimeEnvironment.getApplication();
	/**
	 * Built once per test instance; its callbacks are called directly with the application context
	 * rather than through the platform.
	 */
	private final GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();

	@Test
	public void registrationIdIsKeptInPrefsAndConfig() {
		service.onRegistered(ctx, "reg-42");
		assertEquals("reg-42", StaticConfig.REG_ID_GCM);
		assertEquals("reg-42", PreferenceManager.getDefaultSharedPreferences(ctx).getString("regId", ""));
	}

	@Test
	public void aMessageMakesTheServicePollAfterThirtySeconds() {
		service.onMessage(ctx, new Intent());
		Intent poll = shadowOf(ctx).getNextStartedService();
		assertEquals(BackgroundService.class.getName(), poll.getComponent().getClassName());
		// The delay extra is read with 0 as its default, so a missing extra fails the check
		// instead of passing.
		assertEquals(30000, poll.getIntExtra(BackgroundService.INTENT_EXTRA_NEW_DELAY_KEY, 0));
	}

	@Test
	public void notificationOpensMainActivity() {
		service.generateNotification(ctx, "Your car is ready");
		Notification n = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("Your car is ready", n.tickerText);
		assertEquals("Wonder Cars", n.extras.getCharSequence(Notification.EXTRA_TITLE));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("activity.MainActivity", open.getComponent().getClassName());
		// The tapped notification carries type 11 in the notification_type extra that MainActivity
		// reads.
		assertEquals(11, open.getIntExtra("notification_type", 0));
	}
}
