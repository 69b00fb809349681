/*
 * main runs this class's tests through JUnitCore, prints each failure's trace and exits with 0 on
 * success or 1 otherwise. launch, which the other test classes also call, resolves the launcher
 * activity through the package manager, builds it with Robolectric's setup and then idles. idle
 * alternates short sleeps with runs of the main looper, so work that arrives late still gets
 * handled before the checks.
 */
package com.mivorio.dev690668.app727818;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as the device: launches the manifest's launcher activity, prints
 * the texts on the screen and writes a PNG of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppStart.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Starts the launcher activity as the device would, and lets the photos load. */
	static ActivityController<? extends Activity> launch(Intent extras) throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		// Resolving with the launcher category and this package finds the activity the manifest
		// marks as the entry point, so no class is named here.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
		// The caller's extras are copied onto the launch intent, which lets tests pass values such
		// as a starting index through an otherwise empty Intent.
		intent.setClassName(app, launcher.activityInfo.name).putExtras(extras);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup();
		// Twenty rounds of 25 ms come to about half a second of waiting in all.
		idle(20);
		return controller;
	}

	static void idle(int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			// The sleep gives work on other threads time to post its results before the main
			// looper runs whatever is queued.
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void start() throws Exception {
		View screen = launch(new Intent()).get().getWindow().getDecorView();
		printTexts(screen);
		// The bitmap takes the decor view's laid-out size, which follows the 360x640 dp qualifier;
		// drawing real pixels needs the native graphics mode set on the class.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/screen.png");
	}

	private static void printTexts(View view) {
		// Prints only non-empty text views that are shown and at least partly on screen; a
		// TextView is never descended into, and other groups are walked in child order.
		if (view instanceof TextView && ((TextView) view).length() > 0 && view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect())) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
