/*
 * Tests MyPickerDialogFrag by showing it over a bare FragmentActivity with a target fragment that
 * records each result as result/requestCode. After every show or click the main looper is idled so
 * dialogs appear and callbacks run before asserting. The tests cover list pickers, date pickers,
 * the time picker, the static open flag and the date path on older platforms.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

	/**
	 * Records results in arrival order, so tests can take them off the front or compare the whole
	 * list.
	 */
	public static class Target extends Fragment implements MyPickerDialogFrag.onSendResultListener {
		final List<String> results = new ArrayList<String>();

		@Override
		public void onSendResult(String result, int type) {
			results.add(result + "/" + type);
		}
	}

	private FragmentActivity activity;
	private Target target;
	private MyPickerDialogFrag frag;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		target = new Target();
		activity.getSupportFragmentManager().beginTransaction().add(target, "t").commit();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Keeps the fragment in a field so a test can call its callbacks directly; the request code
	 * given here is what the target receives as type.
	 */
	private Dialog show(int type, int code) {
		frag = MyPickerDialogFrag.newInstance(type);
		frag.setTargetFragment(target, code);
		frag.show(activity.getSupportFragmentManager(), "p");
		idle();
		return ShadowDialog.getLatestDialog();
	}

	private String pickItem(int type, int code, int index) {
		shadowOf((AlertDialog) show(type, code)).clickOnItem(index);
		idle();
		// Removing each result lets the list test end by checking the list is empty, which proves
		// each click sent exactly one.
		return target.results.remove(0);
	}

	private void click(Dialog d, int which) {
		((AlertDialog) d).getButton(which).performClick();
		idle();
	}

	@Test
	public void listPickersSendThePickedItemWithTheRequestCode() {
		assertEquals("Wonder Cars Thane/5", pickItem(MyPickerDialogFrag.TYPE_SERVICE_LIST_PICKER, 5, 1));
		assertEquals("Pune/6", pickItem(MyPickerDialogFrag.TYPE_CHAT_CEO_CITY_LIST_PICKER, 6, 2));
		assertEquals("Mumbai/7", pickItem(MyPickerDialogFrag.TYPE_CHAT_ADVISOR_CITY_LIST_PICKER, 7, 0));
		assertEquals("Insurance/8", pickItem(MyPickerDialogFrag.TYPE_ENQUIRY_LIST_PICKER, 8, 2));
		assertEquals("Thane/9", pickItem(MyPickerDialogFrag.TYPE_ENQUIRY_LOC_LIST_PICKER, 9, 1));
		assertTrue(target.results.isEmpty());
	}

	@Test
	public void datePickersStartTodayOrTwoDaysOnAndSendPaddedDates() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 2);
		DatePickerDialog d = (DatePickerDialog) show(MyPickerDialogFrag.TYPE_DATE_PICKER_AFTER_2_DAYS, 3);
		assertEquals(c.get(Calendar.DAY_OF_MONTH), d.getDatePicker().getDayOfMonth());
		// Months are zero-based, so month 2 is March and the result is 05-03-2031, with day and
		// month padded to two digits.
		d.updateDate(2031, 2, 5);
		click(d, DialogInterface.BUTTON_POSITIVE);
		assertEquals("[05-03-2031/3]", target.results.toString());

		d = (DatePickerDialog) show(MyPickerDialogFrag.TYPE_DATE_PICKER, 17);
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), d.getDatePicker().getDayOfMonth());
		// Cancel must add nothing, leaving only the earlier result.
		click(d, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, target.results.size());
	}

	@Test
	public void belowJellyBeanTheDatePickersOwnOkSendsTheDate() {
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is lowered to API 15 to take the branch where the dialog's own OK sends the
		// date, and restored in finally so later tests run at the real level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1);
		try {
			DatePickerDialog d = (DatePickerDialog) show(MyPickerDialogFrag.TYPE_DATE_PICKER, 4);
			d.updateDate(2031, 10, 20);
			click(d, DialogInterface.BUTTON_POSITIVE);
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		// Month 10 is November, giving 20-11-2031.
		assertEquals("[20-11-2031/4]", target.results.toString());
	}

	@Test
	public void timePickerSendsPaddedTwentyFourHourTime() {
		TimePickerDialog d = (TimePickerDialog) show(MyPickerDialogFrag.TYPE_TIME_PICKER, 2);
		assertTrue(MyPickerDialogFrag.isPickerDialogOpen());
		// The hour is padded and kept on the 24-hour clock: 9 and 5 become 09:05.
		d.updateTime(9, 5);
		click(d, DialogInterface.BUTTON_POSITIVE);
		assertEquals("[09:05/2]", target.results.toString());
		assertFalse(MyPickerDialogFrag.isPickerDialogOpen());

		// onTimeSet called directly with a null view still sends 21:35 to the same target as the
		// second result.
		frag.onTimeSet(null, 21, 35);
		assertEquals("21:35/2", target.results.get(1));
	}

	@Test
	public void timeCancelButtonSendsNothing() {
		click(show(MyPickerDialogFrag.TYPE_TIME_PICKER, 1), DialogInterface.BUTTON_NEGATIVE);
		// Cancelling also clears the open flag.
		assertFalse(MyPickerDialogFrag.isPickerDialogOpen());
		assertTrue(target.results.isEmpty());
	}
}
