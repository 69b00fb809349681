package com.flurry.android;

/** Stand-in for the analytics agent's listener (one-letter names as the app calls them). */
public interface b {
	/** Called once a session has started. */
	void a();
}
