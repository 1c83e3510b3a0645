/*
 * Holds a tooltip's subject, body, teaser and an array of image names, and parcels them in that
 * order. The private Parcel constructor reuses the three-string constructor and then restores the
 * image array.
 */
package entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Tooltips implements Parcelable {
	private String _subject = "", _body = "", _teaser = "";
	private String[] _imgs = {};

	public Tooltips(String sub, String body, String teaser) {
		this._subject = sub;
		this._body = body;
		this._teaser = teaser;
		this._imgs = new String[] {};
	}
	
	public Tooltips(String sub, String body, String teaser, String[] imgNames) {
		this._subject = sub;
		this._body = body;
		this._teaser = teaser;
		this._imgs = imgNames;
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
	
	public void setTeaser(String teaser) {
		this._teaser = teaser;
	}

	public String getTeaser() {
		return this._teaser;
	}
	
	public void setImgNames(String[] names) {
		this._imgs = names;
	}

	public String[] getImgNames() {
		return this._imgs;
	}

	/**
	 * Has no bounds check, and the array never grows, so a tooltip built without images cannot
	 * take any names here.
	 */
	public void setImage(String imgName, int index) {
		this._imgs[index] = imgName;
	}

	/**
	 * An out-of-range index, for example 3 on a two-name array or -1, returns "".
	 */
	public String getImg(int index) {
		String name = "";
		if(0 <= index && index < this._imgs.length)
			name = this._imgs[index];
		return name;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this._subject);
		dest.writeString(this._body);
		dest.writeString(this._teaser);
		dest.writeStringArray(this._imgs);
	}

	public static final Parcelable.Creator<Tooltips> CREATOR = new Parcelable.Creator<Tooltips>() {
		public Tooltips createFromParcel(Parcel in) {
			return new Tooltips(in);
		}

		public Tooltips[] newArray(int size) {
			return new Tooltips[size];
		}
	};

	/**
	 * Java evaluates the this(...) arguments left to right, so the reads come in the order
	 * subject, body, teaser, matching writeToParcel. A null array read back is replaced by an
	 * empty one.
	 */
	private Tooltips(Parcel in) {
		this(in.readString(), in.readString(), in.readString());
		String[] names = in.createStringArray();
		setImgNames(names != null ? names : new String[] {});
	}
}
