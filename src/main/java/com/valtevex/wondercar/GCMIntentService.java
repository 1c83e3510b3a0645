/*
 * Handles push-messaging callbacks passed up from GCMBaseIntentService, which is built with the
 * sender id from StaticConfig. An incoming message with a non-null intent starts BackgroundService
 * with a medium delay extra. A successful registration stores the id in StaticConfig and in
 * default shared preferences. generateNotification builds a status-bar notification that opens
 * MainActivity when tapped.
 */
package com.valtevex.wondercar;

import activity.MainActivity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gcm.GCMBaseIntentService;

import config.StaticConfig;

import service.BackgroundService;

public class GCMIntentService extends GCMBaseIntentService {


    private static final String TAG = "GCMIntentService";

    public GCMIntentService() {
        super(StaticConfig.SENDER_ID);
    }

    public void generateNotification(Context context, String message) {

        final long when = System.currentTimeMillis();

        final NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(NOTIFICATION_SERVICE);

        final Notification notification = new Notification(R.drawable.ic_launcher,
                message, when);

        final String title = context.getString(R.string.app_name);

        final Intent notificationIntent = new Intent(context, MainActivity.class);
        // The activity reads this extra to know it was opened from a notification.
        notificationIntent.putExtra("notification_type",11);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT drops any earlier pending intent for the same request code, so the
        // new extras take effect.
        final PendingIntent intent = PendingIntent.getActivity(context, 0,
                notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        notification.contentIntent = intent;
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, message);
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_SOUND;
        // The fixed id 0 makes each new notification replace the previous one, not stack beside
        // it.
        notificationManager.notify(0, notification);

    }



    @Override
    protected void onError(Context context, String errorId) {

    }

    @Override
    protected void onMessage(Context context, Intent intent) {

        System.out.println("Message Received");

        // A null intent leaves the service untouched.
        if (intent != null) {
            // Ask the background service to poll again after the given delay
            Intent i   =new Intent(this, BackgroundService.class);
            // The delay key tells BackgroundService how long to wait before it polls again.
            i.putExtra(BackgroundService.INTENT_EXTRA_NEW_DELAY_KEY, BackgroundService.DELAY_MEDIUM);
            this.startService(i);
            System.out.println("GCM Pushed Me Bro!!");
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onRegistered(Context context, String regId) {
        // The static field is lost when the process dies, so the id is also saved under "regId" to
        // outlive restarts.
        StaticConfig.REG_ID_GCM=regId;


        SharedPreferences pref = PreferenceManager .getDefaultSharedPreferences(this.getApplicationContext());

        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", regId);
        // apply writes to disk in the background and does not block this callback.
        editor.apply();



    }

    @Override
    protected void onUnregistered(Context context, String regId) {

    }

}
