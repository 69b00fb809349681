package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics agent; the analytics service is not rebuilt (the real agent needs the
 * service's API key): this keeps the session state and logs what it is given through
 * android.util.Log.
 */
public final class FlurryAgent {
	private static final String TAG = "Analytics";
	private static boolean sessionActive;
	private static FlurryAgentListener listener;

	/** The listener told when a session starts. */
	public static void registerListener(FlurryAgentListener agentListener) {
		listener = agentListener;
	}

	/** Starts a session, then tells the listener. */
	public static void onStartSession(Context context) {
		sessionActive = true;
		Log.i(TAG, "session started");
		if (listener != null) {
			listener.onSessionStarted();
		}
	}

	public static boolean isSessionActive() {
		return sessionActive;
	}

	/** Logs an event with its parameters. */
	public static void logEvent(String event, Map<String, String> params) {
		Log.i(TAG, event + " " + params);
	}

	/** Logs a name and value pair that the session carries. */
	public static void addSessionProperty(String name, String value) {
		Log.i(TAG, name + "=" + value);
	}

	/** Ends the session. */
	public static void onEndSession(Context context) {
		sessionActive = false;
		Log.i(TAG, "session ended");
	}
}
