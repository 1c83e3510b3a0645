// Stand-in for Google Analytics v3's Tracker: send logs the hit instead of posting it.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;

public class Tracker {

	Tracker() {
	}

	public void send(Map<String, String> hit) {
		Log.i("GAV3", "send " + hit);
	}
}
