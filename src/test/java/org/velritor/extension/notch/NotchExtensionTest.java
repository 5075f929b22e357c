/*
 * Checks what starting the engine activity leaves behind: the Extension statics pointing at the
 * activity, a OneSignalExtension instance, a fullscreen window laid out into the cutout, and the
 * safe insets NotchExtension reports. The last test plants a display cutout in the window's inset
 * state and forces the view root to rebuild its insets before reading them again.
 */
package org.velritor.extension.notch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Insets;
import android.view.DisplayCutout;
import android.view.ViewRootImpl;
import android.view.WindowManager;

import engine.EngineActivity;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velritor.extension.Extension;
import org.velritor.extension.onesignal.OneSignalExtension;

@RunWith(RobolectricTestRunner.class)
public class NotchExtensionTest {
	private Activity activity;

	@Before
	public void startEngine() {
		// Cleared first, so the instance check below can only pass if this start set it.
		OneSignalExtension.instance = null;
		activity = Robolectric.buildActivity(EngineActivity.class).setup().get();
	}

	@Test
	public void engineStartSetsTheStaticsAndCreatesTheExtensions() {
		assertSame(activity, Extension.mainActivity);
		assertSame(activity, Extension.mainContext);
		assertSame(OneSignalExtension.class, OneSignalExtension.instance.getClass());
	}

	@Test
	public void onCreateGoesFullscreenIntoTheCutout() {
		WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
		// The mask checks only that bit 1024 is set, whatever other flags the window has.
		assertEquals(1024, attributes.flags & 1024);
		assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attributes.layoutInDisplayCutoutMode);
	}

	@Test
	public void safeInsetsAreZeroWithoutCutoutAndEachSideWithOne() throws Exception {
		assertArrayEquals(new int[] {0, 0, 0, 0}, NotchExtension.getSafeInsets());
		assertEquals(0, NotchExtension.getSafeInsetTop());

		ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
		root.getInsetsController().getState().setDisplayCutout(new DisplayCutout(Insets.of(3, 80, 5, 40), null, null, null, null));
		// The hidden getWindowInsets(true) rebuilds the root's insets from the changed state; the
		// reads below rely on that rebuild to see the new cutout.
		Method getWindowInsets = ViewRootImpl.class.getDeclaredMethod("getWindowInsets", boolean.class);
		getWindowInsets.setAccessible(true);
		getWindowInsets.invoke(root, true);

		// Insets.of takes left, top, right and bottom, so (3, 80, 5, 40) comes back as top 80,
		// bottom 40, left 3 and right 5.
		assertArrayEquals(new int[] {80, 40, 3, 5}, NotchExtension.getSafeInsets());
		assertEquals(80, NotchExtension.getSafeInsetTop());
		assertEquals(40, NotchExtension.getSafeInsetBottom());
		assertEquals(3, NotchExtension.getSafeInsetLeft());
		assertEquals(5, NotchExtension.getSafeInsetRight());
	}
}
