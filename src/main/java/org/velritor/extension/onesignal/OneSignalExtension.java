/*
 * Sets up OneSignal push and schedules one local notification delivered by NotificationPublisher.
 * init initialises the SDK with mainContext, sets the app id and asks for push permission.
 * scheduleLocalNotification puts title and content into a broadcast PendingIntent and arms an
 * alarm. cancelLocalNotification builds a matching PendingIntent to cancel that alarm. onCreate
 * keeps the running instance in a static field.
 */
package org.velritor.extension.onesignal;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.onesignal.OneSignal;

import org.velritor.extension.Extension;

public class OneSignalExtension extends Extension {
    public static OneSignalExtension instance;
    public static String TAG = "trace";

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        instance = this;
	}

    public static void init(String appId) {
        OneSignal.initWithContext(mainContext);
        OneSignal.setAppId(appId);
        // call promptForPushNotifications to show the permission prompt
        OneSignal.promptForPushNotifications();
    }

    public static void scheduleLocalNotification(String title, String content, int delay) {
        Log.i("trace", "scheduleLocalNotification: "+title+" | "+content+" | "+delay);
        Context context = mainContext;

        Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_TITLE, title);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_CONTENT, content);

        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        else {
            flags = PendingIntent.FLAG_CANCEL_CURRENT;
        }
        // Request code 0 and the NotificationPublisher target are shared with
        // cancelLocalNotification; FLAG_CANCEL_CURRENT replaces any pending one, so only the
        // latest schedule stays.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, flags);
        // delay is in seconds on the elapsed-realtime clock, so wall-clock changes do not shift
        // it; delay 60 fires 60000 ms from now, and the long literal keeps large delays from int
        // overflow.
        long futureInMillis = SystemClock.elapsedRealtime() + (delay * 1000L);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        
        // set() is inexact from API 19, so delivery may come later; the WAKEUP type wakes the
        // device.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);      
    }

    public static void cancelLocalNotification() {        
        Context context = mainContext;

        Intent notificationIntent = new Intent(context, NotificationPublisher.class);

        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        else {
            flags = PendingIntent.FLAG_CANCEL_CURRENT;
        }
        // Extras are ignored when intents are matched, so this bare intent with request code 0
        // refers to the scheduled one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(pendingIntent);

        Log.i(TAG, "cancelLocalNotification");
    }
}
