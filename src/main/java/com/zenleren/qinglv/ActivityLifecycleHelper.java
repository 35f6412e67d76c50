package com.zenleren.qinglv;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities in start order, so the one under the top can be found
 * (LoveApplication.onSlideBack moves it for the slide-back effect).
 */
public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {

	/**
	 * Holds strong references until each activity is destroyed. Callbacks arrive on the main
	 * thread.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	/** The activity under the top one, or null when fewer than two are open. */
	public Activity getPreActivity() {
		int size = activities.size();
		// The last entry is the top activity, so the one under it is size - 2.
		return size < 2 ? null : activities.get(size - 2);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Added on create, not on start, so the order is creation order.
		activities.add(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// A finishing activity stays listed until its onDestroy.
		activities.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
