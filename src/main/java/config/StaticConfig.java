/*
 * Process-wide settings and mutable state, held in public static fields that activities, fragments
 * and data sources read and write. The login fields carry the number and one-time password between
 * login steps, and the car fields are refilled by CarDetailsDatasource.getCarList. The hotline
 * lists hold department numbers. Fixed tables map locator keys to search labels and tab positions
 * to titles and icons.
 */
package config;

import com.valtevex.wondercar.R;

import entity.MyCar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * The app's settings and the state its screens and services share.
 */
public class StaticConfig {

	/** Project number the push host registers this app under. */
	public static final String SENDER_ID = "104729361850";
	public static String REG_ID_GCM = "";

	/** The key the app's server expects with every api call. */
	private static final String CMS_API_KEY = "wc-android-2f8e41";

	/**
	 * Returns the key as an "api_key=" query-string pair, ready to append to a request URL.
	 */
	public static String getCMSPass() {
		return "api_key=" + CMS_API_KEY;
	}

	public static String FIELD_LOGIN_NUMBER = "";
	public static String FIELD_LOGIN_OTP = "";
	public static String FIELD_REF_CODE = "";
	/**
	 * Held as a long because a 10-digit mobile number can exceed the int maximum of 2147483647.
	 */
	public static long LOGGED_PHONE_NUMBER = 0;
	public static boolean OTP_PROGRESS_BAR_RUNNING = false;

	/**
	 * Replaced by getCarList with the first stored car, or with an empty MyCar when the table is
	 * empty, so it is not null after a reload.
	 */
	public static MyCar myCar = new MyCar();
	public static ArrayList<MyCar> myCarList = new ArrayList<MyCar>();
	public static int TOTAL_NUMBER_OF_CARS = 0;

	public static ArrayList<ArrayList<ConfigInfo.Hotline.GroupEntity>> masterHotlineSelector = new ArrayList<ArrayList<ConfigInfo.Hotline.GroupEntity>>();
	public static ArrayList<ConfigInfo.Hotline.GroupEntity> SERVICE_HOTLINE_SELECTOR = new ArrayList<ConfigInfo.Hotline.GroupEntity>();
	public static ArrayList<ConfigInfo.Hotline.GroupEntity> INSURANCE_HOTLINE_SELECTOR = new ArrayList<ConfigInfo.Hotline.GroupEntity>();

	/**
	 * These keys index LOCATOR_OPTIONS, and MainActivity.onSendResult compares a picked key
	 * against them.
	 */
	public static final int LOCATE_SERVICE_STATION = 1, LOCATE_PETROL_PUMP = 2, LOCATE_POLICE_STATION = 3;
	public static final HashMap<Integer, String> LOCATOR_OPTIONS = new HashMap<Integer, String>();
	static {
		LOCATOR_OPTIONS.put(LOCATE_SERVICE_STATION, "Service Station");
		LOCATOR_OPTIONS.put(LOCATE_PETROL_PUMP, "Petrol Pump");
		LOCATOR_OPTIONS.put(LOCATE_POLICE_STATION, "Police Station");
	}

	/** The locator labels in key order. */
	public static String[] getLocatorList() {
		// The TreeMap sorts by key, so the labels come out as service station, petrol pump, police
		// station, whatever order the HashMap iterates in; position i therefore holds key i+1.
		return new TreeMap<Integer, String>(LOCATOR_OPTIONS).values().toArray(new String[0]);
	}

	public static String[] LOCS_SERVICE_STATIONS = { "Wonder Cars Andheri", "Wonder Cars Thane", "Wonder Cars Pune" };
	public static String[] LOCS_CHAT_CEO = { "Mumbai", "Thane", "Pune" };
	public static String[] LOCS_CHAT_ADVISOR = { "Mumbai", "Thane", "Pune" };
	public static String[] ENQUIRY_TYPE_LIST = { "New Car", "Used Car", "Insurance", "Accessories", "Driving School" };
	public static String[] LOCS_ENQUIRY = { "Mumbai", "Thane", "Pune" };

	/**
	 * Array order is the tab-bar order, and getTabInfoAtPosition indexes it directly, so valid
	 * positions run from 0 to 4 and any other position throws ArrayIndexOutOfBoundsException.
	 */
	private static final ConfigInfo.Tab[] TABS = {
			new ConfigInfo.Tab("My Car", R.drawable.mycar),
			new ConfigInfo.Tab("Services", R.drawable.services),
			new ConfigInfo.Tab("Offers", R.drawable.offers),
			new ConfigInfo.Tab("Messages", R.drawable.messages),
			new ConfigInfo.Tab("You", R.drawable.you) };

	public static int getTabCount() {
		return TABS.length;
	}

	public static ConfigInfo.Tab getTabInfoAtPosition(int position) {
		return TABS[position];
	}
}
