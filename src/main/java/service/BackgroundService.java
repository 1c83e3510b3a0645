/*
 * Runs as a sticky Android service whose single worker thread polls a backend on a configurable
 * delay, stores the results in local databases and files, and raises notifications or local
 * broadcasts. Each round, if a phone number is stored, the thread may post service and insurance
 * reminders. It refreshes car data on a twice-a-day schedule or when a preference flag asks for
 * it, then reads the user's changeset counters and sends them to the app-data endpoint so the
 * server returns only newer payments, messages, tooltips, chat and offers. Queued outgoing chat
 * messages are sent before incoming chat is stored. The static observer setters let open screens
 * receive broadcasts, which replace the chat notification and add to the inbox one. onStartCommand
 * starts the thread once and can wake it early to apply a new delay, and onDestroy stops it.
 */
package service;

import activity.MainActivity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.valtevex.wondercar.R;

import config.StaticConfig;

import db.CarDetailsDatasource;
import db.ChatDataSource;
import db.HotlinesDataSource;
import db.ServiceHistoryDataSource;
import db.UserDetailsDataSource;

import entity.ChatMessages;
import entity.Messages;
import entity.MyCar;
import entity.Offers;

import fragment.ChatAdvisorFragment;
import fragment.OffersListFragment;
import fragment.PaymentHistoryFragment;

import googleAnalytics.GATrackerMaps;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

import myJsonData.MessagesData;
import myJsonData.MyJSONData;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.MyIO;
import utils.Preference;
import utils.Utils;

public class BackgroundService extends Service {

	/**
	 * Intent extra read by onStartCommand. Only an intent that carries this key wakes a sleeping
	 * worker early.
	 */
	public static final String INTENT_EXTRA_NEW_DELAY_KEY = "new_delay";
	public static final String INTENT_FILTER_CHAT_UPDATE_ACTION = "com.valtevex.actions.chatMessageUpdate";
	public static final String INTENT_FILTER_REWARD_HISTORY_UPDATE_ACTION = "com.valtevex.actions.rewardHistoryUpdate";
	public static final String INTENT_FILTER_PAYMENT_HISTORY_UPDATE_ACTION = "com.valtevex.actions.paymentHistoryUpdate";

	public static final String INTENT_FILTER_INBOX_MESSAGE_UPDATE_ACTION = "com.valtevex.inboxMessageUpdate";

	private static final String TAG = "UpdaterService";

	/**
	 * Sleep lengths in milliseconds between polling rounds: 300000 (5 min), 30000, 10000 and
	 * 1800000 (30 min).
	 */
	public static final int DELAY_DEFAULT = 5 * 60 * 1000;
	public static final int DELAY_MEDIUM = 30 * 1000;
	public static final int DELAY_EXPRESS = 10 * 1000;
	public static final int DELAY_LONG = 30 * 60 * 1000;

	/**
	 * Static, so it survives a sticky restart with a null intent. An intent without the extra
	 * resets it to the 5-minute default.
	 */
	private static int DELAY = DELAY_DEFAULT;

	/**
	 * These flags are written by the main thread in onStartCommand and onDestroy and read by the
	 * worker, which is why they are volatile. runFlag ends the loop, threadIsSleeping says whether
	 * an interrupt would hit the sleep, and internalInterrupt tells the worker's catch block
	 * whether the interrupt means "new delay" or "stop".
	 */
	private volatile boolean runFlag = false;
	private volatile boolean threadIsSleeping = false;
	private volatile boolean internalInterrupt = false;

	private Updater udtr;
	private Context ctxt;
	private NotificationManager notifyManager;
	private SimpleDateFormat sdf, sdf2;
	/**
	 * Loaded from the user-details row at the start of each connected round. checkAPImyCarUpdate
	 * and sendQueuedChatMessages read them, so they must run after that load.
	 */
	private long mobile = 0;
	private int changeset = 0;
	private int offers_changeset = 0;
	private int rewards_changeset = 0;
	private int payment_changeset = 0;
	private String otp = "";
	public CarDetailsDatasource carDetailDataSource;
	public UserDetailsDataSource userDetailsDataSource;
	public ServiceHistoryDataSource servceHistryDataSource;
	public HotlinesDataSource hotlineDataSource;
	public ChatDataSource chatDataSource;
	/**
	 * Set to true by raiseNotificationForCarUpdate when new car data arrives. It suppresses the
	 * reminder check in the following round and is cleared again once a round finds the network
	 * up.
	 */
	private boolean firstReceive = false;
	private Tracker tracker;
	private String registration = "";
	private String gcmRegId = "";
	/**
	 * Negative means a chat screen is listening, and incoming chat then triggers a broadcast
	 * instead of a notification. unsetChatRoleObserver restores 0, which brings notifications
	 * back.
	 */
	private static int CHAT_ROLE_OBSERVER = 0;
	/**
	 * Each flag makes the worker send the matching local broadcast after it stores new data of
	 * that kind. Nothing is broadcast while a flag is false.
	 */
	private static boolean REWARD_HISTORY_ROLE_OBSERVER = false;
	private static boolean INBOX_MESSAGE_ROLE_OBSERVER = false;
	private static boolean PAYMENT_HISTORY_ROLE_OBSERVER = false;

	public static void setChatRoleObserver(int roleId) {
		CHAT_ROLE_OBSERVER = roleId;
	}

	public static void unsetChatRoleObserver() {
		setChatRoleObserver(0);
	}

	public static void setInboxMessageRoleObserver(boolean observerState) {
		INBOX_MESSAGE_ROLE_OBSERVER = observerState;
	}

	public static void setRewardHistoryRoleObserver(boolean rewardObserver) {
		REWARD_HISTORY_ROLE_OBSERVER = rewardObserver;
	}

	public static void setPaymentHistoryRoleObserver(boolean paymentObserver) {
		PAYMENT_HISTORY_ROLE_OBSERVER = paymentObserver;
	}

	public BackgroundService() {

	}

	@Override
	public IBinder onBind(Intent intent) {

		// Started-only service, so binding is not supported.
		return null;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate() {
		super.onCreate();
		udtr = new Updater();
		notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		ctxt = getApplicationContext();

		// sdf is the dd-MM-yyyy form used for every stored date and for today's comparison string.
		// sdf2 only formats the date shown in reminder messages.
		sdf = new SimpleDateFormat("dd-MM-yyyy");

		sdf2 = new SimpleDateFormat("MMM dd, yyyy");
		tracker = EasyTracker.getInstance(this);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		boolean hasNewDelay = false;

		if (intent != null) {
			// Reads the delay before hasExtra is checked, so a plain start intent silently
			// restores DELAY_DEFAULT.
			DELAY = intent.getIntExtra(BackgroundService.INTENT_EXTRA_NEW_DELAY_KEY, BackgroundService.DELAY_DEFAULT);
			hasNewDelay = intent.hasExtra(BackgroundService.INTENT_EXTRA_NEW_DELAY_KEY);
		}

		// A Thread can be started only once, so later start commands never restart it. They can
		// only interrupt its sleep, and only when a new delay was passed while the worker is
		// sleeping. An interrupt during network work would be lost, so it is not sent then.
		if (!runFlag) {
			runFlag = true;
			udtr.start();
		} else {
			if (hasNewDelay && threadIsSleeping) {
				internalInterrupt = true;
				udtr.interrupt();
			}
		}

		// After the process is killed, the system recreates the service with a null intent, so the
		// static DELAY is kept.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing internalInterrupt before the interrupt makes the worker's catch copy false into
		// runFlag and leave the loop, even if a delay change was pending.
		runFlag = false;
		internalInterrupt = false;
		udtr.interrupt();
		udtr = null;
	}

	private class Updater extends Thread {
		public Updater() {
			super("UpdaterService-Updater");

		}

		@Override
		public void run() {
			// The data sources are created on the worker thread, and every later database call
			// made by the service runs on this thread.
			carDetailDataSource = new CarDetailsDatasource(ctxt);
			userDetailsDataSource = new UserDetailsDataSource(ctxt);
			servceHistryDataSource = new ServiceHistoryDataSource(ctxt);
			hotlineDataSource = new HotlinesDataSource(ctxt);
			chatDataSource = new ChatDataSource(ctxt);
			ContentValues cv = new ContentValues();
			// Any NullPointerException, ParseException, JSONException or IOException (including
			// encoding errors) in a round is caught and ignored, so the loop still sleeps and
			// tries again on the next round.
			while (runFlag) {

				try {

					// perform a download, and open up a notification
					if (userDetailsDataSource.isPhoneNumberExist()) {

						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctxt);
						MyJSONData ownData = new MyJSONData(ctxt, 0);
						Calendar nowCal = Calendar.getInstance();
						// Builds today as zero-padded dd-MM-yyyy so it matches sdf. For example,
						// day 5 of month index 2 gives "05-03-" followed by the year. Parsing it
						// back yields midnight of today for date-only comparisons.
						String nowStr = (nowCal.get(Calendar.DAY_OF_MONTH) > 9 ? nowCal.get(Calendar.DAY_OF_MONTH) : "0" + nowCal.get(Calendar.DAY_OF_MONTH)) + "-"
								+ ((nowCal.get(Calendar.MONTH) + 1) > 9 ? (nowCal.get(Calendar.MONTH) + 1) : "0" + (nowCal.get(Calendar.MONTH) + 1)) + "-" + nowCal.get(Calendar.YEAR);
						Date nowDate = sdf.parse(nowStr);
						// Stored as "date:flag", where the flag is A after the first daily car
						// check and P after the second. Index 1 is read only when the date equals
						// today.
						String lastChkFlag[] = userDetailsDataSource.getLastApiCheck().split(":");
						Date lastUpdate = sdf.parse(lastChkFlag[0]);
						int rndHr = userDetailsDataSource.getRandomHr();
						int nowHr = nowCal.get(Calendar.HOUR_OF_DAY);

						// Reminders go out only between 10:00 and 18:59 (hour 10 to 18). They also
						// need a selected car and are skipped in the round just after new car data
						// arrived. They run even when offline, because they use only local data.
						if (StaticConfig.myCar.getCarId() > 0 && (nowHr > 9 && nowHr < 19) && !firstReceive) {
							reminderCheck(nowCal, nowDate, nowStr);
						}
						if (Utils.isNetworkConnected(ctxt)) {
							firstReceive = false;
							Cursor c = userDetailsDataSource.getUserDetails();
							// Reads the phone number, URL-encoded registration and the four
							// changeset counters from the single user-details row. These counters
							// tell the server which items the device already holds.
							mobile = c.getLong(c.getColumnIndex("own_num"));
							registration = URLEncoder.encode(c.getString(c.getColumnIndex("own_registration_number")), "UTF-8");
							changeset = c.getInt(c.getColumnIndex("tooltips_changeset"));
							offers_changeset = c.getInt(c.getColumnIndex("offers_changeset"));
							rewards_changeset = c.getInt(c.getColumnIndex("reward_changeset"));
							payment_changeset = c.getInt(c.getColumnIndex("payment_changeset"));
							c.close();
							userDetailsDataSource.close();
							otp = userDetailsDataSource.getUserOtp();
							gcmRegId = prefs.getString("regId", "");
							// With no car stored and no DATA_NOT_FOUND error, the car endpoint is
							// called only when the car_api_preference flag is set. The flag is
							// cleared first, so each time it is set the call happens once.
							if (StaticConfig.myCar.getCarId() <= 0
									&& !userDetailsDataSource.getError().trim().equalsIgnoreCase("DATA_NOT_FOUND")) {
								if (Preference.getBooleanPreference(getApplicationContext(), "car_api_preference", false) == true) {
									Preference.setBooleanPreference(getApplicationContext(), "car_api_preference", false);
									checkAPImyCarUpdate();

								}

							} else {
								// the car API is checked once after the random hour and once more twelve hours later
								cv = new ContentValues();
								// Example with rndHr 7: the first call happens on the first round
								// at or after 07:00 on a new day and stores ":A". A round at or
								// after 19:00 the same day, with the flag still A, makes the
								// second call and stores ":P". HOUR_OF_DAY never exceeds 23, so
								// the second call can only happen when rndHr is 11 or less.
								if (lastUpdate.before(nowDate) && nowHr >= rndHr) {
									checkAPImyCarUpdate();
									cv.put("last_api_check", nowStr + ":A");
									userDetailsDataSource.updateUserDetails(cv);

								} else if (lastUpdate.equals(nowDate) && nowHr >= (rndHr + 12) && lastChkFlag[1].equalsIgnoreCase("A")) {
									checkAPImyCarUpdate();
									cv.put("last_api_check", nowStr + ":P");
									userDetailsDataSource.updateUserDetails(cv);
								}

							}
							Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

							String executeURL = "https://backend.example/wondercar/apis/v2/appdata?phone="
									+ mobile;
							executeURL = executeURL + "&changeset=" + changeset;
							executeURL = executeURL + "&offers_changeset=" + offers_changeset;
							executeURL = executeURL + "&rewards_changeset=" + rewards_changeset;
							// The chat changeset is the largest server message id stored locally,
							// so only newer chat messages are requested.
							executeURL = executeURL + "&chat_changeset=" + chatDataSource.getLargestServerMsgId();
							executeURL = executeURL + "&otp=" + otp;

							executeURL = executeURL + "&device_type=android";
							executeURL = executeURL + "&payment_changeset=" + payment_changeset;
							executeURL = executeURL + "&" + StaticConfig.getCMSPass();
							String refCodeStr = URLEncoder.encode(userDetailsDataSource.getReferralCode(), "UTF-8");
							// An empty referral code or device token is left out of the query
							// entirely instead of being sent empty.
							if (!refCodeStr.equalsIgnoreCase(""))
								executeURL = executeURL + "&referral_code=" + refCodeStr;
							if (! gcmRegId.equalsIgnoreCase("")) {
								executeURL = executeURL + "&device_token=" + gcmRegId;
							}
							// One request returns every category. Each block below acts only when
							// its key is present in the response.
							JSONObject newJSONObj = RestClient.connectJSON(executeURL);
							if (newJSONObj.has("android_version")) {
								System.out.println("Android Version- "+newJSONObj.getString("android_version").trim());
								cv = new ContentValues();
								cv.put("latest_version", newJSONObj.getString("android_version").trim());
								userDetailsDataSource.updateUserDetails(cv);
							}
							cv = new ContentValues();// to open here to be used again

							if (newJSONObj.has("payments")) {
								JSONObject paymentJsonObject = newJSONObj.getJSONObject("payments");
								boolean updatePaymentsDone = false;
								// A transaction id of 0 or less means there are no payments to
								// process. The stored changeset advances only if the history was
								// non-empty and written to disk. After a failed write the old
								// changeset is sent again, and the server can resend the same
								// items.
								if (paymentJsonObject.has("latest_payment_trxn_id") && paymentJsonObject.getInt("latest_payment_trxn_id") > 0) {

									if (paymentJsonObject.has("payment_history")) {
										JSONArray jsonArray = paymentJsonObject.getJSONArray("payment_history");
										if (jsonArray.length() > 0) {
											updatePaymentsDone = PaymentHistoryFragment.appendPaymenttToDisk(ctxt, jsonArray);
											// The broadcast goes out whenever the history array is
											// non-empty, even if the write failed.
											if (PAYMENT_HISTORY_ROLE_OBSERVER) {
												LocalBroadcastManager.getInstance(ctxt).sendBroadcast(new Intent(INTENT_FILTER_PAYMENT_HISTORY_UPDATE_ACTION));
											}
										}
									}


									if (updatePaymentsDone) {
										cv = new ContentValues();
										cv.put("payment_changeset", Integer.parseInt(paymentJsonObject.getString("latest_payment_trxn_id")));
										userDetailsDataSource.updateUserDetails(cv);
									}


								}
							}

							if (newJSONObj.has("new_messages")) {

								JSONArray newJSONArray = newJSONObj.getJSONArray("new_messages");
								JSONObject tempObj;
								JSONArray finalJSONArray = new JSONArray();
								final int newCount = newJSONArray.length();
								String textDisp = "";
								if (newCount > 0) {

									// Each message is stored as unread. textDisp keeps the subject
									// of the last message in the array, so the notification shows
									// that subject, and its number shows the total count.
									for (int i = 0; i < newCount; i++) {
										tempObj = newJSONArray.getJSONObject(i);
										tempObj.put("read", false);
										textDisp = tempObj.getString("subject");
										finalJSONArray.put(tempObj);

									}
									MessagesData.appendMessages(ctxt, finalJSONArray);
									if (INBOX_MESSAGE_ROLE_OBSERVER) {
										LocalBroadcastManager.getInstance(ctxt).sendBroadcast(new Intent(INTENT_FILTER_INBOX_MESSAGE_UPDATE_ACTION));
									}
									Notification.Builder builder = new Notification.Builder(ctxt);
									Intent iin = new Intent(ctxt, MainActivity.class);
									iin.putExtra("notification_type", 11);

									// The random request code (0–9999) together with
									// FLAG_CANCEL_CURRENT gives each notification its own
									// PendingIntent with the current extras. Posting again with
									// the same tag and id 1 replaces the previous notification of
									// that kind.
									PendingIntent pendIntent = PendingIntent.getActivity(ctxt, new Random().nextInt(10000), iin, PendingIntent.FLAG_CANCEL_CURRENT);

									builder.setSmallIcon(R.drawable.messages).setContentTitle("New Messages").setContentText(textDisp).setContentIntent(pendIntent);

									Notification noti = builder.getNotification();
									noti.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
									noti.number = newCount;
									noti.flags = Notification.FLAG_AUTO_CANCEL;
									// In the vibration pattern, even indexes are pauses and odd
									// indexes are buzzes. Index 0 stays 0, so it buzzes at once
									// for 300 ms, pauses 150, buzzes 300, pauses 750, and repeats
									// the 300/150/300 pair. The same pattern is used for every
									// notification in this service.
									long[] vibration = new long[8];
									vibration[1] = 300;
									vibration[2] = 150;
									vibration[3] = 300;
									vibration[4] = 750;
									vibration[5] = 300;
									vibration[6] = 150;
									vibration[7] = 300;
									noti.vibrate = vibration;
									notifyManager.notify("NewMessages", 1, noti);
									tracker.send(GATrackerMaps.getBackgroundNotifyEvent("New Messages", newCount));

								}

							}
							cv = new ContentValues();// to open here to be used again
							if (newJSONObj.has("tooltips")) {

								JSONObject ttObj = newJSONObj.getJSONObject("tooltips");
								JSONArray ttArr = ttObj.getJSONArray("arr");
								JSONObject jsO = new JSONObject();
								jsO.put("tooltips_list", ttArr);

								// The whole tooltip list replaces the file. The changeset is
								// stored and the notification raised only when the write succeeded
								// and the list is non-empty.
								if (MyIO.writeStringToFile(ctxt, "tooltips_data.txt", jsO.toString())) {
									if (ttArr.length() > 0) {
										cv.put("tooltips_changeset", Integer.parseInt(ttObj.getString("changeset").trim()));
										userDetailsDataSource.updateUserDetails(cv);

										String textDisp = "Wonder Cars has updated new tips for you and your car!";
										Notification.Builder builder = new Notification.Builder(ctxt);
										Intent iin = new Intent(ctxt, MainActivity.class);
										iin.putExtra("notification_type", 13);

										PendingIntent pendIntent = PendingIntent.getActivity(ctxt, new Random().nextInt(10000), iin, PendingIntent.FLAG_CANCEL_CURRENT);

										builder.setSmallIcon(R.drawable.burger_tooltips).setContentTitle("Tooltips").setContentText(textDisp).setContentIntent(pendIntent);

										Notification noti = builder.getNotification();
										noti.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
										noti.flags = Notification.FLAG_AUTO_CANCEL;
										long[] vibration = new long[8];
										vibration[1] = 300;
										vibration[2] = 150;
										vibration[3] = 300;
										vibration[4] = 750;
										vibration[5] = 300;
										vibration[6] = 150;
										vibration[7] = 300;
										noti.vibrate = vibration;
										notifyManager.notify("TooltipsUpdate", 1, noti);
										tracker.send(GATrackerMaps.getBackgroundNotifyEvent("Tooltips Updated", 0L));
									}
								}

							}
							// Queued outgoing messages are sent here, after the app-data request
							// has already used the largest server id as its chat changeset.
							sendQueuedChatMessages();
							if (newJSONObj.has("chat")) {

								JSONObject chatObj = newJSONObj.getJSONObject("chat");
								if (chatObj.has("chat_data")) {
									JSONArray chatArray = chatObj.getJSONArray("chat_data");

									if (chatArray.length() > 0) {
										JSONObject chatMsgObj;
										int senderMsgCount[] = new int[2];

										for (int t = 0; t < chatArray.length(); t++) {
											chatMsgObj = chatArray.getJSONObject(t);
											ContentValues cv_msg = new ContentValues();
											// Each incoming message is stored as already delivered
											// (flag 1) and unread, with receiver fixed to 1 and
											// type 0. Its server time string is converted by
											// ChatDataSource before it is stored.
											cv_msg.put("server_msg_id", chatMsgObj.getInt("msgId"));
											cv_msg.put("message", chatMsgObj.getString("msg"));
											cv_msg.put("sender", chatMsgObj.getInt("msgSender"));
											cv_msg.put("receiver", 1);
											cv_msg.put("read_flag", 0);
											cv_msg.put("type", 0);
											cv_msg.put("delivery_flag", 1);
											cv_msg.put("timestamp", ChatDataSource.getServerTimeString(chatMsgObj.getString("msgTime")));
											chatDataSource.insertServerMessages(cv_msg);
											// Counts messages per sender, indexed by msgSender +
											// 2. A sender value of -2 lands in slot 0 (advisor)
											// and -1 in slot 1.
											senderMsgCount[chatMsgObj.getInt("msgSender") + 2]++;
										}
										if (CHAT_ROLE_OBSERVER < 0) {
											LocalBroadcastManager.getInstance(ctxt).sendBroadcast(new Intent(INTENT_FILTER_CHAT_UPDATE_ACTION));
										} else {
											String notificationIdentifier = "";
											Notification.Builder builder = new Notification.Builder(ctxt);
											Intent iin = new Intent(ctxt, MainActivity.class);
											// Advisor messages take priority. If both senders
											// appear in one batch, only the advisor notification
											// is posted. The title string also serves as the
											// notification tag.
											if (senderMsgCount[0] > 0) {
												String textDisp = "New live quote response from Wonder Cars Service Advisor!";
												iin.putExtra("notification_type", 18);
												builder.setSmallIcon(R.drawable.service_quote);
												notificationIdentifier = "NewChatByAdvisor";
												builder.setContentTitle(notificationIdentifier).setContentText(textDisp);
											} else if (senderMsgCount[1] > 0) {
												String textDisp = "Wonder Cars CEO has replied to your feedback!";
												iin.putExtra("notification_type", 19);
												builder.setSmallIcon(R.drawable.you);
												notificationIdentifier = "NewChatByCEO";
												builder.setContentTitle(notificationIdentifier).setContentText(textDisp);

											}
											PendingIntent pendIntent = PendingIntent.getActivity(ctxt, new Random().nextInt(10000), iin, PendingIntent.FLAG_CANCEL_CURRENT);

											builder.setContentIntent(pendIntent);
											Notification noti = builder.getNotification();
											noti.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
											noti.flags = Notification.FLAG_AUTO_CANCEL;
											long[] vibration = new long[8];
											vibration[1] = 300;
											vibration[2] = 150;
											vibration[3] = 300;
											vibration[4] = 750;
											vibration[5] = 300;
											vibration[6] = 150;
											vibration[7] = 300;
											noti.vibrate = vibration;

											notifyManager.notify(notificationIdentifier, 1, noti);
										}
									}
								}
							}

							cv = new ContentValues();// to open here to be used again
							if (newJSONObj.has("offers")) {

								// The names of the current offer images are saved before the
								// offers file is overwritten, so those images can be deleted only
								// after the new list is safely written.
								ArrayList<String> oldOfferImgs = new ArrayList<String>();
								Offers[] ofrs = OffersListFragment.getOffersData(ctxt);
								for (int i = 0; i < ofrs.length; i++) {
									if (!ofrs[i].getImage().trim().equalsIgnoreCase("")) {
										oldOfferImgs.add(ofrs[i].getImage().trim());
									}
								}

								JSONObject ttObj = newJSONObj.getJSONObject("offers");
								JSONArray ttArr = ttObj.getJSONArray("arr");
								JSONObject jsO = new JSONObject();
								jsO.put("offers_list", ttArr);

								if (MyIO.writeStringToFile(ctxt, "offers_data.txt", jsO.toString())) {
									for (String t : oldOfferImgs) {
										ctxt.deleteFile(t);
									}
									// Unlike tooltips, the offers changeset is stored even when
									// the new list is empty. An empty list also clears the old
									// images but raises no notification.
									cv.put("offers_changeset", Integer.parseInt(ttObj.getString("changeset").trim()));
									userDetailsDataSource.updateUserDetails(cv);
									if (ttArr.length() > 0) {
										String textDisp = "Wonder Cars has new Offers for you and your friends!";
										Notification.Builder builder = new Notification.Builder(ctxt);
										Intent iin = new Intent(ctxt, MainActivity.class);
										iin.putExtra("notification_type", 14);

										PendingIntent pendIntent = PendingIntent.getActivity(ctxt, new Random().nextInt(10000), iin, PendingIntent.FLAG_CANCEL_CURRENT);

										builder.setSmallIcon(R.drawable.offers).setContentTitle("Offers Updated").setContentText(textDisp).setContentIntent(pendIntent);

										Notification noti = builder.getNotification();
										noti.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
										noti.flags = Notification.FLAG_AUTO_CANCEL;
										long[] vibration = new long[8];
										vibration[1] = 300;
										vibration[2] = 150;
										vibration[3] = 300;
										vibration[4] = 750;
										vibration[5] = 300;
										vibration[6] = 150;
										vibration[7] = 300;
										noti.vibrate = vibration;
										notifyManager.notify("NewOffers", 1, noti);
										tracker.send(GATrackerMaps.getBackgroundNotifyEvent("Offers Updated", 0L));
									}
								}

							}

							// Runs a one-time sweep, guarded by the "unused_image_cleanup" entry
							// in MyJSONData slot 0. Once that entry is "done", the sweep never
							// runs again.
							String cleanupFlag = ownData.fetchData("unused_image_cleanup");
							if (cleanupFlag.trim().equalsIgnoreCase("")) {

								ArrayList<String> inUseImgNams = new ArrayList<String>();

								Messages[] msgs = MessagesData.getMessagesFromFile(ctxt);
								for (int i = 0; i < msgs.length; i++) {
									if (!msgs[i].getImage().trim().equalsIgnoreCase("")) {
										inUseImgNams.add(msgs[i].getImage().trim());
									}
								}

								Offers[] ofrs = OffersListFragment.getOffersData(ctxt);
								for (int i = 0; i < ofrs.length; i++) {
									if (!ofrs[i].getImage().trim().equalsIgnoreCase("")) {
										inUseImgNams.add(ofrs[i].getImage().trim());
									}
								}
								int i = 0;
								long keptBytes = 0, deletedBytes = 0;

								ArrayList<String> fileNames = new ArrayList<String>(Arrays.asList(ctxt.fileList()));
								for (String t : fileNames) {
									// Every app-private file whose name does not end in "txt" and
									// is not an image used by a message or offer is deleted. Data
									// files ending in .txt are always kept.
									if (!t.substring(t.length() - 3, t.length()).equalsIgnoreCase("txt") && !inUseImgNams.contains(t)) {
										ctxt.deleteFile(t);
										i++;
										deletedBytes += ctxt.getFileStreamPath(t).length();
									} else {
										keptBytes += ctxt.getFileStreamPath(t).length();
									}
								}

								if (MyJSONData.dataFileExists(ctxt, 0)) {
									MyJSONData.editMyData(ctxt, new String[]{"unused_image_cleanup"}, new String[]{"done"}, 0);
								} else {
									MyJSONData.editMyData(ctxt, new String[]{"unused_image_cleanup"}, new String[]{"done"}, 0);
								}
							}

						}

					}
				} catch (NullPointerException | ParseException | JSONException | IOException e) {
				}

				try {
					// "sleep" the updater for the desired time delay
					threadIsSleeping = true;
					// The delay is read at each sleep, so a changed DELAY takes effect on the next
					// sleep even without an interrupt.
					Thread.sleep(DELAY);
					threadIsSleeping = false;
				} catch (InterruptedException e) {
					// an internal interrupt keeps the loop running with the new delay
					runFlag = internalInterrupt;
					// Reset so that a later external interrupt (from onDestroy) is not mistaken
					// for a delay change.
					internalInterrupt = false;
					threadIsSleeping = false;
				}

			}
		}
	}

	/**
	 * Calls the car-data endpoint with the phone number, OTP and the device's ANDROID_ID as device
	 * token, then hands the result to parseTheCarJson. It relies on mobile and otp having been
	 * loaded earlier in the same round.
	 */
	private void checkAPImyCarUpdate() {

		String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

		String apiURL = "https://backend.example/wondercar/apis/v2/appbuffer?phone=" + mobile;

		apiURL = apiURL + "&otp=" + otp;
		apiURL = apiURL + "&device_type=android";
		apiURL = apiURL + "&device_token=" + android_id;
		apiURL = apiURL + "&" + StaticConfig.getCMSPass();
		JSONObject myCarResult = RestClient.connectJSON(apiURL);
		parseTheCarJson(myCarResult);
		System.out.println("MY CAR RESPONSE" + myCarResult);

	}
	
	/**
	 * An error response records its text in the user row and creates that row if it is missing. A
	 * success response is applied only when its changeset is greater than the stored one, so a
	 * repeated or older payload changes nothing. A JSON error is printed and leaves the stored
	 * data as it was.
	 */
	private void parseTheCarJson(JSONObject obj) {
		try {
			if (obj.has("error") && obj.getString("error").equalsIgnoreCase("true")) {
				ContentValues cv = new ContentValues();
				cv.put("error", obj.getString("text"));

				if (userDetailsDataSource.isPhoneNumberExist()) {
					userDetailsDataSource.updateUserDetails(cv);
				} else {
					cv.put("own_num", StaticConfig.LOGGED_PHONE_NUMBER);
					userDetailsDataSource.insertUserDetails(cv);
				}
			}

			else {
				JSONObject jSonText = null;
				int fetchedChangeSet = 0;

				if (obj.has("error") && obj.getString("error").equalsIgnoreCase("false")) {
					jSonText = obj.getJSONObject("text");
					if (obj.has("changeset")) {
						fetchedChangeSet = Integer.parseInt(obj.getString("changeset").trim());
					}

					ContentValues cv = new ContentValues();
					cv.put("text", "Has Data");

				}
				JSONArray jsonCarsArray = jSonText.getJSONArray("car_details");
				JSONObject jsonUserDetail = jSonText.getJSONObject("user_details");

				JSONArray JsonServiceHistoryArray;
				// The default fetchedChangeSet of 0 never beats a stored value of 0 or more, so a
				// success without a changeset is ignored.
				if (fetchedChangeSet > userDetailsDataSource.getStoredCarChangeSet()) {

					// With an owner present, the new changeset is stored and the car and
					// service-history tables are wiped and rebuilt from the payload. Without one,
					// only service history is cleared and the changeset is not stored, so the same
					// payload is applied again next time.
					if (jsonUserDetail.has("owner")) {
						ContentValues cv = new ContentValues();
						cv.put("car_change_set", fetchedChangeSet);
						userDetailsDataSource.updateUserDetails(cv);

						tracker.send(GATrackerMaps.getBackgroundAPIEvent("Car Data Update"));

						carDetailDataSource.deleteCarDB();
						servceHistryDataSource.deleteServiceHistory();

						for (int i = 0; i < jsonCarsArray.length(); ++i) {

							JSONObject c = jsonCarsArray.getJSONObject(i);
							// Each of the three dates goes through checkLatesDates, which chooses
							// between the value now in the car table and the received one before
							// the row is inserted.
							String latestService_Date = checkLatesDates(1, Integer.parseInt(c.optString("car_id")),
									c.optString("next_service_date").trim());
							String latestInsuranceExp = checkLatesDates(2, Integer.parseInt(c.optString("car_id")),
									c.optString("insurance_expiry").trim());
							String latestPucExp = checkLatesDates(3, Integer.parseInt(c.optString("car_id")), c.optString("puc_expiry")
									.trim());
							JsonServiceHistoryArray = c.getJSONArray("service_history");

							handleServiceHistory(JsonServiceHistoryArray, Integer.parseInt(c.optString("car_id")));

							ContentValues cv1 = new ContentValues();
							cv1.put("car_id", Integer.parseInt(c.optString("car_id")));
							cv1.put("next_service_date", latestService_Date);
							cv1.put("insurance_expiry", latestInsuranceExp);
							cv1.put("service_provider", c.optString("service_provider"));
							cv1.put("insurance_provider", c.optString("insurance_provider"));
							cv1.put("puc_expiry", latestPucExp);
							cv1.put("reg_num", c.optString("reg_num"));
							cv1.put("model", c.optString("model"));
							cv1.put("owner", jsonUserDetail.optString("owner"));
							carDetailDataSource.insertCarDetails(cv1);
						}
						// The car list is reloaded before the notification check, which compares
						// StaticConfig.myCarList with the last known car count.
						carDetailDataSource.getCarList();
						raiseNotificationForCarUpdate(jsonUserDetail);

					} else {

						servceHistryDataSource.deleteServiceHistory();
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void raiseNotificationForCarUpdate(JSONObject obj) {
		// The notification is raised only when the number of cars has changed since the last time.
		// Updating TOTAL_NUMBER_OF_CARS here stops a repeat for the same count.
		if (StaticConfig.TOTAL_NUMBER_OF_CARS != StaticConfig.myCarList.size()) {
			tracker.send(GATrackerMaps.getBackgroundAPIEvent("Car Data Found"));
			StaticConfig.TOTAL_NUMBER_OF_CARS = StaticConfig.myCarList.size();

			firstReceive = true;
			String textDisp = "Your car data has been updated!";
			Notification.Builder builder = new Notification.Builder(ctxt);
			Intent iin = new Intent(ctxt, MainActivity.class);
			iin.putExtra("notification_type", 12);
			PendingIntent pendIntent = PendingIntent.getActivity(ctxt, new Random().nextInt(10000), iin, PendingIntent.FLAG_CANCEL_CURRENT);

			builder.setSmallIcon(R.drawable.mycar).setContentTitle("MyCar").setContentText(textDisp).setContentIntent(pendIntent);

			Notification noti = builder.getNotification();
			noti.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			noti.flags = Notification.FLAG_AUTO_CANCEL;
			long[] vibration = new long[8];
			vibration[1] = 300;
			vibration[2] = 150;
			vibration[3] = 300;
			vibration[4] = 750;
			vibration[5] = 300;
			vibration[6] = 150;
			vibration[7] = 300;
			noti.vibrate = vibration;
			notifyManager.notify("MyCarData", 1, noti);
			try {
				
				obj.put("phone", mobile);
				String jsonStrWithPhone = obj.toString();
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("json", jsonStrWithPhone));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Type 1, 2 and 3 select the next service, insurance expiry and PUC expiry of the car. An
	 * empty stored date takes the received one, and an empty received date keeps the stored one.
	 * Otherwise the later of the two wins. For example, a stored date in March and a received date
	 * in April return the April string.
	 */
	private String checkLatesDates(int type, int carId, String received) {
		String derived = "";
		switch (type) {
		case 1:
			derived = carDetailDataSource.getNextServiceDate(carId);
			break;

		case 2:
			derived = carDetailDataSource.getInsuranceExpiry(carId);
			break;

		case 3:
			derived = carDetailDataSource.getPucExpiry(carId);
			break;
		}

		if (derived.equalsIgnoreCase("")) {
			derived = received;
		} else if (!received.equalsIgnoreCase("")) {
			Date currServDate = new Date();
			Date newServDate = new Date();
			try {
				currServDate = sdf.parse(derived);
				newServDate = sdf.parse(received);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (newServDate.after(currServDate)) {
				derived = received;
			}
		}
		return derived;
	}

	/**
	 * One ContentValues is reused for every row. Each iteration puts the same eight keys again, so
	 * no value from an earlier row survives. A row that fails to parse is skipped and the rest are
	 * still inserted.
	 */
	private void handleServiceHistory(JSONArray jsonServiceHistoryArray, int car_id) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < jsonServiceHistoryArray.length(); i++) {
			JSONObject c;
			try {
				c = jsonServiceHistoryArray.getJSONObject(i);
				cv.put("service_car_id", car_id);
				cv.put("advisor", c.optString("advisor"));
				cv.put("amount", c.optString("amount"));
				cv.put("service_date", c.optString("service_date"));
				cv.put("work_type", c.optString("work_type"));
				cv.put("mileage", c.optString("mileage"));
				cv.put("technician", c.optString("technician"));
				cv.put("outlet", c.optString("outlet"));
				servceHistryDataSource.insertServiceHistory(cv);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Reminder messages use negative ids kept in the user row. Starting from -10 when none is
	 * stored, each reminder decrements first, so the first one gets -11. The new value is saved
	 * only if at least one reminder was created.
	 */
	private void reminderCheck(Calendar today, Date nowDate, String nowStr) throws ParseException {
		int idx;
		int storedIdx = userDetailsDataSource.getReminderMsgId();
		if (storedIdx == 0) {
			idx = -10;
		} else {
			idx = storedIdx;
		}
		Iterator<MyCar> itr = StaticConfig.myCarList.iterator();
		MyCar temp;
		while (itr.hasNext()) {
			temp = itr.next();

			// Get Services Reminder
			String nxtServDateStr = carDetailDataSource.getNextServiceDate(temp.getCarId());
			Date lastServiceReminderChk, lastInsuranceReminderChk, lastPUCReminderChk;
			try {
				// A missing or unparsable last-check date falls back to a fixed early date, so
				// that check counts as never done and runs today.
				lastServiceReminderChk = sdf.parse(carDetailDataSource.getLastServiceReminderCheck(temp.getCarId()));
			} catch (ParseException e3) {
				lastServiceReminderChk = sdf.parse("01-01-2013");
			}

			try {
				lastInsuranceReminderChk = sdf.parse(carDetailDataSource.getLastInsuranceReminderCheck(temp.getCarId()));
			} catch (ParseException e2) {
				lastInsuranceReminderChk = sdf.parse("01-01-2013");
			}

			try {
				lastPUCReminderChk = sdf.parse(carDetailDataSource.getLastPUCReminderCheck(temp.getCarId()));
			} catch (ParseException e1) {
				lastPUCReminderChk = sdf.parse("01-01-2013");
			}

			// The service check runs at most once per car per day, because service_reminder_check
			// is set to today below whether or not a reminder fired.
			if (!nxtServDateStr.equalsIgnoreCase("") && lastServiceReminderChk.before(nowDate)) {
				Calendar nxtServDate = Calendar.getInstance();
				nxtServDate.setTime(sdf.parse(nxtServDateStr));
				long diff = nxtServDate.getTimeInMillis() - nowDate.getTime();
				// Rounding absorbs clock shifts. For example, a gap of 15 days minus one hour is
				// 14.96 days and rounds to 15.
				int days = Math.round(diff / (24 * 60 * 60 * 1000f));
				// alarm_service holds the due date already reminded on day 1. Once it equals the
				// current due date, no more service reminders appear for that date.
				if (!carDetailDataSource.getserviceAlarm(temp.getCarId()).equalsIgnoreCase(nxtServDateStr)) {
					if (days == 30 || days == 15 || days == 5 || days == 1) {

						idx--;
						String textDisp = "Your car service for " + temp.getModelName() + ", " + temp.getReg_num() + ((diff > 0) ? " is" : " was") + " due on " + nxtServDateStr + ".";
						JSONObject remMsgObj = new JSONObject();
						JSONArray remMsgArr = new JSONArray();
						String serviceHotline = " ";
						// Loads hotline id 3 so that the reminder's call-to-action can carry its
						// number. If nothing loads, the detail stays a single space.
						getTheHotline(3);
						if (!StaticConfig.SERVICE_HOTLINE_SELECTOR.isEmpty()) {
							serviceHotline = StaticConfig.SERVICE_HOTLINE_SELECTOR.get(0).getNumber();
						}
						try {

							remMsgObj.put("id", idx).put("subject", textDisp)
									.put("text", "Dear Customer," + "\n\n" + textDisp + "\n\n" + "Please call our Hotline number below to set up an appointment " + "at the earliest.").put("date", sdf2.format(today.getTime()))
									.put("read", false).put("cfa_type", 1).put("cfa_details", serviceHotline);
							remMsgArr.put(remMsgObj);

							MessagesData.appendMessages(ctxt, remMsgArr);
							if (days == 1) {
								ContentValues cv = new ContentValues();
								cv.put("alarm_service", nxtServDateStr.trim());
								carDetailDataSource.updateCarDetails(cv, temp.getCarId());
							}
							tracker.send(GATrackerMaps.getBackgroundReminderEvent("Service Due"));
							Notification.Builder builder = new Notification.Builder(ctxt);
							Intent iin = new Intent(ctxt, MainActivity.class);
							iin.putExtra("notification_type", 15);
							PendingIntent pendIntent = PendingIntent.getActivity(ctxt, new Random().nextInt(10000), iin, PendingIntent.FLAG_CANCEL_CURRENT);

							builder.setSmallIcon(R.drawable.services).setContentText(textDisp).setContentTitle("Service").setContentIntent(pendIntent);

							Notification noti = builder.getNotification();
							noti.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
							noti.flags = Notification.FLAG_AUTO_CANCEL;
							long[] vibration = new long[8];
							vibration[1] = 300;
							vibration[2] = 150;
							vibration[3] = 300;
							vibration[4] = 750;
							vibration[5] = 300;
							vibration[6] = 150;
							vibration[7] = 300;
							noti.vibrate = vibration;

							notifyManager.notify("ServiceDue", 1, noti);

						} catch (JSONException e) {
						}

					}
				}

				ContentValues cv = new ContentValues();
				cv.put("service_reminder_check", nowStr);
				carDetailDataSource.updateCarDetails(cv, temp.getCarId());
			}

			// Get Insurance Reminder
			String insuExpDateStr = carDetailDataSource.getInsuranceExpiry(temp.getCarId());
			// The same once-a-day rule applies to insurance, with reminders at 75, 60, 45, 15 and
			// 5 days before expiry. The alarm_insurance field is set on the 5-day reminder to stop
			// further ones for that date.
			if (!insuExpDateStr.equalsIgnoreCase("") && lastInsuranceReminderChk.before(nowDate)) {
				Calendar insuExpDate = Calendar.getInstance();
				insuExpDate.setTime(sdf.parse(insuExpDateStr));
				long timeInDays = 24 * 60 * 60 * 1000;
				int days = Math.round((insuExpDate.getTimeInMillis() - nowDate.getTime()) / (float) timeInDays);

				if (!carDetailDataSource.getInsuranceAlarm(temp.getCarId()).equalsIgnoreCase(insuExpDateStr)) {
					if (days == 75 || days == 60 || days == 45 || days == 15 || days == 5) {
						idx--;
						String textDisp = "Your Car Insurance for " + temp.getModelName() + ", " + temp.getReg_num() + ((days >= 0) ? " is about to expire" : " has expired") + " on " + insuExpDateStr
								+ ".";
						JSONObject remMsgObj = new JSONObject();
						JSONArray remMsgArr = new JSONArray();
						String insuranceHotline = "";
						// The insurance hotline is not loaded here. It uses whatever
						// INSURANCE_HOTLINE_SELECTOR already holds, or an empty string.
						if (!StaticConfig.INSURANCE_HOTLINE_SELECTOR.isEmpty()) {
							insuranceHotline = StaticConfig.INSURANCE_HOTLINE_SELECTOR.get(0).getNumber();
						}
						try {

							remMsgObj.put("id", idx).put("subject", textDisp)
									.put("text", "Dear Customer," + "\n\n" + textDisp + "\n\n" + "Please call our Hotline number below to renew your Insurance " + "at the earliest.")
									.put("date", sdf2.format(today.getTime())).put("read", false).put("cfa_type", 1)
									.put("cfa_details", insuranceHotline);
							remMsgArr.put(remMsgObj);

							MessagesData.appendMessages(ctxt, remMsgArr);
							if (days == 5) {
								ContentValues cv = new ContentValues();
								cv.put("alarm_insurance", insuExpDateStr.trim());
								carDetailDataSource.updateCarDetails(cv, temp.getCarId());
							}
							tracker.send(GATrackerMaps.getBackgroundReminderEvent("Insurance Expiry"));
							Notification.Builder builder = new Notification.Builder(ctxt);
							Intent iin = new Intent(ctxt, MainActivity.class);
							iin.putExtra("notification_type", 16);
							PendingIntent pendIntent = PendingIntent.getActivity(ctxt, new Random().nextInt(10000), iin, PendingIntent.FLAG_CANCEL_CURRENT);

							builder.setSmallIcon(R.drawable.mycar).setContentTitle("Mycar").setContentText(textDisp).setContentIntent(pendIntent);

							Notification noti = builder.getNotification();
							noti.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
							noti.flags = Notification.FLAG_AUTO_CANCEL;
							long[] vibration = new long[8];
							vibration[1] = 300;
							vibration[2] = 150;
							vibration[3] = 300;
							vibration[4] = 750;
							vibration[5] = 300;
							vibration[6] = 150;
							vibration[7] = 300;
							noti.vibrate = vibration;

							notifyManager.notify("InsuranceDue", 1, noti);

						} catch (JSONException e) {
						}

					}
				}
				ContentValues cv = new ContentValues();
				cv.put("insurance_reminder_check", nowStr);
				carDetailDataSource.updateCarDetails(cv, temp.getCarId());

			}

		}
		if (idx != (storedIdx == 0 ? -10 : storedIdx)) {
			ContentValues cv = new ContentValues();
			cv.put("last_reminder_message_id", idx);
			userDetailsDataSource.updateUserDetails(cv);
		}
	}

	/**
	 * Appends the hotlines for the given id to masterHotlineSelector. Only if that list grew does
	 * the first newly added entry, at the old size index, become SERVICE_HOTLINE_SELECTOR.
	 */
	private void getTheHotline(int id) {
		int before = StaticConfig.masterHotlineSelector.size();
		hotlineDataSource.setNumbersFromCursor(hotlineDataSource.getHotlineFromId(id), 1);
		hotlineDataSource.close();
		if (StaticConfig.masterHotlineSelector.size() > before)
			StaticConfig.SERVICE_HOTLINE_SELECTOR = StaticConfig.masterHotlineSelector.get(before);
	}

	private void sendQueuedChatMessages() {
		// Sends each queued message as a multipart POST. Text messages (type 0) carry the text,
		// and other types attach a JPEG. A chat broadcast follows whenever at least one message
		// was queued, whatever the outcome.
		ArrayList<ChatMessages> cMsgs = chatDataSource.selectForSending();
		for (ChatMessages msg : cMsgs) {
			try {
				MultipartEntity mpEntity = new MultipartEntity();
				mpEntity.addPart("reqId", new StringBody("" + msg.getUid()));
				mpEntity.addPart("sender", new StringBody(mobile + ""));
				mpEntity.addPart("msgType", new StringBody(msg.getMessageType() + ""));
				mpEntity.addPart("receiver", new StringBody(msg.getReceiverId() + ""));
				mpEntity.addPart("city", new StringBody(msg.getCity()));

				if (msg.getMessageType() == 0) {
					mpEntity.addPart("message", new StringBody(msg.getMessage()));
				} else {
					// The message field is first treated as a file name in the chat album
					// directory. If that does not decode as a bitmap, it is used as a full path.
					File f = new File(ChatAdvisorFragment.getAlbumDir(), msg.getMessage());
					ContentBody cImage;
					if (BitmapFactory.decodeFile(f.getAbsolutePath()) != null) {
						cImage = new FileBody(f, "image/jpeg");
					} else {
						f = new File(msg.getMessage());
						cImage = new FileBody(f, "image/jpeg");
					}

					mpEntity.addPart("img", cImage);
				}
				// The message is marked as in flight (flag 0) with a server-time start stamp
				// before the request. A JSON error in the response leaves it in that state.
				ContentValues cv = new ContentValues();
				cv.put("delivery_flag", 0);
				cv.put("sending_started_at", ChatDataSource.getCurrentServerTime());
				chatDataSource.update(msg.getUid(), cv);

				try {

					String executeURL = "https://backend.example/wondercar/apis/v2/chat?" + StaticConfig.getCMSPass();
					JSONObject resultObj = RestClient.connectJSONbyPost(executeURL, mpEntity);
					// The row is updated by the reqId that the server echoes back, not by the
					// local uid. An error, or a response without an error key, marks it failed
					// (-1). Success stores the server message id, marks it delivered (1) and
					// stamps it with the local current time.
					if (resultObj.has("error") && resultObj.getBoolean("error")) {
						int reqId = resultObj.getInt("reqId");
						cv = new ContentValues();
						cv.put("delivery_flag", -1);
						chatDataSource.update(reqId, cv);
					} else if (resultObj.has("error") && !resultObj.getBoolean("error")) {
						int reqId = resultObj.getInt("reqId");
						int insertId = resultObj.getInt("msgInsertId");
						cv = new ContentValues();
						cv.put("server_msg_id", insertId);
						cv.put("delivery_flag", 1);
						cv.put("timestamp", ChatDataSource.getCurrentTime());
						chatDataSource.update(reqId, cv);
					} else {
						int reqId = resultObj.getInt("reqId");
						cv = new ContentValues();
						cv.put("delivery_flag", -1);
						chatDataSource.update(reqId, cv);
					}
				} catch (JSONException e) {
				}

			} catch (UnsupportedEncodingException e) {
			}

		}
		if (cMsgs.size() > 0) {
			LocalBroadcastManager.getInstance(ctxt).sendBroadcast(new Intent(INTENT_FILTER_CHAT_UPDATE_ACTION));
		}
	}

}
