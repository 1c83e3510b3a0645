/*
 * Decides at start-up between the signed-in and sign-in paths, then acts as the single host that
 * fragments and dialogs call back into. When the user table already holds a row, it reloads the
 * car list into the shared config, shows the tab bar and starts the background service. Otherwise
 * it hides the tab bar and shows the mobile-number step. Fragments swap the content area through
 * onFragmentReplaceRequest, and tab changes retitle the custom action bar view. The locator
 * picker's result is logged and opened as a map search.
 */
package activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.valtevex.wondercar.R;

import config.ConfigInfo;
import config.StaticConfig;

import db.CarDetailsDatasource;
import db.UserDetailsDataSource;

import dialog.MyPickFromActDialogFrag;

import fragment.LoginBaseFragment;
import fragment.LoginMobileFragment;
import fragment.MyFragment;
import fragment.TabBarFragment;

import googleAnalytics.GATrackerMaps;

import service.BackgroundService;

/**
 * The launcher: the login steps until a user is stored, then the tab bar and the background service.
 */
public class MainActivity extends MyFragmentedActivityBase implements MyFragment.MyOnFragmentReplaceListener,
		MyFragment.ToolbarListener, TabBarFragment.MyOnTabChangeListener, LoginBaseFragment.LoginListener,
		MyPickFromActDialogFrag.onSendResultListener {

	/**
	 * Analytics tracker, obtained in onCreate and used for the notification and locator events.
	 */
	private Tracker tracker;
	/**
	 * Set only on the signed-in path of onCreate, so tab requests rely on that path having run.
	 */
	private TabBarFragment tabBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must follow setContentView and come before setText or setAddCarButton, which look up
		// views inside the custom action bar view.
		setActionBarCustomView();
		tracker = EasyTracker.getInstance(this);
		// A launch from a notification carries its type as an int extra, which is logged as text;
		// for example, type 3 becomes "3", and a missing int falls back to 0.
		if (getIntent().hasExtra("notification_type")) {
			tracker.send(GATrackerMaps.getNotificationViewEvent("" + getIntent().getIntExtra("notification_type", 0)));
		}

		// Any row in the user table counts as signed in.
		if (new UserDetailsDataSource(this).isPhoneNumberExist()) {
			// Called for its side effect of filling StaticConfig.myCarList and myCar before the
			// tabs show them; the returned list is dropped.
			new CarDetailsDatasource(this).getCarList();
			tabBar = new TabBarFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.tabbar_frame, tabBar).commit();
			startService(new Intent(this, BackgroundService.class));
		} else {
			// The login steps run without the tab bar, so its frame is collapsed.
			onTabBarVisiblityChangeRequest(false);
			// Not added to the back stack, so pressing back on the first login step leaves the
			// activity.
			onFragmentReplaceRequest(new LoginMobileFragment(), false);
		}
	}

	@Override
	public void onFragmentReplaceRequest(Fragment newFrag, boolean addToBack) {
		// Each call replaces whatever sits in content_frame; with addToBack true, pressing back
		// restores the previous fragment.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.content_frame, newFrag);
		if (addToBack)
			ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public void onFragmentReplace(Fragment newFrag, boolean addToBack) {
		// The login steps reach the same swap through LoginListener.
		onFragmentReplaceRequest(newFrag, addToBack);
	}

	@Override
	public void onTabChangeRequest(int tabIndex) {
		// Moves the highlighted tab first, then retitles the action bar from that tab's config
		// entry, so both match for any index from 0 to getTabCount()-1.
		tabBar.setActiveTab(tabIndex);
		onTabChanged(StaticConfig.getTabInfoAtPosition(tabIndex));
	}

	@Override
	public void onTabBarVisiblityChangeRequest(boolean visible) {
		// GONE rather than INVISIBLE, so the frame gives up its space in the layout.
		findViewById(R.id.tabbar_frame).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onTabChanged(ConfigInfo.Tab newTab) {
		setText(newTab.getTitle());
	}

	@Override
	public void setText(String info) {
		((TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title)).setText(info);
	}

	@Override
	public void setAddCarButton(boolean info) {
		// Toggles the add-car button inside the custom action bar view.
		getSupportActionBar().getCustomView().findViewById(R.id.add_car_button).setVisibility(info ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onSendResult(String result, int type) {
		// Results of other picker types are ignored here.
		if (type == MyPickFromActDialogFrag.TYPE_LOCATE_LIST_PICKER) {
			// The picker returns a LOCATOR_OPTIONS key as a decimal string, for example "2" for
			// the petrol pump.
			int key = Integer.parseInt(result);
			// Any key other than the service station and petrol pump keys is logged as the police
			// event.
			if (key == StaticConfig.LOCATE_SERVICE_STATION)
				tracker.send(GATrackerMaps.EVENT_HOME_LOCATE_SERVICE);
			else if (key == StaticConfig.LOCATE_PETROL_PUMP)
				tracker.send(GATrackerMaps.EVENT_HOME_LOCATE_FUEL);
			else
				tracker.send(GATrackerMaps.EVENT_HOME_LOCATE_POLICE);
			// Opens a map app with a search for the option's label; for example, key 1 gives
			// "geo:0,0?q=Service%20Station", because Uri.encode escapes the space.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(StaticConfig.LOCATOR_OPTIONS.get(key)))));
		}
	}
}
