/*
 * Drives MainActivity under Robolectric through the shared test base, checking the logged-in tab
 * bar, the login screen for a signed-out user and the locator picker that opens a map search. Each
 * test builds the activity with setup and then idles, so posted work such as the started service
 * and analytics hits is done before asserting.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valtevex.wondercar.R;

import dialog.MyPickFromActDialogFrag;

import fragment.LoginMobileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import service.BackgroundService;

import testutil.AppTestBase;

public class MainActivityTest extends AppTestBase {

	private MainActivity start(Intent intent) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * Reads the title text from the custom action bar view, which is where a tab tap puts its
	 * name.
	 */
	private String title(MainActivity activity) {
		return ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title)).getText().toString();
	}

	@Test
	public void loggedInShowsFiveTabsAndATapShowsItsTitle() {
		// loggedIn comes from AppTestBase; with a stored user the activity starts the background
		// service and shows the tab bar.
		loggedIn(9820012345L);
		MainActivity activity = start(new Intent().putExtra("notification_type", 14));
		assertEquals(BackgroundService.class.getName(), shadowOf(ctx).getNextStartedService().getComponent().getClassName());
		// The notification_type extra 14 is expected in the GAV3 log as the event label.
		assertTrue(ShadowLog.getLogsForTag("GAV3").toString().contains("&el=14"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tabbar_frame).getVisibility());
		assertFalse(activity.getSupportActionBar().getCustomView().findViewById(R.id.add_car_button).isShown());
		View tab3 = activity.findViewById(R.id.tab3);
		assertEquals("Offers", ((TextView) tab3.findViewById(R.id.tab_title)).getText().toString());
		assertEquals("You", ((TextView) activity.findViewById(R.id.tab5).findViewById(R.id.tab_title)).getText().toString());

		// Tapping a tab selects it and sets the bar title; tapping another deselects the first.
		tab3.performClick();
		assertEquals("Offers", title(activity));
		assertTrue(tab3.isSelected());
		activity.findViewById(R.id.tab1).performClick();
		assertFalse(tab3.isSelected());
		assertEquals("My Car", title(activity));
	}

	@Test
	public void notLoggedInShowsTheLoginScreenWithTheActionBarView() {
		MainActivity activity = start(new Intent());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LoginMobileFragment);
		assertEquals(View.GONE, activity.getSupportActionBar().getCustomView().findViewById(R.id.add_car_button).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tabbar_frame).getVisibility());
		assertFalse(ShadowLog.getLogsForTag("GAV3").toString().contains("Notification Tapped"));

		// Home on the login fragment finishes the activity when nobody is logged in.
		activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void locatorChoiceOpensAMapSearch() {
		MainActivity activity = start(new Intent());
		MyPickFromActDialogFrag.newInstance(MyPickFromActDialogFrag.TYPE_LOCATE_LIST_PICKER).show(activity.getSupportFragmentManager(), "l");
		idle();
		assertTrue(MyPickFromActDialogFrag.isPickerDialogOpen());
		// Item 1 of the locate list is expected to launch a geo query for petrol pumps, with the
		// space URL-encoded, and to close the picker.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		idle();
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("geo:0,0?q=Petrol%20Pump", map.getDataString());
		assertTrue(ShadowLog.getLogsForTag("GAV3").toString().contains("&el=Petrol Pump"));
		assertFalse(MyPickFromActDialogFrag.isPickerDialogOpen());
	}
}
