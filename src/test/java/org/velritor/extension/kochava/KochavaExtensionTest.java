/*
 * Starts the engine activity and the tracker with one GUID before each test. Each test then
 * checks, through the tracker's log tag or its device id, what KochavaExtension passed on.
 */
package org.velritor.extension.kochava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.kochava.tracker.Tracker;

import engine.EngineActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KochavaExtensionTest {
	@Before
	public void startEngineAndTracker() {
		Robolectric.buildActivity(EngineActivity.class).setup();
		KochavaExtension.initKochava("koguid-1");
	}

	private String lastLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Tracker.TAG);
		// Takes the newest entry under the tracker's tag; with no entries this is get(-1), which
		// throws.
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void initStartsTheTrackerWithTheContextAndGuid() {
		assertEquals("started: koguid-1 for com.onesignalext", lastLog());
	}

	@Test
	public void trackEventHandsNameAndParamsOnUntouched() {
		KochavaExtension.trackEvent("level_done", "{\"level\":3}");
		// The params string must arrive unchanged, behind the GUID given in setup.
		assertEquals("event: koguid-1 | level_done | {\"level\":3}", lastLog());
	}

	@Test
	public void deviceIdIsTheTrackersOnEveryCall() {
		String deviceId = KochavaExtension.getDeviceId();
		assertNotNull(deviceId);
		// The tracker makes its id once, at start, so two reads must give the same value.
		assertEquals(deviceId, KochavaExtension.getDeviceId());
	}
}
