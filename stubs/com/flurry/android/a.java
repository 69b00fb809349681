package com.flurry.android;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics agent (one-letter names as the app calls them); the analytics service
 * is not rebuilt: this keeps the session state and logs what it is given through android.util.Log.
 */
public final class a {
	private static final String TAG = "Analytics";
	private static boolean sessionActive;

	/** Starts a session, then tells the listener. */
	public static void a(b listener) {
		sessionActive = true;
		Log.i(TAG, "session started");
		listener.a();
	}

	/** Whether a session is active. */
	public static boolean a() {
		return sessionActive;
	}

	/** Logs an event with its parameters. */
	public static void a(String event, Map<String, String> params) {
		Log.i(TAG, event + " " + params);
	}

	/** Logs a name and value pair. */
	public static void a(String name, String value) {
		Log.i(TAG, name + "=" + value);
	}

	/** Ends the session. */
	public static void b() {
		sessionActive = false;
		Log.i(TAG, "session ended");
	}
}
