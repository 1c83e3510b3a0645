/*
 * One inbox message rebuilt from the messages file, holding its id, subject, text, date, read
 * flag, cfa type and details, and image name; only the image name has a getter.
 */
package entity;

/**
 * One inbox message, as kept in the messages file.
 */
public class Messages {
	private int _id;
	private String _subject, _text, _date, _cfaDetails, _img;
	private boolean _read;
	private int _cfaType;

	public Messages(int id, String subject, String text, String date, boolean read,
			int cfaType, String cfaDetails, String imgName) {
		this._id = id;
		this._subject = subject;
		this._text = text;
		this._date = date;
		this._read = read;
		this._cfaType = cfaType;
		this._cfaDetails = cfaDetails;
		this._img = imgName;
	}

	public String getImage() {
		return this._img;
	}
}
