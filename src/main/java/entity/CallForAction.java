/*
 * Holds one action button (a type code, a caption and a type-specific details string) that can be
 * passed between components as a Parcelable. The typed constructor fills in a default caption when
 * the given one is blank, and getButtonDrawableId maps the type to an icon. Two static helpers
 * serve contact picking: one reads a contact's name and first phone number through a
 * ContentResolver, the other shows a dialog offering another choice.
 */
package entity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;

import com.valtevex.wondercar.R;

/**
 * Type codes 1 to 7 are valid, and 0 marks an unusable action; the typed constructor and setType
 * turn any unknown code into it.
 */
public class CallForAction implements Parcelable {
	public static final int TYPE_INVALID = 0;
	public static final int TYPE_CALL = 1;
	public static final int TYPE_WEB = 2;
	public static final int TYPE_REFER = 3;
	public static final int TYPE_PAY_NOW = 4;
	public static final int TYPE_PAY_CITRUS  = 5;
	public static final int TYPE_PSF_RATE = 6;
	public static final int TYPE_CANCEL_SERVICE = 7;
	
	private int _type;
	private String _label;
	private String _details;
	
	public CallForAction() {
		this._type = TYPE_INVALID;
		this._label = "";
		this._details = "";
	}

	/**
	 * For every valid type except TYPE_REFER the label is trimmed for the blank test, so it must
	 * be non-null. With TYPE_WEB, a label of "  " becomes "Visit Now", while a non-blank label is
	 * kept untrimmed.
	 */
	public CallForAction(int type, String label, String details) {
		super();
		switch (type) {
		case TYPE_CALL:
			this._type = type;
			if(label.trim().equalsIgnoreCase(""))
				this._label = "Call Now";
			else
				this._label = label;
			this._details = details;
			break;
			
		case TYPE_WEB:
			this._type = type;
			if(label.trim().equalsIgnoreCase(""))
				this._label = "Visit Now";
			else
				this._label = label;
			this._details = details;
			break;
										
		// Refer ignores both the given label and details.
		case TYPE_REFER:
			this._type = type;
			this._label = "Refer a Friend";
			this._details = "";
			break;
			
		case TYPE_PAY_NOW:
			this._type = type;
			if(label.trim().equalsIgnoreCase(""))
				this._label = "Pay Now";
			else
				this._label = label;
			this._details = details;
			break;
			
		case TYPE_PAY_CITRUS:
			this._type = type;
			if(label.trim().equalsIgnoreCase(""))
				this._label = "Pay Now";
			else
				this._label = label;
			this._details = details;
			break;
			
		case TYPE_PSF_RATE:
			this._type = type;
			if(label.trim().equalsIgnoreCase(""))
				this._label = "Rate";
			else
				this._label = label;
			this._details = details;
			break;
			
		case TYPE_CANCEL_SERVICE:
			this._type = type;
			if(label.trim().equalsIgnoreCase(""))
				this._label = "Cancel Service";
			else
				this._label = label;
			this._details = details;
			break;
			
		default:
			this._type = TYPE_INVALID;
			this._label = "";
			this._details = "";
		}
	}

	/**
	 * Only the type is checked here; label and details stay as they were, so a default caption is
	 * not refreshed.
	 */
	public void setType(int type) {
		switch (type) {
		case TYPE_CALL:
		case TYPE_WEB:
		case TYPE_REFER:
		case TYPE_PAY_NOW:
		case TYPE_PAY_CITRUS:
		case TYPE_PSF_RATE:
		case TYPE_CANCEL_SERVICE:
			this._type = type;
			break;

		default:
			this._type = TYPE_INVALID;
		}
	}

	public int getType() {
		return this._type;
	}

	public void setLabel(String label) {
		this._label = label;
	}

	public String getLabel() {
		return this._label;
	}

	public void setDetails(String details) {
		this._details = details;
	}

	public String getDetails() {
		return this._details;
	}
	
	/**
	 * Web and psf-rate share the web icon, and both pay types share the pay icon. Any other type,
	 * including TYPE_CANCEL_SERVICE and TYPE_INVALID, gets the transparent color. The position of
	 * default in the switch does not matter because every case breaks.
	 */
	public int getButtonDrawableId() {
		int resId = R.drawable.web_icon_small;
		
		switch (this._type) {
		case TYPE_CALL:
			resId = R.drawable.phone_icon_small;
			break;

		case TYPE_WEB:
			resId = R.drawable.web_icon_small;
			break;

		case TYPE_REFER:
			resId = R.drawable.raf_icon_small;
			break;

		case TYPE_PAY_NOW:
			resId = R.drawable.pay_icon_small;
			break;

		default:
			resId = android.R.color.transparent;
			break;
			
		case TYPE_PAY_CITRUS:
			resId = R.drawable.pay_icon_small;
			break;
			
		case TYPE_PSF_RATE:
			resId = R.drawable.web_icon_small;
			break;
		}
		
		return resId;
	}

	public static final Parcelable.Creator<CallForAction> CREATOR = new Parcelable.Creator<CallForAction>() {

		@Override
		public CallForAction createFromParcel(Parcel source) {
			return new CallForAction(source);
		}

		@Override
		public CallForAction[] newArray(int size) {
			return new CallForAction[size];
		}
	};

	/**
	 * Reads in the order writeToParcel writes (type, label, details), and takes the type as
	 * written without the typed constructor's checks.
	 */
	public CallForAction(Parcel in) {
		this._type = in.readInt();
		this._label = in.readString();
		this._details = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this._type);
		dest.writeString(this._label);
		dest.writeString(this._details);
	}

	/**
	 * Returns null unless the contact row exists, a phone row matches, and both name and number
	 * are non-empty. The phone query filters on the phone rows' CONTACT_ID using the contact's _ID.
	 */
	public static ContactHolder getContactDetails(ContentResolver cr, Uri uri) {
		ContactHolder newContact = null;
		
		Cursor cursor = cr.query(uri, null, null, null, null);
		// An empty result from uri skips the phone lookup and leaves the result null.
		if (cursor.moveToFirst()) {
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			String name = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

			Cursor pCur = cr
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = ?", new String[] { contactId }, null);
			// Only the first phone row is read, so a contact with several numbers yields whichever
			// one the provider returns first.
			if (pCur.moveToFirst()) {
				String mobileNumber = pCur
						.getString(pCur
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				if (!"".equals(name) && !"".equals(mobileNumber)) {
					newContact = new ContactHolder(contactId, name, mobileNumber);
				}
			}
			pCur.close();
		}
		cursor.close();
		return newContact;
	}
	
	/**
	 * show() both builds and displays the dialog, so the caller receives one already on screen.
	 */
	public static AlertDialog getContactNotFoundDialog(FragmentActivity activity,
			String posButtonText, DialogInterface.OnClickListener posClickHandler,
			String negButtonText, DialogInterface.OnClickListener negClickHandler) {
		AlertDialog d = null;
		
		AlertDialog.Builder bldr = new AlertDialog.Builder(activity);
		
		bldr.setTitle("Restricted Contact!");
		bldr.setMessage("This contact is protected by Facebook's Privacy Policy.\n\nChoose another contact?");

		bldr.setPositiveButton(posButtonText, posClickHandler);
		bldr.setNegativeButton(negButtonText, negClickHandler);
		
		d = bldr.show();
		
		return d;
	}
}
