/*
 * Robolectric tests of analytics logging, the pending-action modes of InterstitialHelperBase,
 * banner reloading and the audio broadcast receiver. The nested Interstitial fixes the mode and
 * readiness that the base class consults, so each showAd call follows a chosen path. A shared
 * counter records how often the pending action runs. Checks read log lines under the Analytics tag
 * and the static fields of InterstitialHelperBase.
 */
package com.mivorio.dev690668.app727818;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsAndAnalyticsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private int runs;
	/**
	 * Counts runs of the pending action over a whole test; the asserts follow its running total,
	 * so each step may add at most one.
	 */
	private final Runnable action = new Runnable() {
		@Override
		public void run() {
			runs++;
		}
	};

	/**
	 * Test double in which getAdState returns the fixed mode, isReady the fixed readiness,
	 * canShowAd always true and isLoading always false, while loadAd does nothing.
	 */
	private static final class Interstitial extends InterstitialHelperBase {
		final int mode;
		final boolean ready;

		Interstitial(int mode, boolean ready) {
			this.mode = mode;
			this.ready = ready;
		}

		@Override
		protected int getAdState() {
			return mode;
		}

		@Override
		protected boolean canShowAd(Activity activity) {
			return true;
		}

		@Override
		protected boolean isReady() {
			return ready;
		}

		@Override
		protected void loadAd() {
		}

		@Override
		protected boolean isLoading() {
			return false;
		}
	}

	@Test
	public void sessionLogsUntilItEnds() {
		// One page view is logged before the session ends; once endSession turns logging off, the
		// later banner click and page view must leave no line.
		AnalyticsLogger.logPageView("Photo");
		AnalyticsLogger.endSession();
		assertFalse(AnalyticsLogger.isEnabled());
		AnalyticsLogger.logBannerAd();
		AnalyticsLogger.logPageView("Photo");

		String log = ShadowLog.getLogsForTag("Analytics").toString();
		// indexOf equal to lastIndexOf means page_view appears exactly once in the collected log
		// text.
		assertTrue(log, log.indexOf("page_view") >= 0 && log.indexOf("page_view") == log.lastIndexOf("page_view"));
		assertFalse(log, log.contains("banner_ad"));
	}

	@Test
	public void pendingActionRunsOnceWhereItsModeSaysAndBannersReload() {
		LinearLayout layout = new LinearLayout(app);
		// Loading a banner records its layout, and AdBannerLoader.onInterstitialFinished reloads
		// every recorded layout with a new view, which the assertNotSame checks rely on.
		AdBannerLoader.loadBanner(app, layout, AdConfig.Placement.CONTENT);
		View banner = layout.getChildAt(0);

		new Interstitial(PendingActionMode.IMMEDIATE, true).showAd(action);
		assertEquals(1, runs);
		new Interstitial(PendingActionMode.AFTER_SHOW, true).showAd(action);
		assertEquals(2, runs);
		// ON_DISMISS with no ad ready still runs the action at once, taking the count to 3, and
		// the banner is replaced.
		new Interstitial(PendingActionMode.ON_DISMISS, false).showAd(action);
		assertEquals(3, runs);
		assertNotSame(banner, layout.getChildAt(0));

		Interstitial onDismiss = new Interstitial(PendingActionMode.ON_DISMISS, true);
		onDismiss.showAd(action);
		// In ON_DISMISS mode a failure must not run the action; the first dismissal runs it once
		// and the second adds nothing, so the count goes from 3 to 4.
		onDismiss.onAdFailed();
		assertEquals(3, runs);
		banner = layout.getChildAt(0);
		onDismiss.onAdDismissed();
		onDismiss.onAdDismissed();
		assertEquals(4, runs);
		assertNotSame(banner, layout.getChildAt(0));

		// ON_DISMISS_OR_FAILURE runs the action on whichever comes first: here the failure takes
		// the count to 5 and the later dismissal adds nothing.
		Interstitial onFailure = new Interstitial(PendingActionMode.ON_DISMISS_OR_FAILURE, true);
		onFailure.showAd(action);
		assertEquals(4, runs);
		onFailure.onAdFailed();
		onFailure.onAdDismissed();
		assertEquals(5, runs);
	}

	private void sendPlaybackState(String state) throws Exception {
		// Sends an explicit broadcast to the receiver with the state under the empty extra name,
		// then idles once so the broadcast is delivered.
		app.sendBroadcast(new Intent("").setClass(app, InterstitialHelperBase.AudioServiceReceiver.class).putExtra("", state));
		AppStart.idle(1);
	}

	@Test
	public void pausedStateTakesTheBroadcastsAudioItemOnlyWhileAwaited() throws Exception {
		AudioItem earlier = new AudioItem();
		InterstitialHelperBase.currentAudioItem = earlier;
		InterstitialHelperBase.awaitingAudioItem = false;
		// While awaitingAudioItem is false, a Paused broadcast leaves the current item in place.
		sendPlaybackState("Paused");
		assertSame(earlier, InterstitialHelperBase.currentAudioItem);

		InterstitialHelperBase.awaitingAudioItem = true;
		// Even while an item is awaited, a Playing broadcast changes nothing; only Paused takes
		// the item.
		sendPlaybackState("Playing");
		assertSame(earlier, InterstitialHelperBase.currentAudioItem);
		// The state and the item share the empty extra name, so this broadcast carries no item.
		sendPlaybackState("Paused");
		assertNull(InterstitialHelperBase.currentAudioItem);
		assertFalse(InterstitialHelperBase.awaitingAudioItem);
	}
}
