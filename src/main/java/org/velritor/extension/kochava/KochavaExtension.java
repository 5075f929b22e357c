/*
 * Bridge methods that start the Kochava tracker with an app GUID and the inherited mainContext,
 * send a named event with a string payload, and read back the device id. Each call is logged under
 * the "trace" tag.
 */
package org.velritor.extension.kochava;

import android.util.Log;

import com.kochava.tracker.Tracker;
import com.kochava.tracker.events.Events;

import org.velritor.extension.Extension;

public class KochavaExtension extends Extension {
	public static void initKochava(String appGuid) {
		Log.i("trace", "Kochava-start: "+appGuid);
		Tracker.getInstance().startWithAppGuid(mainContext, appGuid);
	}

	public static void trackEvent(String eventName, String params) {
		Log.i("trace", "Kochava-trackEvent: "+eventName+" | "+params);
		// params is passed through as one string and is not parsed or checked here.
		Events.getInstance().sendWithString(eventName, params);		
	}

	public static String getDeviceId() {
		String deviceId = Tracker.getInstance().getDeviceId();
		Log.i("trace", "Kochava-getDeviceId: "+deviceId);
		return deviceId;
	}
}
