package com.onesignal;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * Stand-in for the OneSignal SDK, which can't be had here (its push work needs Google's push
 * service and OneSignal's server). It keeps the context, logs the app id, and the prompt asks for
 * the notification permission through the activity it was given.
 */
public class OneSignal {
	private static final String TAG = "OneSignal";
	private static Context context;

	public static void initWithContext(Context context) {
		OneSignal.context = context;
		Log.i(TAG, "initWithContext: " + context.getPackageName());
	}

	public static void setAppId(String appId) {
		Log.i(TAG, "setAppId: " + appId);
	}

	public static void promptForPushNotifications() {
		Log.i(TAG, "promptForPushNotifications");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context instanceof Activity)
			((Activity) context).requestPermissions(new String[] { "android.permission.POST_NOTIFICATIONS" }, 0);
	}
}
