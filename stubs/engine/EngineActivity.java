package engine;

import android.app.Activity;
import android.os.Bundle;

import org.velritor.extension.Extension;
import org.velritor.extension.kochava.KochavaExtension;
import org.velritor.extension.notch.NotchExtension;
import org.velritor.extension.onesignal.OneSignalExtension;

/**
 * Stand-in for the game engine's activity, which can't be had here: it sets the statics of
 * Extension to itself, then creates the extensions and calls their onCreate, as the engine does.
 */
public class EngineActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Extension.mainActivity = this;
		Extension.mainContext = this;
		for (Extension extension : new Extension[] { new NotchExtension(), new OneSignalExtension(), new KochavaExtension() })
			extension.onCreate(savedInstanceState);
	}
}
