package com.kochava.tracker;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the Kochava tracker SDK, which can't be had here (an attribution service for ads).
 * Started with a context and an app GUID; its device id is made once, when it starts.
 */
public class Tracker {
	public static final String TAG = "KochavaTracker";
	private static final Tracker instance = new Tracker();

	private String appGuid;
	private String deviceId;

	public static Tracker getInstance() {
		return instance;
	}

	public void startWithAppGuid(Context context, String appGuid) {
		this.appGuid = appGuid;
		deviceId = "KA" + UUID.randomUUID().toString().replace("-", "");
		Log.i(TAG, "started: " + appGuid + " for " + context.getPackageName());
	}

	public String getAppGuid() {
		return appGuid;
	}

	public String getDeviceId() {
		return deviceId;
	}
}
