package org.velritor.extension;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of every extension. The engine's activity sets the statics before it calls onCreate.
 */
public class Extension {
	public static Activity mainActivity;
	public static Context mainContext;

	public void onCreate(Bundle savedInstanceState) {
	}
}
