/*
 * Models one chat message with numeric sender and receiver ids, a type code, text, a timestamp
 * string, a read flag, a delivery status and a city. The shorter constructors chain to the full
 * one and default to unread, pending and an empty city. The getters turn the sender code and
 * delivery status into display text.
 */
package entity;

import android.content.Context;

public class ChatMessages {
	/**
	 * Negative ids mark staff roles and 1 marks the user; getSenderName maps any other id to
	 * "Unknown".
	 */
	public static final int SENDER_SERVICE_ADVISOR = -2;
	public static final int SENDER_CEO = -1;
	public static final int SENDER_USER = 1;
	
	/**
	 * The delivery status decides what getDate shows.
	 */
	public static final int DELIVERY_FAILED = -1;
	public static final int DELIVERY_SUCCESS = 1;
	public static final int DELIVERY_PENDING = 0;
	
	private int _uid;
	private boolean _read = false;
	private int _sender = 0;
	private int _receiver = 0;
	private int _type = -1;
	private String _msg = "";
	private String _date = "";
	private int _deliveryStatus;
	private String _city = "";

	public ChatMessages(int uid, int sender, int receiver, int type, String msg,
			String date, boolean isRead, int deliveryStatus, String city) {
		this._uid = uid;
		this._sender = sender;
		this._receiver = receiver;
		this._type = type;
		this._msg = msg;
		this._date = date;
		this._read = isRead;
		this._deliveryStatus = deliveryStatus;
		this._city = city;
	}
	
	public ChatMessages(int uid, int sender, int receiver, int type, String msg,
			String date, boolean isRead, int deliveryStatus) {
		this(uid, sender, receiver, type, msg, date, isRead, deliveryStatus, "");
	}

	public ChatMessages(int uid, int sender, int receiver, int type, String msg,
			String date) {
		this(uid, sender, receiver, type, msg, date, false, DELIVERY_PENDING);
	}

	public void setUid(int uid) {
		this._uid = uid;
	}

	public int getUid() {
		return this._uid;
	}

	public int getSenderId() {
		return this._sender;
	}

	public int getReceiverId() {
		return this._receiver;
	}

	public int getMessageType() {
		return this._type;
	}

	public String getCity() {
		return this._city;
	}
	
	public void setCity(String cityName) {
		this._city = cityName;
	}
	
	public void setReadFlag(boolean read) {
		this._read = read;
	}
	
	public boolean isRead() {
		return this._read;
	}

	public String getMessage() {
		return this._msg;
	}

	public void markAsRead(final Context ctxt) {
	}

	public String getSenderName() {
		String name;

		switch (this.getSenderId()) {
		case ChatMessages.SENDER_SERVICE_ADVISOR:
			name = "Service\nAdvisor";
			break;

		case ChatMessages.SENDER_USER:
			name = "You";
			break;

		case ChatMessages.SENDER_CEO:
			name = "Wonder Cars CEO";
			break;

		default:
			name = "Unknown";
			break;

		}

		return name;
	}

	public void setDate(String date) {
		this._date = date;
	}

	/**
	 * Shows the timestamp only after delivery: a failed message reads "Failed!", and a pending
	 * message or any other status code reads "Pending". A message built with the six-argument
	 * constructor therefore shows "Pending" until setDeliveryStatus(DELIVERY_SUCCESS) is called.
	 */
	public String getDate() {
		String result = "Pending";

		if (this._deliveryStatus == DELIVERY_SUCCESS) {
			result = this._date;
		} else if(this._deliveryStatus == DELIVERY_FAILED) {
			result = "Failed!";
		}

		return result;
	}

	public void setDeliveryStatus(int deliveryStatus) {
		this._deliveryStatus = deliveryStatus;
	}

	public int getDeliveryStatus() {
		return this._deliveryStatus;
	}
}
