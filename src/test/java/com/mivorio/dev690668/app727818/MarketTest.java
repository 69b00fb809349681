/*
 * Drives Market207373.runIntent against Robolectric's package manager and reads back the Intent it
 * started. On the default build, a market: viewer is used if installed, then an http store page,
 * then a toast when neither resolves. The amazonStore and alternateStore flags in FeatureFlags
 * switch to those stores' links. The flags are static, so each test must restore them.
 */
package com.mivorio.dev690668.app727818;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void playBuild() {
		// Resets the static flags so a later test starts from the default store setting.
		FeatureFlags.amazonStore = false;
		FeatureFlags.alternateStore = false;
	}

	/** Installs an app that opens links of the given scheme. */
	private void installViewerFor(String scheme) {
		ComponentName viewer = new ComponentName("viewer." + scheme, "viewer.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		// The component and its filter together let a VIEW intent with this scheme resolve to the
		// viewer.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
	}

	private Uri openedLink() {
		new Market207373().runIntent(app);
		// This takes the intent off the queue, so each call sees only the activity started by its
		// own runIntent. It gives null when nothing was started.
		Intent intent = shadowOf(app).getNextStartedActivity();
		return (intent != null) ? intent.getData() : null;
	}

	@Test
	public void playBuildOpensStoreThenWebThenToast() {
		// With checks on, startActivity throws ActivityNotFoundException when no activity matches.
		// This is what makes the market, web, toast order show up.
		shadowOf(app).checkActivities(true);
		installViewerFor("market");
		assertEquals(Uri.parse("market://details?id=com.mivorio.dev690668.app727818"), openedLink());

		// Removing the market viewer forces the fallback to the http link.
		shadowOf(app.getPackageManager()).removeActivity(new ComponentName("viewer.market", "viewer.Main"));
		installViewerFor("http");
		assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.mivorio.dev690668.app727818"), openedLink());

		shadowOf(app.getPackageManager()).removeActivity(new ComponentName("viewer.http", "viewer.Main"));
		// With no viewer for either scheme, nothing starts and the toast text is checked instead.
		assertNull(openedLink());
		assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void amazonAndAlternateBuildsOpenTheirStores() {
		// No viewer is installed and activity checks are off here, so the started intent is
		// recorded whatever resolves.
		FeatureFlags.amazonStore = true;
		assertEquals(Uri.parse("amzn://apps/android?p=com.mivorio.dev690668.app727818"), openedLink());
		// A developer-page argument yields an empty Amazon id.
		assertEquals("", FeatureFlags.getAmazonAppId("developer?id=Mivorio"));

		FeatureFlags.amazonStore = false;
		FeatureFlags.alternateStore = true;
		assertEquals(Uri.parse("https://galaxystore.samsung.com/detail/com.mivorio.dev690668.app727818"), openedLink());
		// The same argument yields an empty alternate store URI.
		assertEquals("", FeatureFlags.getAlternateStoreUri(app, "developer?id=Mivorio"));
	}
}
