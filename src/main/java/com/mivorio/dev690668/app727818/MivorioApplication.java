/*
 * On creation, the application context goes into a static field, so getAppContext returns null
 * until onCreate has run. It then registers a launch listener and starts a FlurryAgent session.
 */
package com.mivorio.dev690668.app727818;

import android.app.Application;
import android.content.Context;

import com.flurry.android.FlurryAgent;

public class MivorioApplication extends Application {

	private static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		FlurryAgent.registerListener(new AppLaunchListener());
		FlurryAgent.onStartSession(this);
	}
}
