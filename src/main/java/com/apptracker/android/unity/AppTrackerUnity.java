/*
 * Connects a Unity game to the AppTracker ad SDK by forwarding each Unity call to a static
 * AppTracker method. Most calls are posted to the activity's UI thread and return at once. The two
 * exceptions, fixAdOrientation and isAdReady, run on the caller's thread. startSession registers a
 * listener that sends module events back to the Unity object "AppTrackerAndroid". Module events
 * reach Unity only after startSession has run, because nothing else registers that listener.
 */
package com.apptracker.android.unity;

import android.app.Activity;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.unity3d.player.UnityPlayer;

public class AppTrackerUnity {
	/**
	 * Each callback becomes a UnitySendMessage with the callback's name as the Unity method name
	 * and a single string argument.
	 */
	private AppModuleListener listener = new AppModuleListener() {
		@Override
		public void onModuleCached(String locationCode) {
			UnityPlayer.UnitySendMessage("AppTrackerAndroid", "onModuleCached", locationCode);
		}
		
		@Override
		public void onModuleClicked(String locationCode) {
			UnityPlayer.UnitySendMessage("AppTrackerAndroid", "onModuleClicked", locationCode);
		}
		
		@Override
		public void onModuleClosed(String locationCode, boolean finished) {
			// The finished flag is sent as "1" or "0"; for example, location "menu" with finished
			// true sends "menu:1".
			UnityPlayer.UnitySendMessage("AppTrackerAndroid", "onModuleClosed", locationCode + ":" + (finished ? "1" : "0"));
		}
		
		@Override
		public void onModuleFailed(String locationCode, String error, boolean billable) {
			// Fields are joined with colons; for example, "menu", error "timeout", billable false
			// sends "menu:timeout:0".
			UnityPlayer.UnitySendMessage("AppTrackerAndroid", "onModuleFailed", locationCode + ":" + error + ":" + (billable ? "1" : "0"));
		}
		
		@Override
		public void onModuleLoaded(String locationCode) {
			UnityPlayer.UnitySendMessage("AppTrackerAndroid", "onModuleLoaded", locationCode);
		}
	};
	
	private Activity activity;
	
	public AppTrackerUnity(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Runs directly on the calling thread, without posting to the UI thread.
	 */
	public void fixAdOrientation(int orientation) {
		AppTracker.fixAdOrientation(orientation);
	}
	
	public void startSession(final String apikey, final boolean enableAutoRecache) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The listener and framework are set before the session starts, so callbacks
				// raised during startup already reach Unity.
				AppTracker.setModuleListener(listener);
				AppTracker.setFramework("unity");
				AppTracker.startSession(activity.getApplicationContext(), apikey, enableAutoRecache);
			}
		});
	}
	
	public void closeSession(final boolean sync) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppTracker.closeSession(activity.getApplicationContext(), sync);
			}
		});
	}
	
	public void loadModule(final String locationcode) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppTracker.loadModule(activity.getApplicationContext(), locationcode);
			}
		});
	}
	
	public void loadModule(final String locationcode, final String userdata) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppTracker.loadModule(activity.getApplicationContext(), locationcode, userdata);
			}
		});
	}
		
	public void loadModuleToCache(final String locationcode) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppTracker.loadModuleToCache(activity.getApplicationContext(), locationcode);
			}
		});
	}
	
	public void loadModuleToCache(final String locationcode, final String userdata) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppTracker.loadModuleToCache(activity.getApplicationContext(), locationcode, userdata);
			}
		});
	}
	
	public void destroyModule() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppTracker.destroyModule();
			}
		});
	}
	
	public void setAgeRange(final String range) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppTracker.setAgeRange(range);
			}
		});
	}
	
	public void setGender(final String gender) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppTracker.setGender(gender);
			}
		});
	}
	
	/**
	 * Runs synchronously on the caller's thread so the boolean can be returned directly.
	 */
	public boolean isAdReady(String locationCode) {
		return AppTracker.isAdReady(locationCode);
	}
}
