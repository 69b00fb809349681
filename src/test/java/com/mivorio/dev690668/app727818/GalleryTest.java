/*
 * Robolectric tests of the gallery screen the launcher starts: paging, captions, sharing, the
 * banner, analytics, setting a wallpaper and Up. launch passes an optional index_position extra
 * and casts the started activity to Gallery121290_Content, whose pager and pagerAdapter the
 * helpers read. Before each test a LegacyMediaStore takes the MediaStore authority, so saved
 * wallpapers are registered by path with predictable ids. Started activities, dialogs, toasts and
 * log lines are read back through Robolectric shadows.
 */
package com.mivorio.dev690668.app727818;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class GalleryTest {
	private static final String PHOTOS = "Gallery121290/gallery_727818_690668_121290/";

	private static Gallery121290_Content launch(int position) throws Exception {
		Intent extras = new Intent();
		// A negative position leaves the extra out, and the tests expect the screen to start on
		// page 0.
		if (position >= 0) {
			extras.putExtra("index_position", position);
		}
		return (Gallery121290_Content) AppStart.launch(extras).get();
	}

	private static View pageView(Gallery121290_Content gallery, int position, int id) {
		// Asks the adapter for the fragment at the position and looks the id up in its view, so
		// that page's view must already exist.
		return ((Fragment) gallery.pagerAdapter.instantiateItem(gallery.pager, position)).getView().findViewById(id);
	}

	private static String shownTitle(Gallery121290_Content gallery) {
		return ((TextView) pageView(gallery, gallery.pager.getCurrentItem(), R.id.photo_title)).getText().toString();
	}

	private static int captionVisibility(Gallery121290_Content gallery, int position) {
		return pageView(gallery, position, R.id.photo_caption).getVisibility();
	}

	@Test
	public void startShowsFirstPhotoTitleCaptionAndBanner() throws Exception {
		// Passing -1 starts without an index, on the first photo.
		Gallery121290_Content gallery = launch(-1);

		assertEquals(0, gallery.pager.getCurrentItem());
		assertEquals("Bumble Bee Fight", gallery.getActionBar().getTitle().toString());
		assertEquals("The Challenger", shownTitle(gallery));
		assertEquals("A bee lands at the hive entrance.", ((TextView) pageView(gallery, 0, R.id.photo_caption)).getText().toString());
		BitmapDrawable photo = (BitmapDrawable) ((ImageView) pageView(gallery, 0, R.id.photo)).getDrawable();
		try (InputStream in = gallery.getAssets().open(PHOTOS + "bee1.jpg")) {
			// sameAs compares pixels, so the shown drawable must be exactly the decoded bee1.jpg
			// asset.
			assertTrue(photo.getBitmap().sameAs(BitmapFactory.decodeStream(in)));
		}
		LinearLayout adLayout = (LinearLayout) gallery.findViewById(R.id.contentAdLayout);
		assertEquals("Ad", ((TextView) adLayout.getChildAt(0)).getText().toString());

		String log = ShadowLog.getLogsForTag("Analytics").toString();
		assertTrue(log, log.contains("app_launch {package_name=com.mivorio.dev690668.app727818}"));
		assertTrue(log, log.contains("page_view") && log.contains("activity_type=Photo"));
		// The click listener that AdBannerLoader sets must add a banner_ad line to the log.
		adLayout.getChildAt(0).performClick();
		assertTrue(ShadowLog.getLogsForTag("Analytics").toString().contains("banner_ad"));
	}

	@Test
	public void pagesByExtraAndBySwipe() throws Exception {
		// Index 2 from the extra must open the third photo.
		assertEquals("The Sting", shownTitle(launch(2)));

		Gallery121290_Content gallery = launch(-1);
		long now = SystemClock.uptimeMillis();
		// A drag from x 300 to x 40 over 100 ms is a leftward swipe of 260 pixels, enough to turn
		// to the next page; the idle afterwards lets the scroll settle.
		gallery.pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
		gallery.pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 150, 200, 0));
		gallery.pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 40, 200, 0));
		AppStart.idle(10);
		assertEquals(1, gallery.pager.getCurrentItem());
		assertEquals("The Guard", shownTitle(gallery));
		// The second page's photo must also have loaded, not only its title.
		assertNotNull(((ImageView) pageView(gallery, 1, R.id.photo)).getDrawable());
	}

	@Test
	public void captionsToggleOnEveryPageAndSurviveRecreation() throws Exception {
		Gallery121290_Content gallery = launch(-1);
		assertTrue(shadowOf(gallery).getOptionsMenu().findItem(R.id.captions) != null);

		// One toggle must hide the captions at once, both on the shown page and on the already
		// built page 1.
		shadowOf(gallery).clickMenuItem(R.id.captions);
		assertEquals(View.GONE, captionVisibility(gallery, 0));
		assertEquals(View.GONE, captionVisibility(gallery, 1));
		// Idling lets the posted fades start, so the animation counts below can see them.
		AppStart.idle(1);
		shadowOf(gallery).clickMenuItem(R.id.captions);
		assertEquals(View.VISIBLE, captionVisibility(gallery, 0));
		assertEquals(View.VISIBLE, captionVisibility(gallery, 1));
		AppStart.idle(1);
		assertEquals(1, shadowOf(pageView(gallery, 0, R.id.photo_caption)).getAnimations().size());
		assertEquals(0, shadowOf(pageView(gallery, 1, R.id.photo_caption)).getAnimations().size());

		// Captions are hidden on a fresh launch, and they must stay hidden after recreate, so the
		// flag must survive the activity being rebuilt.
		ActivityController<? extends Activity> controller = AppStart.launch(new Intent());
		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		controller.recreate();
		assertEquals(View.GONE, captionVisibility((Gallery121290_Content) controller.get(), 0));
	}

	private static Uri sharedUri(Activity activity) {
		// The started activity is a chooser; the share intent sits in its EXTRA_INTENT, and the
		// photo's URI sits in that intent's EXTRA_STREAM.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	@Test
	public void sharesTheShownPhotoFromOptionsAndContextMenus() throws Exception {
		Gallery121290_Content gallery = launch(1);
		// Position 1 is bee2.jpg, which FileAssetProvider serves under its asset path.
		Uri expected = Uri.parse("content://com.mivorio.dev690668.app727818.provider.FileAssetProvider/" + PHOTOS + "bee2.jpg");

		assertNotNull(shadowOf(gallery).getOptionsMenu().findItem(R.id.share));
		shadowOf(gallery).clickMenuItem(R.id.share);
		assertEquals(expected, sharedUri(gallery));

		// The context menu's Share item must share the same URI as the options menu.
		selectContextMenuItem(gallery, "Share");
		assertEquals(expected, sharedUri(gallery));
	}

	private static void selectContextMenuItem(Gallery121290_Content gallery, String title) {
		// A long press opens the context menu, which appears as an AlertDialog list; every item
		// whose title matches is clicked.
		pageView(gallery, gallery.pager.getCurrentItem(), R.id.photo).performLongClick();
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < items.getCount(); i++) {
			if (title.equals(items.getItemAtPosition(i).toString())) {
				shadowOf(items).performItemClick(i);
			}
		}
	}

	private static File savedWallpaper(String name) {
		// Saved wallpapers go into a folder named after the gallery's title, inside the public
		// Pictures directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Bumble Bee Fight Wallpaper/" + name);
	}

	/** The MediaStore of a device on the legacy storage model, which registers a file by its path. */
	public static final class LegacyMediaStore extends ContentProvider {
		/**
		 * Static so that tests can read it. A path's id is its index plus 1, and each test's
		 * provider clears the list in onCreate.
		 */
		static final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			paths.clear();
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID });
			// The first selection argument is taken as the file path: a known path gives one row
			// with its id, for example 2 for the second path inserted, and an unknown path gives
			// an empty cursor.
			if (paths.contains(selectionArgs[0])) {
				cursor.addRow(new Object[] { paths.indexOf(selectionArgs[0]) + 1 });
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Appends the DATA path and returns the URI ending in the new list size, so the first
			// insert gives id 1, matching what query reports.
			paths.add(values.getAsString(MediaStore.Images.Media.DATA));
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Before
	public void useLegacyMediaStore() {
		// Registering under MediaStore.AUTHORITY routes the app's MediaStore queries and inserts
		// to this provider.
		Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
	}

	private static void assertAttachChooser(Activity activity, String savedName, String asset) throws Exception {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The chooser wraps an ATTACH_DATA intent whose data must be the external images URI with
		// the saved file's id appended; the first saved path gives id 1.
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		int id = LegacyMediaStore.paths.indexOf(savedWallpaper(savedName).getAbsolutePath()) + 1;
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id)), attach.getData());
		try (InputStream in = activity.getAssets().open(PHOTOS + asset)) {
			// The saved file must be a byte-for-byte copy of the asset.
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(savedWallpaper(savedName).toPath()));
		}
	}

	@Test
	public void setsWallpaperWithPermissionGranted() throws Exception {
		// Granting the storage permission up front lets the menu save and attach without
		// prompting.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery121290_Content gallery = launch(2);

		shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
		// The first save is named wallpaper.jpg; saving the same photo again gives wallpaper1.jpg
		// rather than reusing the first name.
		assertAttachChooser(gallery, "wallpaper.jpg", "bee3.jpg");
		selectContextMenuItem(gallery, "Set as wallpaper");
		assertAttachChooser(gallery, "wallpaper1.jpg", "bee3.jpg");
	}

	@Test
	public void asksForStoragePermissionThenSetsWallpaper() throws Exception {
		Gallery121290_Content gallery = launch(1);
		shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
		// Without the permission, the menu item requests it with request code 2.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

		// Takes any activity already started, so the null check below sees only what the denial
		// starts.
		shadowOf(gallery).getNextStartedActivity();
		// -1 is PackageManager.PERMISSION_DENIED, and a denial must start nothing.
		gallery.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { -1 });
		assertEquals(null, shadowOf(gallery).getNextStartedActivity());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// 0 is PERMISSION_GRANTED; the grant resumes the save for the shown photo, bee2.jpg at
		// position 1.
		gallery.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { 0 });
		assertAttachChooser(gallery, "wallpaper.jpg", "bee2.jpg");
	}

	@Test
	public void showsRationaleAfterADenial() throws Exception {
		// With a rationale due, the click shows the explanation dialog and requests nothing yet.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		Gallery121290_Content gallery = launch(-1);
		shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(null, shadowOf(gallery).getLastRequestedPermission());

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(gallery.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
		// The positive button goes on to the permission request, which shows after one idle.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.idle(1);
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void whereNothingTakesTheChooserSetsWallpaperDirectlyOrOpensThePicker() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// checkActivities makes any start of an intent nothing can handle fail, so with no target
		// for the chooser, the wallpaper must be set through WallpaperManager.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Gallery121290_Content gallery = launch(-1);
		shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
		assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		// The first wallpaper-changed broadcast must show the success toast, and a second
		// broadcast must add no further toast.
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		AppStart.idle(1);
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		AppStart.idle(1);
		assertEquals(1, ShadowToast.shownToastCount());

		// Registers a picker for ACTION_SET_WALLPAPER; the filter needs CATEGORY_DEFAULT for the
		// implicit intent to resolve, and once the picker is registered the same menu click must
		// start that action.
		ComponentName picker = new ComponentName("system.wallpaper", "system.wallpaper.Picker");
		shadowOf(gallery.getPackageManager()).addActivityIfNotPresent(picker);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(gallery.getPackageManager()).addIntentFilterForActivity(picker, filter);
		shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
	}

	@Test
	public void upClosesTheTopScreen() throws Exception {
		Gallery121290_Content gallery = launch(-1);
		// The gallery names no parent screens, so MivorioActivity's Up handling finishes it.
		shadowOf(gallery).clickMenuItem(android.R.id.home);
		assertTrue(gallery.isFinishing());
	}
}
