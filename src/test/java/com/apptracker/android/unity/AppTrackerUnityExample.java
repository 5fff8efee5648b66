package com.apptracker.android.unity;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays Unity's part, calling the bridge as a game's script would. Run it with
 * {@code mvn -B test -Dtest=AppTrackerUnityExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTrackerUnityExample {
	@Test
	public void play() {
		// Sends every Log call to standard output, so the SDK and Unity lines appear in the run's
		// output.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppTrackerUnity ads = new AppTrackerUnity(activity);
		ads.fixAdOrientation(1);
		ads.setAgeRange("18-24");
		ads.setGender("female");
		ads.startSession("example-api-key", true);
		ads.loadModuleToCache("inapp");
		// True, because the stub cached "inapp" once the session started.
		System.out.println("isAdReady(inapp): " + ads.isAdReady("inapp"));
		ads.loadModule("inapp", "level-3");
		ads.destroyModule();
		ads.closeSession(false);
	}
}
