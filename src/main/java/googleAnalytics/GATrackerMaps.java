/*
 * Builds the parameter maps that the Google Analytics Android SDK's MapBuilder produces for
 * app-view and event hits, to be handed to a tracker elsewhere. The private string constants
 * supply the action, category and screen-name text, and two private builders combine them: getView
 * makes an app-view hit, and getEvent makes an event hit from a category, action, label and
 * optional value. Both builders put the screen name under the "&cd" key. The public static maps
 * are built once when the class loads and are shared by every caller, so they should be treated as
 * read-only. The public static methods build a fresh map on each call for labels known only at run
 * time.
 */
package googleAnalytics;

import com.google.analytics.tracking.android.MapBuilder;

import config.ConfigInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so callers use the fields and methods through the class name and never
 * need an instance.
 */
public class GATrackerMaps {
	
    /**
     * Action strings are sent verbatim as the event action, so editing one starts a new action
     * value in reports, separate from hits already recorded under the old text.
     */
    private final static String ACTION_VISIT = "Visit Weblink";
    private final static String ACTION_RAF = "Refer a Friend";
    private final static String ACTION_SUBMIT = "Submit";
    private final static String ACTION_SET_DATE = "Set Date";
    private final static String ACTION_CLICK = "Click";
    private final static String ACTION_SEND = "Send Messsage";
    private final static String ACTION_CHOOSE = "Choose";
    private final static String ACTION_ENQURY_SEND = "Send Enquiry";
    private final static String ACTION_CALL = "Call";
    private final static String ACTION_VIEW_DOCUMENT = "View Document";
    private final static String ACTION_VIEW_REMINDER = "View Reminder";
    private final static String ACTION_NOTIFY = "Notification Created";
    private final static String ACTION_API_RESPONSE = "API Response";
    private final static String ACTION_VIEW_NOTIFICATION = "View Notification";

    /**
     * Category strings are sent verbatim as the event category; several events share one category
     * and differ only by action or label.
     */
    private final static String CATEGORY_LOCATOR = "Locator Options";
    private final static String CATEGORY_REMINDER = "Reminders";
    private final static String CATEGORY_OFFERS = "Offer Events";
    private final static String CATEGORY_MESSAGES = "Message Events";
    private final static String CATEGORY_DATES = "Important Dates";
    private final static String CATEGORY_DIALOG = "Dialog";
    private final static String CATEGORY_HOTLINES = "Hotline Buttons";
    private final static String CATEGORY_SERVICE = "Service Buttons";
    private final static String CATEGORY_MYCAR = "My Car Buttons";
    private final static String CATEGORY_MYCAR_DOCUMENTS = "My Car Documents";
    private final static String CATEGORY_ACCIDENT = "Accident Buttons";
    private final static String CATEGORY_LAUNCHER = "Launcher Buttons";
    private final static String CATEGORY_MENU = "Menu Buttons";
    private final static String CATEGORY_NOTIFICATION = "Notification Tapped";
    private final static String CATEGORY_BACKGROUND = "Background Service";
    private final static String CATEGORY_LOGIN = "Login";


    /**
     * Screen names are slash-separated paths sent under "&cd"; getView uses them for screen hits
     * and getEvent attaches them to events so an event can be tied to its screen.
     */
    private final static String SCREEN_MYCAR = "My-Car";
    private final static String SCREEN_MYCAR_REPORT = "My-Car/Report";
    private final static String SCREEN_MYCAR_SEARCHING = "My-Car/Searching";
    private final static String SCREEN_MYCAR_DOCS_INSURANCE = "My-Car/Documents/Insurance";
    private final static String SCREEN_MYCAR_DOCS_PUC = "My-Car/Documents/PUC";
    private final static String SCREEN_MYCAR_SERVICE_HISTORY = "My-Car/Service-History";

    private final static String SCREEN_INBOX = "Messages";
    private final static String SCREEN_INBOX_DETAIL = "Messages/Detail";
    private final static String SCREEN_CEO_CHAT = "Messages/CEO-Chat";
    private final static String SCREEN_LIVE_QUOTE = "Messages/Live-Quote";
    private final static String SCREEN_MESSAGES_HOME = "Messages/Home";

    private final static String SCREEN_SERVICE = "Service";
    private final static String SCREEN_HOTLINES = "Hotlines";
    private final static String SCREEN_PAYMENT = "PayNow";

    private final static String SCREEN_ACCIDENT_HOME = "Accident/Home";
    private final static String SCREEN_ACCIDENT_CRITICAL1 = "Accident/Critical/1";
    private final static String SCREEN_ACCIDENT_CRITICAL2 = "Accident/Critical/2";
    private final static String SCREEN_ACCIDENT_CRITICAL3 = "Accident/Critical/3";
    private final static String SCREEN_ACCIDENT_NONCRITICAL = "Accident/Non-Critical";

    private final static String SCREEN_OFFERS = "Offers";
    private final static String SCREEN_OFFERS_DETAIL = "Offers/Detail";
    
    private final static String SCREEN_TOOLTIPS = "Tooltips";
    private final static String SCREEN_TOOLTIPS_DETAIL = "Tooltips/Detail";

    private final static String SCREEN_ABOUT = "About";
    private final static String SCREEN_LOGIN = "Login";
    private final static String SCREEN_LOGIN_EDIT = "Login/EditData";
    private final static String SCREEN_HOME = "Home";
    private final static String SCREEN_REWARD = "Reward";
    private final static String SCREEN_ENQUIRY = "Enquiry";
    private final static String SCREEN_CONTACT_US = "Contact-us";
    private final static String SCREEN_PAYMENT_HISTORY = "Payment-History";
    private final static String SCREEN_CAR_ADD = "car-add";
    
    /**
     * Maps hotline config names to the labels reported for hotline calls; getHotlineCallEvent and
     * three event fields below read it. The static block must stay above those fields, because
     * static initializers run in source order and the field would otherwise still be null when
     * they call get.
     */
    private final static Map<String, String> HOTLINE_LABELS_MAP;
    static {
    	// An anonymous HashMap subclass whose instance initializer fills the entries; a key not
    	// present makes get return null, which getHotlineCallEvent relies on to fall back to the
    	// config label.
    	Map<String, String> map = new HashMap<String, String>(){
			// HashMap is Serializable, so the anonymous subclass declares its own
			// serialVersionUID.
			private static final long serialVersionUID = 1L;
		{
			put("hotline_accessories", "Accessories");
			put("hotline_car_finance", "Car Finance");
			put("hotline_customer_care", "Customer Care");
			put("hotline_driving_school", "Driving School");
			put("hotline_extended_warranty", "Extended Warranty");
			put("hotline_mos", "MOS");
			put("hotline_new_car", "New Car");
			put("onroad_assistance", "On-Road Assistance");
			put("hotline_renew_insurance", "Insurance");
			put("hotline_renew_puc", "PUC");
			put("hotline_service", "Service Booking");
			put("hotline_towing", "Acme Motors Towing");
			put("hotline_used_car", "Used Car Sales");
		}};
		HOTLINE_LABELS_MAP = map;
    }
	
    /**
     * Each view map is built once during class loading by getView, so the same object is returned
     * on every access.
     */
    public final static Map<String, String> VIEW_MYCAR = getView(SCREEN_MYCAR);
    public final static Map<String, String> VIEW_MYCAR_REPORT = getView(SCREEN_MYCAR_REPORT);
    public final static Map<String, String> VIEW_MYCAR_SEARCHING = getView(SCREEN_MYCAR_SEARCHING);
    public final static Map<String, String> VIEW_MYCAR_DOCS_INSURANCE = getView(SCREEN_MYCAR_DOCS_INSURANCE);
    public final static Map<String, String> VIEW_MYCAR_DOCS_PUC = getView(SCREEN_MYCAR_DOCS_PUC);
    public final static Map<String, String> VIEW_MYCAR_SERVICE_HISTORY = getView(SCREEN_MYCAR_SERVICE_HISTORY);
    public final static Map<String, String> VIEW_INBOX = getView(SCREEN_INBOX);
    public final static Map<String, String> VIEW_INBOX_DETAIL = getView(SCREEN_INBOX_DETAIL);
    public final static Map<String, String> VIEW_CEO_CHAT = getView(SCREEN_CEO_CHAT);
    public final static Map<String, String> VIEW_LIVE_QUOTE = getView(SCREEN_LIVE_QUOTE);
    public final static Map<String, String> VIEW_MESSAGES_HOME = getView(SCREEN_MESSAGES_HOME);
    public final static Map<String, String> VIEW_SERVICE = getView(SCREEN_SERVICE);
    public final static Map<String, String> VIEW_HOTLINES = getView(SCREEN_HOTLINES);
    public final static Map<String, String> VIEW_PAYMENT = getView(SCREEN_PAYMENT);
    public final static Map<String, String> VIEW_ACCIDENT_HOME = getView(SCREEN_ACCIDENT_HOME);
    public final static Map<String, String> VIEW_ACCIDENT_CRITICAL1 = getView(SCREEN_ACCIDENT_CRITICAL1);
    public final static Map<String, String> VIEW_ACCIDENT_CRITICAL2 = getView(SCREEN_ACCIDENT_CRITICAL2);
    public final static Map<String, String> VIEW_ACCIDENT_CRITICAL3 = getView(SCREEN_ACCIDENT_CRITICAL3);
    public final static Map<String, String> VIEW_ACCIDENT_NONCRITICAL = getView(SCREEN_ACCIDENT_NONCRITICAL);
    public final static Map<String, String> VIEW_OFFERS = getView(SCREEN_OFFERS);
    public final static Map<String, String> VIEW_OFFERS_DETAIL = getView(SCREEN_OFFERS_DETAIL);
    public final static Map<String, String> VIEW_TOOLTIPS = getView(SCREEN_TOOLTIPS);
    public final static Map<String, String> VIEW_TOOLTIPS_DETAIL = getView(SCREEN_TOOLTIPS_DETAIL);
    public final static Map<String, String> VIEW_ABOUT = getView(SCREEN_ABOUT);
    public final static Map<String, String> VIEW_LOGIN = getView(SCREEN_LOGIN);
    public final static Map<String, String> VIEW_LOGIN_EDIT = getView(SCREEN_LOGIN_EDIT);
    public final static Map<String, String> VIEW_HOME = getView(SCREEN_HOME);
    public final static Map<String, String> VIEW_REWARD = getView(SCREEN_REWARD);
    public final static Map<String, String> VIEW_ENQUIRY = getView(SCREEN_ENQUIRY);
    public final static Map<String, String> VIEW_CONTACT_US = getView(SCREEN_CONTACT_US);
    public final static Map<String, String> VIEW_PAYMENT_HISTORY = getView(SCREEN_PAYMENT_HISTORY);
    public final static Map<String, String> VIEW_CAR_ADD = getView(SCREEN_CAR_ADD);
    
    /**
     * Built by getEvent with no screen, category, action or label text, so despite its name this
     * is an event hit, not an app view.
     */
    public final static Map<String, String> VIEW = getEvent("", "", "", "");

    /**
     * My-Car events share screen "My-Car" and differ by category, action and label.
     */
    public final static Map<String, String> EVENT_EDIT_DATA = getEvent(SCREEN_MYCAR, CATEGORY_MYCAR,
    		ACTION_CLICK, "Edit Data");
    
    public final static Map<String, String> EVENT_EDIT_MOBILE_NUMBER = getEvent(SCREEN_MYCAR,
    		CATEGORY_MYCAR, ACTION_CLICK, "Edit Mobile Number");
    
    public final static Map<String, String> EVENT_CAR_VIEW_HISTORY = getEvent(SCREEN_MYCAR,
    		CATEGORY_MYCAR, ACTION_CLICK, "View Service History");
    
    public final static Map<String, String> EVENT_CAR_CLICK_PIC = getEvent(SCREEN_MYCAR,
    		CATEGORY_MYCAR, ACTION_CLICK, "Snap Car Photo");
    
    public final static Map<String, String> EVENT_CAR_SET_PIC = getEvent(SCREEN_MYCAR,
    		CATEGORY_MYCAR, ACTION_CLICK, "Set Car Photo");
    
    public final static Map<String, String> EVENT_CAR_SET_PIC_FROM_GALLERY = getEvent(SCREEN_MYCAR,
    		CATEGORY_MYCAR, ACTION_CLICK, "Set Car Photo Gallery");
    
    /**
     * These use the "Important Dates" category while still carrying the "My-Car" screen name.
     */
    public final static Map<String, String> EVENT_CAR_NEXT_SERVICE = getEvent(SCREEN_MYCAR,
    		CATEGORY_DATES, ACTION_CLICK, "Next Service");
    
    public final static Map<String, String> EVENT_CAR_INSURANCE = getEvent(SCREEN_MYCAR,
    		CATEGORY_DATES, ACTION_CLICK, "Insurance");

    public final static Map<String, String> EVENT_CAR_PUC = getEvent(SCREEN_MYCAR,
    		CATEGORY_DATES, ACTION_CLICK, "PUC");

    public final static Map<String, String> EVENT_CAR_INSURANCE_VIEW_DOC = getEvent(SCREEN_MYCAR,
    		CATEGORY_DATES, ACTION_CLICK, "Open Insurance Document Screen");

    public final static Map<String, String> EVENT_CAR_PUC_VIEW_DOC = getEvent(SCREEN_MYCAR,
    		CATEGORY_DATES, ACTION_CLICK, "Open PUC Document Screen");
    
    /**
     * Same label as EVENT_CAR_INSURANCE, but with the "Set Date" action instead of "Click", so
     * reports tell a tap from a date change by action alone.
     */
    public final static Map<String, String> EVENT_CAR_SET_DATE_INSURANCE = getEvent(SCREEN_MYCAR,
    		CATEGORY_DATES, ACTION_SET_DATE, "Insurance");
    
    public final static Map<String, String> EVENT_CAR_SET_DATE_PUC = getEvent(SCREEN_MYCAR,
    		CATEGORY_DATES, ACTION_SET_DATE, "PUC");

    
    /**
     * Create and edit submissions share screen, category and action; only the label tells them
     * apart.
     */
    public final static Map<String, String> EVENT_REPORT_PROBLEM_SUBMIT = getEvent(SCREEN_MYCAR_REPORT,
    		CATEGORY_MYCAR, ACTION_SUBMIT, "Car Data Report - Create");
    
    public final static Map<String, String> EVENT_EDIT_DATA_SUBMIT = getEvent(SCREEN_MYCAR_REPORT,
    		CATEGORY_MYCAR, ACTION_SUBMIT, "Car Data Report - Edit");


    
    /**
     * Category, action and label match EVENT_CAR_INSURANCE; only the screen name under "&cd"
     * ("My-Car/Documents/Insurance" versus "My-Car") separates the two.
     */
    public final static Map<String, String> EVENT_CAR_DOCS_EDIT_DATE_INSURANCE = getEvent(SCREEN_MYCAR_DOCS_INSURANCE,
    		CATEGORY_DATES, ACTION_CLICK, "Insurance");
    
    public final static Map<String, String> EVENT_CAR_DOCS_EDIT_DATE_PUC = getEvent(SCREEN_MYCAR_DOCS_PUC,
    		CATEGORY_DATES, ACTION_CLICK, "PUC");
    
 
    
    public final static Map<String, String> EVENT_CAR_DOCS_INSURANCE_VIEW_DOC = getEvent(SCREEN_MYCAR_DOCS_INSURANCE,
    		CATEGORY_MYCAR_DOCUMENTS, ACTION_VIEW_DOCUMENT, "View Insurance Document");
    
    public final static Map<String, String> EVENT_CAR_DOCS_PUC_VIEW_DOC = getEvent(SCREEN_MYCAR_DOCS_PUC,
    		CATEGORY_MYCAR_DOCUMENTS, ACTION_VIEW_DOCUMENT, "View PUC Document");
    
    /**
     * Calls placed from the document screens are filed under "Hotline Buttons" with the "Call"
     * action, the same category and action getHotlineCallEvent uses.
     */
    public final static Map<String, String> EVENT_CAR_INSURANCE_CALL = getEvent(SCREEN_MYCAR_DOCS_INSURANCE,
    		CATEGORY_HOTLINES, ACTION_CALL, "Insurance");
    
    public final static Map<String, String> EVENT_CAR_PUC_CALL = getEvent(SCREEN_MYCAR_DOCS_PUC,
    		CATEGORY_HOTLINES, ACTION_CALL, "PUC");

    
    
    /**
     * Message events from the inbox detail, messages home, CEO chat and live-quote screens all
     * share the "Message Events" category.
     */
    public final static Map<String, String> EVENT_DELETE_MESSAGE = getEvent(SCREEN_INBOX_DETAIL,
    		CATEGORY_MESSAGES, ACTION_CLICK, "Delete Message");
    
    public final static Map<String, String> EVENT_MSGHOME_OPEN_CEO_CHAT = getEvent(SCREEN_MESSAGES_HOME,
    		CATEGORY_MESSAGES, ACTION_CLICK, "Open CEO Chat");
    
    public final static Map<String, String> EVENT_MSGHOME_OPEN_LIVE_QUOTE = getEvent(SCREEN_MESSAGES_HOME,
    		CATEGORY_MESSAGES, ACTION_CLICK, "Open Live Quote");
    
    public final static Map<String, String> EVENT_MSGHOME_OPEN_INBOX = getEvent(SCREEN_MESSAGES_HOME,
    		CATEGORY_MESSAGES, ACTION_CLICK, "Open Inbox");
    
    public final static Map<String, String> EVENT_CEO_CHAT_SEND = getEvent(SCREEN_CEO_CHAT,
    		CATEGORY_MESSAGES, ACTION_SEND, "Feedback to CEO");

    public final static Map<String, String> EVENT_LIVE_QUOTE_SEND_TEXT = getEvent(SCREEN_LIVE_QUOTE,
    		CATEGORY_MESSAGES, ACTION_SEND, "Message to Service Advisor");
    
    public final static Map<String, String> EVENT_LIVE_QUOTE_CLICK_SNAP = getEvent(SCREEN_LIVE_QUOTE,
    		CATEGORY_MESSAGES, ACTION_CLICK, "Car Damage Photo");

    public final static Map<String, String> EVENT_LIVE_QUOTE_SEND_SNAP = getEvent(SCREEN_LIVE_QUOTE,
    		CATEGORY_MESSAGES, ACTION_SEND, "Photo to Service Advisor");

    
    /**
     * The in-app booking is a Submit in "Service Buttons", while booking by phone below is a Call
     * in "Hotline Buttons".
     */
    public final static Map<String, String> EVENT_SERVICE_BOOK_INAPP = getEvent(SCREEN_SERVICE,
    		CATEGORY_SERVICE, ACTION_SUBMIT, "In-App Book Service");
    
    /**
     * The label comes from HOTLINE_LABELS_MAP ("Service Booking"), so a call from the service
     * screen is reported with the same label getHotlineCallEvent gives the hotline named
     * "hotline_service".
     */
    public final static Map<String, String> EVENT_SERVICE_BOOK_BY_CALL = getEvent(SCREEN_SERVICE,
    		CATEGORY_HOTLINES, ACTION_CALL, HOTLINE_LABELS_MAP.get("hotline_service"));    
    
    public final static Map<String, String> EVENT_SERVICE_ALREADY_SERVICED = getEvent(SCREEN_SERVICE,
    		CATEGORY_SERVICE, ACTION_CLICK, "Already Serviced");
    
    public final static Map<String, String> EVENT_SERVICE_SET_DATE_SERVICE = getEvent(SCREEN_SERVICE,
    		CATEGORY_DATES, ACTION_SET_DATE, "Service Due");

    /**
     * Emergency contact events on the accident home screen use "Click" for setting or changing the
     * contact and "Call" for dialing it.
     */
    public final static Map<String, String> EVENT_ACCIDENT_SET_EMG_CONTACT = getEvent(SCREEN_ACCIDENT_HOME,
    		CATEGORY_ACCIDENT, ACTION_CLICK, "Set Emergency Contact");
    
    public final static Map<String, String> EVENT_ACCIDENT_CHANGE_EMG_CONTACT = getEvent(SCREEN_ACCIDENT_HOME,
    		CATEGORY_ACCIDENT, ACTION_CLICK, "Change Emergency Contact");    

    public final static Map<String, String> EVENT_ACCIDENT_CALL_EMG_CONTACT = getEvent(SCREEN_ACCIDENT_HOME,
    		CATEGORY_ACCIDENT, ACTION_CALL, "Emergency Contact");    


    /**
     * Events on "Accident/Critical/1" separate calling the police from locating a station by
     * action.
     */
    public final static Map<String, String> EVENT_ACCIDENT1_CALL_POLICE = getEvent(SCREEN_ACCIDENT_CRITICAL1,
    		CATEGORY_ACCIDENT, ACTION_CALL, "Police");
    
    public final static Map<String, String> EVENT_ACCIDENT1_LOCATE_POLICE = getEvent(SCREEN_ACCIDENT_CRITICAL1,
    		CATEGORY_ACCIDENT, ACTION_CLICK, "Locate Police");    

    
    /**
     * Label read from HOTLINE_LABELS_MAP ("On-Road Assistance"), keeping it in step with the
     * hotlines screen.
     */
    public final static Map<String, String> EVENT_ACCIDENT2_CALL_ONROAD_SERVICE = getEvent(SCREEN_ACCIDENT_CRITICAL2,
    		CATEGORY_ACCIDENT, ACTION_CALL, HOTLINE_LABELS_MAP.get("onroad_assistance"));
    
    /**
     * Label read from HOTLINE_LABELS_MAP under "hotline_towing", the same label the hotlines
     * screen reports for that entry.
     */
    public final static Map<String, String> EVENT_ACCIDENT2_CALL_TOWING = getEvent(SCREEN_ACCIDENT_CRITICAL2,
    		CATEGORY_ACCIDENT, ACTION_CALL, HOTLINE_LABELS_MAP.get("hotline_towing"));
    
    public final static Map<String, String> EVENT_ABOUT_VISIT_ACCESSBOX = getEvent(SCREEN_ABOUT,
    		CATEGORY_LAUNCHER, ACTION_VISIT, "Northwind Weblink");

    /**
     * The login and edit-data submissions share category, action and label; only the screen name
     * distinguishes them.
     */
    public final static Map<String, String> EVENT_LOGIN_SUBMIT_MOBILE = getEvent(SCREEN_LOGIN,
    		CATEGORY_LOGIN, ACTION_SUBMIT, "Submit Mobile Number");
    
    public final static Map<String, String> EVENT_LOGIN_EDIT_MOBILE = getEvent(SCREEN_LOGIN_EDIT,
    		CATEGORY_LOGIN, ACTION_SUBMIT, "Submit Mobile Number");
    
    /**
     * Home-screen launcher events all use "Launcher Buttons" with the "Click" action and differ
     * only by label.
     */
    public final static Map<String, String> EVENT_HOME_MORE_TIPS = getEvent(SCREEN_HOME,
    		CATEGORY_LAUNCHER, ACTION_CLICK, "Tooltips-More");
    
    public final static Map<String, String> EVENT_HOME_READ_FURTHER = getEvent(SCREEN_HOME,
    		CATEGORY_LAUNCHER, ACTION_CLICK, "Tooltips-Teaser");

    public final static Map<String, String> EVENT_HOME_BURGER_BUTTON = getEvent(SCREEN_HOME,
    		CATEGORY_LAUNCHER, ACTION_CLICK, "Burger Button");

    /**
     * Locator choices use the "Choose" action and differ only by label.
     */
    public final static Map<String, String> EVENT_HOME_LOCATE_SERVICE = getEvent(SCREEN_HOME,
    		CATEGORY_LOCATOR, ACTION_CHOOSE, "Service Station");

    public final static Map<String, String> EVENT_HOME_LOCATE_FUEL = getEvent(SCREEN_HOME,
    		CATEGORY_LOCATOR, ACTION_CHOOSE, "Petrol Pump");
    
    public final static Map<String, String> EVENT_HOME_LOCATE_POLICE = getEvent(SCREEN_HOME,
    		CATEGORY_LOCATOR, ACTION_CHOOSE, "Police Station");

    public final static Map<String, String> EVENT_HOME_UPDATE_APP = getEvent(SCREEN_HOME,
    		CATEGORY_LAUNCHER, ACTION_CLICK, "Update App");
    
    public final static Map<String, String> EVENT_HOME_UPDATE_NOT_NOW = getEvent(SCREEN_HOME,
    		CATEGORY_LAUNCHER, ACTION_CLICK, "Update - Not Now");
    
    public final static Map<String, String> EVENT_HOME_DEALERS_WEB_LINK = getEvent(SCREEN_HOME,
    		CATEGORY_LAUNCHER, ACTION_CLICK, "Dealers Link");

    
    /**
     * Sending an enquiry is filed under "Message Events" with its own "Send Enquiry" action.
     */
    public final static Map<String, String> EVENT_ENQUIRY_TEXT_SEND = getEvent(SCREEN_ENQUIRY,
    		CATEGORY_MESSAGES, ACTION_ENQURY_SEND, "Enquiry to Dealer");

    /**
     * The two enquiry dialog events share screen, category and action and differ only by label.
     */
    public final static Map<String, String> EVENT_ENQUIRY_ABOUT_DIALOG = getEvent(SCREEN_ENQUIRY,
    		CATEGORY_DIALOG, ACTION_CHOOSE, "Enquiry About Dialog");

    public final static Map<String, String> EVENT_ENQUIRY_LOCATION_DIALOG = getEvent(SCREEN_ENQUIRY,
    		CATEGORY_DIALOG, ACTION_CHOOSE, "Enquiry_Location_Dialog");

    
    /**
     * Add-car events are attached to screen "car-add" but share the "My Car Buttons" category with
     * the My-Car screen events.
     */
    public final static Map<String, String> EVENT_CAR_ADD_SUBMIT = getEvent(SCREEN_CAR_ADD,
    		CATEGORY_MYCAR, ACTION_CLICK, "Add Car Submit");
    
    public final static Map<String, String> EVENT_CAR_ADD_CANCEL = getEvent(SCREEN_CAR_ADD,
    		CATEGORY_MYCAR, ACTION_CLICK, "Add Car Cancel");
    
    
    /**
     * Deleting a car is a "My Car Buttons" click, while its confirmation dialog goes under the
     * "Dialog" category.
     */
    public final static Map<String, String> EVENT_MY_CAR_DELETE = getEvent(SCREEN_MYCAR,
    		CATEGORY_MYCAR, ACTION_CLICK, "Delete Car");
    
    public final static Map<String, String> EVENT_MY_CAR_DELETE_DIALOG = getEvent(SCREEN_MYCAR,
    		CATEGORY_DIALOG, ACTION_CLICK, "Delete Car Yes/No Dialog");

    public final static Map<String, String> EVENT_MY_CAR_ADD = getEvent(SCREEN_MYCAR,
    		CATEGORY_MYCAR, ACTION_CLICK, "Go to add car");
    
    /**
     * Same arguments as VIEW, so it holds the same parameters, but it is a separate map object.
     */
    public final static Map<String, String> EVENT = getEvent("", "", "", "");
    
    
    
    /**
     * createAppView marks the hit as a screen view, and "&cd" carries the screen name; a new map
     * is built on each call.
     */
    private static Map<String, String> getView(String screenName) {
    	return MapBuilder
    			.createAppView()
    			.set("&cd", screenName)
    			.build();
    }
    
    /**
     * Passes null as the value so the event carries no numeric value; the background builders pass
     * null as screenName to this overload.
     */
    private static Map<String, String> getEvent(String screenName, String category, String action, String label) {
    	return MapBuilder
    			.createEvent(category, action, label, null /* value */)
    			.set("&cd", screenName)
    			.build();
    }

    /**
     * Same as the overload above but attaches a numeric event value, boxed from long to Long for
     * createEvent.
     */
    private static Map<String, String> getEvent(String screenName, String category, String action, String label, long value) {
    	return MapBuilder
    			.createEvent(category, action, label, value)
    			.set("&cd", screenName)
    			.build();
    }
    
    /**
     * Reports a reminder opened in the inbox detail screen, using the caller's label.
     */
    public static Map<String, String> getReminderViewEvent(String label) {
    	return getEvent(SCREEN_INBOX_DETAIL, CATEGORY_REMINDER, ACTION_VIEW_REMINDER, label);
    }

    /**
     * Chooses the action from CFAType: 1 gives "Call", 2 gives "Visit Weblink", 3 gives "Refer a
     * Friend", and any other value leaves the action as "". Only a call changes the category:
     * CFAType 1 with isReminder true gives category "Reminders" and action "Call", while with
     * isReminder false it stays "Message Events".
     */
    public static Map<String, String> getInboxCFAEvent(int CFAType, String label, boolean isReminder) {
        String category = CATEGORY_MESSAGES;
        String action = "";
        switch (CFAType) {
        case 1: // call
            action = ACTION_CALL;
            // isReminder is read only in this branch; for web-link and refer-a-friend hits it has
            // no effect.
            if (isReminder)
            	category = CATEGORY_REMINDER;
            break;
        case 2: // web link
            action = ACTION_VISIT;
            break;
        case 3: // refer a friend
            action = ACTION_RAF;
            break;
        }
        // Every result carries the "Messages/Detail" screen name, whatever CFAType was.
        return getEvent(SCREEN_INBOX_DETAIL, category, action, label);
    }
    

    /**
     * The workshop name becomes the label, so each workshop shows up as its own label under the
     * "Choose" action.
     */
    public static Map<String, String> getServiceWorkshopChooseEvent(String workshopName) {
    	return getEvent(SCREEN_SERVICE, CATEGORY_SERVICE, ACTION_CHOOSE, workshopName);
    }
    
    /**
     * Looks up the label by the hotline's config name and falls back to the hotline's own label
     * when the name is not a key. For example, name "hotline_towing" yields "Acme Motors Towing",
     * while an unlisted name reports whatever getLabel returns. A null hotline throws
     * NullPointerException at getName.
     */
    public static Map<String, String> getHotlineCallEvent(ConfigInfo.Hotline hotline) {
    	String label = HOTLINE_LABELS_MAP.get(hotline.getName());
    	if (label == null)
    		label = hotline.getLabel();
    	return getEvent(SCREEN_HOTLINES, CATEGORY_HOTLINES, ACTION_CALL, label);    	
    }
    

    /**
     * Maps CFAType like getInboxCFAEvent (1 call, 2 web link, 3 refer a friend, anything else an
     * empty action), but the category is always "Offer Events" and the screen is "Offers/Detail".
     */
    public static Map<String, String> getOffersCFAEvent(int CFAType, String label) {
        String category = CATEGORY_OFFERS;
        String action = "";
        switch (CFAType) {
        case 1: // call
            action = ACTION_CALL;
            break;
        case 2: // web link
            action = ACTION_VISIT;
            break;
        case 3: // refer a friend
            action = ACTION_RAF;
            break;
        }
        return getEvent(SCREEN_OFFERS_DETAIL, category, action, label);
    }
    
    
    /**
     * isMenuItem true selects the "Launcher Buttons" category and false selects "Menu Buttons";
     * both use screen "Home", the "Click" action and the launcher's label.
     */
    public static Map<String, String> getLaunchButtonEvent(ConfigInfo.Launcher l, boolean isMenuItem) {
    	return isMenuItem ? 
    			getEvent(SCREEN_HOME, CATEGORY_LAUNCHER, ACTION_CLICK, l.getLabel()) : 
    			getEvent(SCREEN_HOME, CATEGORY_MENU, ACTION_CLICK, l.getLabel());
    }

    
    /**
     * Background hits are built with a null screen name; this one uses the value overload so the
     * caller's number is sent as the event value.
     */
    public static Map<String, String> getBackgroundNotifyEvent(String label, long value) {
    	return getEvent(null, CATEGORY_BACKGROUND, ACTION_NOTIFY, label, value);
    }

    /**
     * Reports an API response from background work under "Background Service", with the label and
     * no value.
     */
    public static Map<String, String> getBackgroundAPIEvent(String label) {
    	return getEvent(null, CATEGORY_BACKGROUND, ACTION_API_RESPONSE, label);
    }    

    /**
     * Uses the "Reminders" category with the "Notification Created" action, so created reminder
     * notifications are grouped with the reminder events.
     */
    public static Map<String, String> getBackgroundReminderEvent(String label) {
    	return getEvent(null, CATEGORY_REMINDER, ACTION_NOTIFY, label);
    }

    /**
     * Unlike the background builders, a tapped notification is attached to the "Home" screen.
     */
    public static Map<String, String> getNotificationViewEvent(String label) {
    	return getEvent(SCREEN_HOME, CATEGORY_NOTIFICATION, ACTION_VIEW_NOTIFICATION, label);
    }
    
}
