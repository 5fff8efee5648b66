/*
 * Tests the AppTrackerUnity bridge under Robolectric by driving it against the AppTracker and
 * UnityPlayer stubs and reading back what they logged. Tag "AppTracker" records SDK calls in
 * order, and tag "Unity" records each message to Unity as object.method(text). Each test checks
 * the SDK call sequence, the last Unity message, or both. The teardown closes the session, which
 * clears the stub's static session flag and cached set. The last test shows that a call from
 * another thread is posted to the main looper, except isAdReady, which answers on the calling
 * thread.
 */
package com.apptracker.android.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.apptracker.android.listener.AppModuleListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTrackerUnityTest {
	/**
	 * JUnit makes a new test instance per test method, so each test gets its own bridge over an
	 * activity taken through its setup lifecycle.
	 */
	private final AppTrackerUnity bridge = new AppTrackerUnity(Robolectric.buildActivity(Activity.class).setup().get());

	@After
	public void closeSession() {
		bridge.closeSession(false);
		// Idling runs any call the bridge posted to the main looper, so nothing queued by a test
		// is left pending.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Messages come back in the order they were logged under that tag.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static String lastUnityMessage() {
		List<String> messages = logs("Unity");
		// This throws IndexOutOfBoundsException if nothing has been sent to Unity yet.
		return messages.get(messages.size() - 1);
	}

	@Test
	public void startSessionRegistersListenerThenFrameworkThenSession() {
		bridge.startSession("key", true);
		bridge.loadModuleToCache("menu");
		List<String> sdk = logs("AppTracker");
		assertEquals("setModuleListener", sdk.get(0));
		assertEquals("setFramework(unity)", sdk.get(1));
		assertEquals("startSession(key, true)", sdk.get(2));
		// The stub only caches while a session is open, so this message also proves startSession
		// reached it first; the Unity target object is AppTrackerAndroid.
		assertEquals("AppTrackerAndroid.onModuleCached(menu)", lastUnityMessage());
	}

	@Test
	public void loadAfterCloseSessionFails() {
		bridge.startSession("key", false);
		bridge.closeSession(true);
		bridge.loadModule("menu");
		assertTrue(logs("AppTracker").contains("closeSession(true)"));
		// After closeSession the stub reports onModuleFailed(menu, "no session", false), which the
		// bridge joins as menu:no session:0.
		assertEquals("AppTrackerAndroid.onModuleFailed(menu:no session:0)", lastUnityMessage());
	}

	@Test
	public void loadModuleWithAndWithoutUserdataTellsUnity() {
		bridge.startSession("key", false);
		// The one-argument form reaches the stub with a null userData.
		bridge.loadModule("menu");
		assertEquals("AppTrackerAndroid.onModuleLoaded(menu)", lastUnityMessage());
		bridge.loadModule("level", "data");
		assertTrue(logs("AppTracker").contains("loadModule(level, data)"));
		assertEquals("AppTrackerAndroid.onModuleLoaded(level)", lastUnityMessage());
	}

	@Test
	public void isAdReadyOnlyForCachedLocation() {
		bridge.startSession("key", false);
		bridge.loadModuleToCache("menu", "data");
		assertTrue(logs("AppTracker").contains("loadModuleToCache(menu, data)"));
		assertTrue(bridge.isAdReady("menu"));
		// Only "menu" was put in the stub's cached set.
		assertFalse(bridge.isAdReady("level"));
	}

	@Test
	public void destroyModuleClosesShownAd() {
		bridge.startSession("key", false);
		bridge.loadModule("menu");
		bridge.destroyModule();
		// The stub closes the shown location with finished false, sent as 0.
		assertEquals("AppTrackerAndroid.onModuleClosed(menu:0)", lastUnityMessage());
	}

	@Test
	public void settingsReachSdk() {
		bridge.setAgeRange("18-24");
		bridge.setGender("female");
		bridge.fixAdOrientation(2);
		// Comparing the whole list shows that these setters need no session and that the bridge
		// constructor logs no SDK call of its own.
		assertEquals(List.of("setAgeRange(18-24)", "setGender(female)", "fixAdOrientation(2)"), logs("AppTracker"));
	}

	@Test
	public void eventsJoinFieldsWithColonAndFlagsAsOneOrZero() {
		// The bridge's private listener is invoked directly, bypassing the SDK, to check only how
		// events are formatted.
		AppModuleListener listener = ReflectionHelpers.getField(bridge, "listener");
		listener.onModuleClicked("menu");
		assertEquals("AppTrackerAndroid.onModuleClicked(menu)", lastUnityMessage());
		listener.onModuleClosed("menu", true);
		// true is sent as 1.
		assertEquals("AppTrackerAndroid.onModuleClosed(menu:1)", lastUnityMessage());
		listener.onModuleFailed("menu", "timeout", true);
		assertEquals("AppTrackerAndroid.onModuleFailed(menu:timeout:1)", lastUnityMessage());
	}

	@Test
	public void callFromAnotherThreadWaitsForMainLooperButIsAdReadyAnswersAtOnce() throws Exception {
		bridge.startSession("key", false);
		bridge.loadModuleToCache("menu");
		// The one-element array carries the result out of the lambda, which can only capture
		// effectively final locals.
		boolean[] ready = new boolean[1];
		Thread unity = new Thread(() -> {
			bridge.setGender("male");
			ready[0] = bridge.isAdReady("menu");
		});
		unity.start();
		// join makes both calls finished, or posted, before the checks below.
		unity.join();
		assertTrue(ready[0]);
		// setGender has only been queued on the main looper, while isAdReady already ran on the
		// other thread.
		assertFalse(logs("AppTracker").contains("setGender(male)"));
		assertTrue(logs("AppTracker").contains("isAdReady(menu)"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logs("AppTracker").contains("setGender(male)"));
	}
}
