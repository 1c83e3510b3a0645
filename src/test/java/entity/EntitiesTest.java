/*
 * Tests the entity classes: CallForAction labels, icons, contact lookup and its not-found dialog;
 * Offers, CallForAction and Tooltips surviving a parcel; and ChatMessages sender names and
 * delivery dates. Contact lookup runs against a small fake provider registered for the contacts
 * authority, and the parcel tests go through roundTrip.
 */
package entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;

import com.valtevex.wondercar.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntitiesTest {

	/** Contacts: id 1 "Asha" with a phone, id 2 "Ravi" without, id 3 nameless with a phone; phone rows have ids of their own. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * A phone query returns one row, with id 5 followed by the contact id and number 98200
		 * followed by the contact id, so 51 and 982001 for id 1. A contact query returns a row for
		 * any id but 9.
		 */
		@Override
		public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
			if (uri.getPath().startsWith("/data/phones")) {
				MatrixCursor c = new MatrixCursor(new String[] { "_id", "data1" });
				// The selection must start with the contact id column and a space, so a lookup
				// that filters otherwise gets no phone rows.
				if (sel.startsWith(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " ") && !"2".equals(args[0]))
					c.addRow(new Object[] { "5" + args[0], "98200" + args[0] });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name" });
			String id = uri.getLastPathSegment();
			if (!"9".equals(id))
				c.addRow(new Object[] { id, "3".equals(id) ? "" : id.equals("1") ? "Asha" : "Ravi" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T roundTrip(Parcelable p, Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		p.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		T t = creator.createFromParcel(parcel);
		parcel.recycle();
		return t;
	}

	/**
	 * Joins type, label and details with colons so one string compares all three.
	 */
	private static String label(int type, String label) {
		CallForAction a = new CallForAction(type, label, "d");
		return a.getType() + ":" + a.getLabel() + ":" + a.getDetails();
	}

	@Test
	public void blankLabelsTakeTheTypeDefault() {
		// A blank label takes the default for its type; type 3 ignores any given label and its
		// details, ending with an empty details part.
		String[] expected = { "1:Call Now:d", "2:Visit Now:d", "3:Refer a Friend:", "4:Pay Now:d", "5:Pay Now:d",
				"6:Rate:d", "7:Cancel Service:d" };
		for (int type = 1; type <= 7; type++)
			assertEquals(expected[type - 1], label(type, " "));
		assertEquals("1:Ring us:d", label(CallForAction.TYPE_CALL, "Ring us"));
		assertEquals("3:Refer a Friend:", label(CallForAction.TYPE_REFER, "Share"));
		// An unknown type 9 becomes 0 with label and details emptied.
		assertEquals("0::", label(9, "Ring us"));
	}

	@Test
	public void iconsPerType() {
		// The index is the type: 0 and 7 use a transparent color, pay types 4 and 5 share one
		// icon, and types 2 and 6 share the web icon.
		int[] expected = { android.R.color.transparent, R.drawable.phone_icon_small, R.drawable.web_icon_small,
				R.drawable.raf_icon_small, R.drawable.pay_icon_small, R.drawable.pay_icon_small, R.drawable.web_icon_small,
				android.R.color.transparent };
		for (int type = 0; type <= 7; type++)
			assertEquals("type " + type, expected[type], new CallForAction(type, "x", "").getButtonDrawableId());
	}

	@Test
	public void offerWithItsActionsSurvivesAParcel() {
		Offers o = roundTrip(new Offers(4, "Sub", "Body", "Teaser", Offers.TYPE_SERVICE, "New", "img.png",
				new ArrayList<CallForAction>(Arrays.asList(new CallForAction(1, "Ring", "555"),
						new CallForAction(2, "", "http://x")))), Offers.CREATOR);
		// TYPE_SERVICE reads back as service, and both actions come through in order.
		assertEquals("4 Sub Body Teaser service New img.png 2",
				o.getID() + " " + o.getSubject() + " " + o.getBody() + " " + o.getTeaser() + " " + o.getType() + " "
						+ o.getRibbonText() + " " + o.getImage() + " " + o.getCFACount());
		// The second action had a blank label and reads back with its type default, Visit Now.
		assertEquals("Visit Now http://x", o.getCFAatIndex(1).getLabel() + " " + o.getCFAatIndex(1).getDetails());
		// Index 2 is past the two actions and yields an invalid action with an empty label rather
		// than an exception.
		assertEquals(CallForAction.TYPE_INVALID, o.getCFAatIndex(2).getType());
		assertEquals("", o.getCFAatIndex(2).getLabel());

		CallForAction a = roundTrip(new CallForAction(4, "Pay", "ref"), CallForAction.CREATOR);
		assertEquals("4:Pay:ref", a.getType() + ":" + a.getLabel() + ":" + a.getDetails());
	}

	@Test
	public void tooltipSurvivesAParcelAndOutOfRangeImagesAreEmpty() {
		Tooltips t = roundTrip(new Tooltips("S", "B", "T", new String[] { "a.png", "b.png" }), Tooltips.CREATOR);
		assertEquals("S B T a.png b.png", t.getSubject() + " " + t.getBody() + " " + t.getTeaser() + " " + t.getImg(0)
				+ " " + t.getImg(1));
		// Image indexes outside the array, above or below, give an empty name.
		assertEquals("", t.getImg(2));
		assertEquals("", t.getImg(-1));

		// A null image array reads back as an empty one.
		Tooltips none = roundTrip(new Tooltips("S", "B", "T", null), Tooltips.CREATOR);
		assertEquals(0, none.getImgNames().length);
		assertEquals("", none.getImg(0));
	}

	@Test
	public void contactLookupNeedsARowANameAndANumber() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		android.content.ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		// Id 1 has a name and a phone, so a holder comes back with number 982001; ids 9, 2 and 3
		// lack a row, a number and a name respectively, and each gives null.
		ContactHolder c = CallForAction.getContactDetails(cr, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1"));
		assertEquals("1 Asha 982001", c.id + " " + c.name + " " + c.number);
		assertNull(CallForAction.getContactDetails(cr, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "9")));
		assertNull(CallForAction.getContactDetails(cr, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "2")));
		assertNull(CallForAction.getContactDetails(cr, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "3")));
	}

	@Test
	public void contactNotFoundDialogOffersBothChoices() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final int[] clicked = { 0 };
		DialogInterface.OnClickListener yes = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				clicked[0] = which;
			}
		};
		// The positive button takes the first text and listener and the negative the second; a
		// null negative listener is accepted.
		AlertDialog d = CallForAction.getContactNotFoundDialog(activity, "Pick again", yes, "Skip", null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(d.isShowing());
		assertEquals("Restricted Contact!", shadowOf(d).getTitle().toString());
		assertEquals("This contact is protected by Facebook's Privacy Policy.\n\nChoose another contact?",
				shadowOf(d).getMessage().toString());
		assertEquals("Skip", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals("Pick again", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
	}

	@Test
	public void chatSenderNames() {
		String names = "";
		// Sender -2 is the service advisor, whose name holds a line break, -1 the CEO, 1 the user
		// and 5 Unknown.
		for (int sender : new int[] { -2, -1, 1, 5 })
			names += new ChatMessages(1, sender, 0, 0, "m", "d").getSenderName() + "|";
		assertEquals("Service\nAdvisor|Wonder Cars CEO|You|Unknown|", names);
	}

	@Test
	public void chatDateShowsOnlyWhenDelivered() {
		// Without the delivery arguments the date reads Pending; with them, success shows the
		// date, failure shows Failed! and an unknown status 7 falls back to Pending.
		assertEquals("Pending", new ChatMessages(1, 1, -1, 0, "m", "10:00").getDate());
		assertEquals("10:00", new ChatMessages(1, 1, -1, 0, "m", "10:00", true, ChatMessages.DELIVERY_SUCCESS).getDate());
		assertEquals("Failed!", new ChatMessages(1, 1, -1, 0, "m", "10:00", true, ChatMessages.DELIVERY_FAILED).getDate());
		assertEquals("Pending", new ChatMessages(1, 1, -1, 0, "m", "10:00", true, 7).getDate());
	}
}
