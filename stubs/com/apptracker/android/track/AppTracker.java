// Stand-in for the AppTracker ad SDK, which no registry serves: it shows no ad and makes no network
// call; it logs each call under tag "AppTracker", keeps the session, the cached locations and the
// shown one in memory, and tells the listener what the SDK would.
package com.apptracker.android.track;

import android.content.Context;
import android.util.Log;

import com.apptracker.android.listener.AppModuleListener;

import java.util.HashSet;
import java.util.Set;

public class AppTracker {
	private static final String TAG = "AppTracker";
	private static AppModuleListener listener;
	private static boolean session;
	private static final Set<String> cached = new HashSet<>();
	private static String shown;

	public static void setModuleListener(AppModuleListener moduleListener) {
		Log.i(TAG, "setModuleListener");
		listener = moduleListener;
	}

	public static void setFramework(String framework) {
		Log.i(TAG, "setFramework(" + framework + ")");
	}

	public static void startSession(Context context, String apiKey, boolean autoRecache) {
		Log.i(TAG, "startSession(" + apiKey + ", " + autoRecache + ")");
		session = true;
	}

	public static void closeSession(Context context, boolean sync) {
		Log.i(TAG, "closeSession(" + sync + ")");
		session = false;
		cached.clear();
	}

	public static void loadModule(Context context, String location) {
		loadModule(context, location, null);
	}

	public static void loadModule(Context context, String location, String userData) {
		Log.i(TAG, "loadModule(" + location + ", " + userData + ")");
		if (!session) {
			failed(location);
			return;
		}
		cached.remove(location);
		shown = location;
		if (listener != null) {
			listener.onModuleLoaded(location);
		}
	}

	public static void loadModuleToCache(Context context, String location) {
		loadModuleToCache(context, location, null);
	}

	public static void loadModuleToCache(Context context, String location, String userData) {
		Log.i(TAG, "loadModuleToCache(" + location + ", " + userData + ")");
		if (!session) {
			failed(location);
			return;
		}
		cached.add(location);
		if (listener != null) {
			listener.onModuleCached(location);
		}
	}

	private static void failed(String location) {
		if (listener != null) {
			listener.onModuleFailed(location, "no session", false);
		}
	}

	public static void destroyModule() {
		Log.i(TAG, "destroyModule");
		if (shown == null) {
			return;
		}
		String location = shown;
		shown = null;
		if (listener != null) {
			listener.onModuleClosed(location, false);
		}
	}

	public static boolean isAdReady(String location) {
		Log.i(TAG, "isAdReady(" + location + ")");
		return cached.contains(location);
	}

	public static void setAgeRange(String range) {
		Log.i(TAG, "setAgeRange(" + range + ")");
	}

	public static void setGender(String gender) {
		Log.i(TAG, "setGender(" + gender + ")");
	}

	public static void fixAdOrientation(int orientation) {
		Log.i(TAG, "fixAdOrientation(" + orientation + ")");
	}
}
