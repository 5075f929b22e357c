/*
 * Drives OneSignalExtension through a started engine activity and Robolectric shadows. The tests
 * cover the order of calls into OneSignal, the permission request, the single replaceable alarm
 * for a local notification, its cancel, and what the fired alarm posts. The helper fires that
 * alarm, runs the main looper so the notification exists, checks its fixed fields and returns the
 * intent a tap would send. The last two tests compare that intent with a registered launcher
 * activity and with none.
 */
package org.velritor.extension.onesignal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.onesignalext.R;

import engine.EngineActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OneSignalExtensionTest {
	private Activity activity;
	private ShadowAlarmManager alarms;

	@Before
	public void startEngine() {
		activity = Robolectric.buildActivity(EngineActivity.class).setup().get();
		// Kept so the tests can list and fire the alarms the extension schedules.
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void initGivesContextThenAppIdThenPrompts() {
		OneSignalExtension.init("app-id-7");

		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OneSignal"))
			calls.add(item.msg);
		// An exact match, so setup must log nothing else under this tag, and the order must be
		// context, app id, then prompt.
		assertEquals(List.of("initWithContext: com.onesignalext", "setAppId: app-id-7", "promptForPushNotifications"), calls);
		// The prompt asks for this permission only at SDK 33 or above and only when its context is
		// an Activity, so this holds only when both are true.
		assertArrayEquals(new String[] { "android.permission.POST_NOTIFICATIONS" }, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
	}

	@Test
	public void scheduleSetsOneAlarmThatANewOneReplaces() {
		OneSignalExtension.scheduleLocalNotification("first", "one", 30);
		OneSignalExtension.scheduleLocalNotification("second", "two", 60);

		// Two calls leave one alarm: the second replaced the first rather than adding a new one.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		// The delay is in seconds, so 60 gives 60000 ms after now; exact equality needs the clock
		// unmoved since scheduling.
		assertEquals(SystemClock.elapsedRealtime() + 60000, alarm.getTriggerAtMs());
		assertEquals("second", shadowOf(alarm.operation).getSavedIntent().getStringExtra(NotificationPublisher.NOTIFICATION_TITLE));
	}

	@Test
	public void cancelRemovesThePendingAlarm() {
		OneSignalExtension.scheduleLocalNotification("title", "content", 30);
		OneSignalExtension.cancelLocalNotification();

		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	private Intent fireAndTapIntent(String title, String content) {
		OneSignalExtension.scheduleLocalNotification(title, content, 5);
		// Assumes the alarm just set is the only one; idling the main looper lets the fired
		// broadcast run before the notification is read.
		alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
		shadowOf(activity.getMainLooper()).idle();

		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(NotificationPublisher.NOTIFICATION_ID);
		assertEquals("QublixChannel", notification.getChannelId());
		assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(content, notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.ic_stat_onesignal_default, notification.getSmallIcon().getResId());
		assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void firedAlarmPostsTheNotificationThatOpensTheLauncher() {
		ComponentName launcher = new ComponentName(activity, EngineActivity.class);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// Gives the package a launcher activity, which the tap intent must then name.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);

		Intent tap = fireAndTapIntent("Lives full", "Come back and play");
		assertEquals(launcher, tap.getComponent());
		// The flags must be exactly these two and no others.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, tap.getFlags());
	}

	@Test
	public void firedAlarmFallsBackToAnEmptyIntentWithoutLauncher() {
		Intent tap = fireAndTapIntent("title", "content");
		// With no launcher registered, the tap intent has neither a component nor an action.
		assertNull(tap.getComponent());
		assertNull(tap.getAction());
	}
}
