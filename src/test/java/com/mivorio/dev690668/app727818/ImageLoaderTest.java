/*
 * Tests ImageLoader under Robolectric with native graphics. A first load returns null and hands
 * the decoded drawable to a callback later. That callback must run on the main looper's thread,
 * and a repeat load returns the same cached bitmap at once. The tests also check that a second
 * request made just as the worker finishes is not lost, that a missing file is neither delivered
 * nor cached, and that AnimationStarter skips views that are GONE.
 */
package com.mivorio.dev690668.app727818;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
	/**
	 * JUnit makes a new test instance for each test method, so this list starts empty in every
	 * test. The race test clears it itself for each round.
	 */
	private final List<BitmapDrawable> delivered = new ArrayList<BitmapDrawable>();
	private final ImageLoader.Callback callback = new ImageLoader.Callback() {
		@Override
		public void onLoaded(BitmapDrawable bitmap) {
			// Any delivery made on the worker thread fails here instead of being recorded.
			assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
			delivered.add(bitmap);
		}
	};

	@Test
	public void loadsOnAWorkerThenServesFromTheCache() throws Exception {
		ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
		String photo = "Gallery121290/gallery_727818_690668_121290/bee2.jpg";
		// Nothing is cached yet, so the image can only arrive through the callback.
		assertNull(loader.load(photo, callback));
		AppStart.idle(40);
		assertEquals(1, delivered.size());
		assertEquals(320, delivered.get(0).getBitmap().getWidth());

		// The second load returns straight away, and it is the very same Bitmap object, so it came
		// from the cache and not from a new decode.
		assertSame(delivered.get(0).getBitmap(), loader.load(photo, callback).getBitmap());
	}

	@Test
	public void aRequestMadeAsTheWorkerFinishesStillArrives() throws Exception {
		// The second load comes just after the worker posts the first image, as it is about to
		// find the list empty and finish; the pause before it varies from round to round.
		for (int round = 0; round < 100; round++) {
			delivered.clear();
			// Runs anything left from the previous round, so the isIdle wait below sees only this
			// round's post.
			shadowOf(Looper.getMainLooper()).idle();
			ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
			loader.load("Gallery121290/gallery_727818_690668_121290/bee1.jpg", callback);
			// Busy-waits until the worker has posted the first image to the main looper. It gives
			// up after one second (10^9 ns).
			long giveUp = System.nanoTime() + 1000000000L;
			while (shadowOf(Looper.getMainLooper()).isIdle() && System.nanoTime() < giveUp) {
				Thread.onSpinWait();
			}
			// round % 10 * 200 gives 0, 200, …, 1800 spins. The second load therefore lands at ten
			// different points in the worker's exit, each tried ten times over the 100 rounds.
			for (int spin = 0; spin < round % 10 * 200; spin++) {
				Thread.onSpinWait();
			}
			loader.load("Gallery121290/gallery_727818_690668_121290/bee2.jpg", callback);
			// Polls at most 200 times, 5 ms apart (about one second), running posted work each
			// time. It stops as soon as both images are in.
			for (int i = 0; i < 200 && delivered.size() < 2; i++) {
				Thread.sleep(5);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(2, delivered.size());
		}
	}

	@Test
	public void missingOrUndecodableImageIsNeitherDeliveredNorCached() throws Exception {
		ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
		assertNull(loader.load("missing.jpg", callback));
		AppStart.idle(10);
		// A second null shows that the failed load left no cache entry.
		assertNull(loader.load("missing.jpg", callback));
		assertEquals(0, delivered.size());
		// Three arbitrary bytes are not an image, so decode yields null.
		assertNull(BitmapDecoder.decode(new ByteArrayInputStream(new byte[] { 1, 2, 3 })));
	}

	@Test
	public void animationStartsOnlyOnAViewThatIsNotGone() {
		Animation fade = new AlphaAnimation(0f, 1f);
		View shown = new View(RuntimeEnvironment.getApplication());
		new AnimationStarter(shown, fade).run();
		assertSame(fade, shown.getAnimation());

		View gone = new View(RuntimeEnvironment.getApplication());
		gone.setVisibility(View.GONE);
		// The same Animation object is reused, but the GONE view must not get it.
		new AnimationStarter(gone, fade).run();
		assertNull(gone.getAnimation());
	}
}
