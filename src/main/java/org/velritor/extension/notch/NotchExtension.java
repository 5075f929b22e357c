/*
 * Makes the activity window fullscreen and, on API 28 and later, lets its content extend into the
 * display cutout along the short edges. The static getters then read the cutout's safe insets in
 * pixels from the decor view's root window insets. Below API 28, or when the window reports no
 * cutout, every getter yields zero. Call the getters only once the decor view is attached, because
 * getRootWindowInsets returns null before that.
 */
package org.velritor.extension.notch;

import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.WindowManager;

import org.velritor.extension.Extension;

public class NotchExtension extends Extension {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// FLAG_FULLSCREEN hides the status bar, so the top cutout area is no longer covered by
		// system UI.
		mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// layoutInDisplayCutoutMode only exists from API 28 (P). SHORT_EDGES lets the window draw
		// into cutouts on the short edges in both orientations.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
			mainActivity.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
	}

	public static int getSafeInsetTop() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			DisplayCutout displayCutout = mainActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();

			if (displayCutout != null)
				return displayCutout.getSafeInsetTop();
		}

		return 0;
	}

	public static int getSafeInsetBottom() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			DisplayCutout displayCutout = mainActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();

			if (displayCutout != null)
				return displayCutout.getSafeInsetBottom();
		}

		return 0;
	}

	public static int getSafeInsetLeft() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			DisplayCutout displayCutout = mainActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();

			if (displayCutout != null)
				return displayCutout.getSafeInsetLeft();
		}

		return 0;
	}

	public static int getSafeInsetRight() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			DisplayCutout displayCutout = mainActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();

			if (displayCutout != null)
				return displayCutout.getSafeInsetRight();
		}

		return 0;
	}

	/**
	 * The array order is top, bottom, left, right rather than the usual left, top, right, bottom.
	 * For example, a 90 px notch at the top gives {90, 0, 0, 0}.
	 */
	public static int[] getSafeInsets() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			DisplayCutout displayCutout = mainActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();

			if (displayCutout != null) 
				return new int[] { displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetBottom(), displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetRight() };

		}

		// Always four elements, so callers can index it without a length check.
		return new int[] {0, 0, 0, 0};
	}
}
