// Stand-in for appcompat-v7's AppCompatActivity: a v4 FragmentActivity whose support action bar hands on to the platform one.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

	/** The platform action bar wrapped, or null when the theme has none. */
	public ActionBar getSupportActionBar() {
		android.app.ActionBar bar = getActionBar();
		// Wraps anew on every call, unlike appcompat, which returns one kept ActionBar.
		return bar == null ? null : new ActionBar(bar);
	}
}
