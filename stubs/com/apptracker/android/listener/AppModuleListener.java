// Stand-in for the AppTracker ad SDK's listener interface, which no registry serves.
package com.apptracker.android.listener;

public interface AppModuleListener {
	void onModuleCached(String locationCode);

	void onModuleClicked(String locationCode);

	void onModuleClosed(String locationCode, boolean finished);

	void onModuleFailed(String locationCode, String error, boolean billable);

	void onModuleLoaded(String locationCode);
}
