/*
 * Describes a promotional offer (subject, body, teaser, ribbon text, image name and type key) plus
 * an ordered list of CallForAction buttons, and passes it between components as a Parcelable.
 * TYPE_RESOURCE_MAP turns the type key into a drawable. getCFAatIndex returns a placeholder action
 * instead of failing when an index is past the end. Parceling writes the button list with
 * writeList, which stores each CallForAction through its own Parcelable methods.
 */
package entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.valtevex.wondercar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Offers implements Parcelable {
	public static final String TYPE_NEW_CAR = "sales";
	public static final String TYPE_DRIVING_SCHOOL = "school";
	public static final String TYPE_INSURANCE = "insurance";
	public static final String TYPE_SERVICE = "service";
	public static final String TYPE_USED_CAR = "true_value";
	public static final String TYPE_ACCESSORIES = "accessories";
	/**
	 * Double-brace initialisation creates an anonymous HashMap subclass filled when the class
	 * loads; it carries a serialVersionUID because HashMap is Serializable. A key not in the map,
	 * such as "", gives null from get, so callers must handle a missing entry.
	 */
	public static final Map<String, Integer> TYPE_RESOURCE_MAP = new HashMap<String, Integer>() {
        private static final long serialVersionUID = 1L;
        {
            put(TYPE_NEW_CAR, R.drawable.hotline_new_car);
            put(TYPE_DRIVING_SCHOOL, R.drawable.hotline_learn_driving);
            put(TYPE_INSURANCE, R.drawable.hotline_renew_insurance);
            put(TYPE_SERVICE, R.drawable.hotline_book_service);
            put(TYPE_USED_CAR, R.drawable.hotline_used_car);
            put(TYPE_ACCESSORIES, R.drawable.hotline_accessories);
        }};

	private String _subject = "";
	private String _body = "";
	private String _type = "";
	private String _ribbonText = "";
	private String _teaser = "";
	private String _img = "";
	private int _ID;

	/**
	 * Starts empty, but the constructor and setCFAList both store the caller's list itself, so
	 * later changes to that list show through getCFAList and getCFACount.
	 */
	private ArrayList<CallForAction> _CFAList = new ArrayList<CallForAction>();

	/**
	 * Creates a new instance of Offers
	 * 
	 * @param id
	 *            ID of the offer
	 * @param sub
	 *            Subject of the offer
	 * @param body
	 *            Text of the primary offer body
	 * @param teaser
	 *            Teaser text
	 * @param type
	 *            Offer type
	 * @param ribbonText
	 *            Text to be shown in the ribbon
	 * @param imgName
	 *            Name of the image
	 * @param cfaList
	 *            List of CallForAction items
	 */
	public Offers(int id, String sub, String body, String teaser, String type, String ribbonText,
			String imgName, final ArrayList<CallForAction> cfaList) {
		this._ID = id;
		this._subject = sub;
		this._body = body;
		this._type = type;
		this._teaser = teaser;
		this._ribbonText = ribbonText;
		this._img = imgName;
		this._CFAList = cfaList;
	}
	
	/**
	 * Reads id, type, subject, teaser, ribbon text, body, image and then the list, the same order
	 * writeToParcel writes them; changing the order on one side only would misread every field
	 * after it. The CallForAction class loader lets readArrayList rebuild each element through
	 * CallForAction.CREATOR.
	 */
	private Offers(Parcel in) {
		this._ID = in.readInt();
		this._type = in.readString();
		this._subject = in.readString();
		this._teaser = in.readString();
		this._ribbonText = in.readString();
		this._body = in.readString();
		this._img = in.readString();
		this._CFAList = in.readArrayList(CallForAction.class.getClassLoader());
	}

	public void setID(int id) {
		this._ID = id;
	}

	public int getID() {
		return this._ID;
	}

	public void setSubject(String sub) {
		this._subject = sub;
	}

	public String getSubject() {
		return this._subject;
	}

	public void setBody(String body) {
		this._body = body;
	}

	public String getBody() {
		return this._body;
	}

	public void setType(String type) {
		this._type = type;
	}

	public String getType() {
		return this._type;
	}

	public void setTeaser(String teaser) {
		this._teaser = teaser;
	}

	public String getTeaser() {
		return this._teaser;
	}

	public void setRibbonText(String ribbon) {
		this._ribbonText = ribbon;
	}

	public String getRibbonText() {
		return this._ribbonText;
	}

	public void setImage(String name) {
		this._img = name;
	}

	public String getImage() {
		return this._img;
	}

	public void setCFAList(ArrayList<CallForAction> cfaList) {
		this._CFAList = cfaList;
	}

	public ArrayList<CallForAction> getCFAList() {
		return this._CFAList;
	}

	public int getCFACount() {
		return this._CFAList.size();
	}

	/**
	 * With two actions, index 1 returns the stored one, and index 2 or higher returns a new
	 * TYPE_INVALID action with empty label and details.
	 */
	public CallForAction getCFAatIndex(int index) {
		if (index < this.getCFACount()) {
			return this._CFAList.get(index);
		} else {
			return new CallForAction();
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this._ID);
		dest.writeString(_type);
		dest.writeString(this._subject);
		dest.writeString(this._teaser);
		dest.writeString(this._ribbonText);
		dest.writeString(_body);
		dest.writeString(this._img);
		dest.writeList(this._CFAList);
	}
	
	public static final Parcelable.Creator<Offers> CREATOR = new Creator<Offers>() {

		@Override
		public Offers createFromParcel(Parcel source) {
			return new Offers(source);
		}
		
		@Override
		public Offers[] newArray(int size) {
			return new Offers [size];
		}
	};
}
