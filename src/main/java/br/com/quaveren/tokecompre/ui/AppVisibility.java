package br.com.quaveren.tokecompre.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities, so push handling knows whether the app is on screen.
 * QProRetailApplication registers it for every activity.
 */
public final class AppVisibility implements Application.ActivityLifecycleCallbacks {
	private static int startedActivities = 0;

	/**
	 * Made once a process, by the application: nothing is started yet.
	 */
	AppVisibility() {
		startedActivities = 0;
	}

	public static boolean isAppVisible() {
		return startedActivities > 0;
	}

	@Override
	public final void onActivityStarted(Activity activity) {
		startedActivities++;
	}

	@Override
	public final void onActivityStopped(Activity activity) {
		startedActivities--;
	}

	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

	@Override
	public final void onActivityResumed(Activity activity) {}

	@Override
	public final void onActivityPaused(Activity activity) {}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

	@Override
	public final void onActivityDestroyed(Activity activity) {}
}
