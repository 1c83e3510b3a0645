// Stand-in for the CleverTap SDK's CleverTapAPI: one shared instance whose event and profile pushes are logged.
package com.clevertap.android.sdk;

import android.content.Context;
import android.util.Log;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import java.util.HashMap;

public class CleverTapAPI {

	private static final String TAG = "CleverTap";
	private static CleverTapAPI instance;

	public final EventHandler event = new EventHandler();
	public final ProfileHandler profile = new ProfileHandler();

	private CleverTapAPI() {
	}

	public static synchronized CleverTapAPI getInstance(Context context)
			throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
		// Never throws, unlike the SDK when manifest metadata or permissions are missing.
		if (instance == null) {
			instance = new CleverTapAPI();
		}
		return instance;
	}

	public static class EventHandler {
		EventHandler() {
		}

		public void push(String eventName) {
			// Only logs, whereas the SDK records the event and uploads it.
			Log.i(TAG, "event " + eventName);
		}

		public void push(String eventName, HashMap<String, Object> actions) {
			Log.i(TAG, "event " + eventName + " " + actions);
		}
	}

	public static class ProfileHandler {
		ProfileHandler() {
		}

		public void push(HashMap<String, Object> profile) {
			Log.i(TAG, "profile " + profile);
		}
	}
}
