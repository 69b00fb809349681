package com.mivorio.dev690668.app727818;

/** When InterstitialHelperBase runs the caller's pending action, as getAdState() returns it. */
final class PendingActionMode {
	/**
	 * These are plain ints, not an enum. getAdState must return one of these values.
	 */
	static final int IMMEDIATE = 0;
	static final int AFTER_SHOW = 1;
	static final int ON_DISMISS = 2;
	static final int ON_DISMISS_OR_FAILURE = 3;
}
