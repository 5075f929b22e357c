package com.kochava.tracker.events;

import android.util.Log;

import com.kochava.tracker.Tracker;

/**
 * Stand-in for the Kochava SDK's events: hands each event on as the service would take it, its
 * name and data string with the app GUID, to the Android log.
 */
public class Events {
	private static final Events instance = new Events();

	public static Events getInstance() {
		return instance;
	}

	public void sendWithString(String eventName, String eventData) {
		Log.i(Tracker.TAG, "event: " + Tracker.getInstance().getAppGuid() + " | " + eventName + " | " + eventData);
	}
}
