/*
 * Follows the app's start-up chain one screen at a time. Each activity is built from the intent
 * that the previous screen started and is given three seconds of main-looper time; the loop stops
 * at the first screen that starts nothing.
 */
package com.callerex.stusys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Backend;

/**
 * Starts the app as Android does, with Robolectric as its host and the backend stand-in up:
 * the application (ApplictionGS), then the launcher activity from the manifest, then each screen
 * it opens. Prints the screens and the one it ends on. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Started before the application and the screens are touched, so requests made during
		// setup or while idling can reach the backend.
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());
		// The launch intent comes from the manifest's launcher entry; if it is null, the loop
		// never runs.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		while (intent != null) {
			screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			System.out.println("screen: " + screen.getClass().getSimpleName());
			// Three seconds of looper time lets delayed posts, such as a splash timer, fire and
			// start the next screen.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			// getNextStartedActivity consumes the intent, so only the first activity a screen
			// started is followed.
			intent = shadowOf(screen).getNextStartedActivity();
		}
		System.out.println("ends on: " + screen.getClass().getSimpleName());
	}
}
