package com.flurry.android;

/** Stand-in for the analytics agent's listener. */
public interface FlurryAgentListener {
	/** Called once a session has started. */
	void onSessionStarted();
}
