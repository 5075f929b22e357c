/*
 * Receives a broadcast and turns its title and content string extras into a local notification.
 * Tapping the notification relaunches the app through its launcher intent. On API 26 and later a
 * notification channel is registered before building, because notifications posted there need one.
 * Every notification is posted under the same fixed ID, so each broadcast replaces the one shown
 * before. Senders must put their extras under the keys held in the static fields below.
 */
package org.velritor.extension.onesignal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import com.onesignalext.R;

public class NotificationPublisher extends BroadcastReceiver {
    public static String TAG = "trace";

    public static String CHANNEL_ID = "QublixChannel";
    /**
     * Also used as the PendingIntent request code, so the notification and its tap action are both
     * replaced on each broadcast.
     */
    public static int NOTIFICATION_ID = 12742;
    public static String NOTIFICATION_TITLE = "notification_title";
    public static String NOTIFICATION_CONTENT = "notification_content";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "NotificationPublisher.onReceive");

        // A missing extra yields null, and the notification then shows no title or text.
        String title = intent.getStringExtra(NOTIFICATION_TITLE);
        String message = intent.getStringExtra(NOTIFICATION_CONTENT);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering a channel ID that already exists does not recreate it. The user's
            // importance and sound settings on it are kept, so running this on every broadcast is
            // harmless.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(CHANNEL_ID);
            notificationManager.createNotificationChannel(notificationChannel);

            builder = new Notification.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true);
        }
        else {
            // Below API 26 there are no channels, so the sound and priority set on the builder are
            // what take effect.
            builder = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true);
        }

        Intent launchAppIntent = getLaunchIntent(context);
        // Setting the flags here also covers the empty fallback intent, which getLaunchIntent
        // returns without flags.
        launchAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent;
        // From API 31 (S) a PendingIntent must declare its mutability. FLAG_CANCEL_CURRENT drops
        // any earlier PendingIntent with the same request code, so it is rebuilt with the current
        // intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, launchAppIntent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_CANCEL_CURRENT);
        }
        else {
            pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, launchAppIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        builder.setContentIntent(pendingIntent);

        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    // Returns the app's launcher intent, or an empty intent if it cannot be resolved
    public Intent getLaunchIntent(Context context) {
        Intent result = null;

        try
        {
            PackageManager pm = context.getPackageManager();
            if (pm != null)
            {
                // Returns null when the package has no launcher activity. The following
                // addCategory then throws, the catch logs it, and result stays null.
                result = pm.getLaunchIntentForPackage(context.getPackageName());
                result.addCategory(Intent.CATEGORY_LAUNCHER);
                result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
        catch (Exception e)
        {
            Log.i(TAG, "Failed to get application launch intent");
        }

        // Reached when the lookup failed or the PackageManager was null. The returned intent is
        // never null.
        if (result == null) {
            Log.i(TAG, "Falling back to empty intent");
            result = new Intent();
        }

        return result;
    }
}
