/*
 * Shows the gallery's bundled asset photos in a swipeable pager, with menus to share the current
 * photo, toggle captions or set it as wallpaper. The wallpaper path runs from a menu item through
 * checkStoragePermissionAndApply, which may wait for onRequestPermissionsResult, into
 * setAsWallpaper. setAsWallpaper calls saveImageToPictures to copy the asset into public storage,
 * resolves a MediaStore content URI and opens a "set as" chooser, writing through WallpaperManager
 * when no chooser handler exists. The shared captionsVisible flag is read by the pager listener,
 * the adapter and saved state, and the adapter's fragmentCache lets a toggle reach live fragments.
 * A WALLPAPER_CHANGED receiver lives from onCreate to onDestroy and reports success only while
 * wallpaperSetPending is set.
 */
package com.mivorio.dev690668.app727818;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery121290_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Static and shared by every instance of this activity; only isParentReachable reads it.
	 */
	private static MivorioActivity.ThemeSupport themeSupport = new ThemeSupport();
	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;

	int currentPosition = -1;
	
	/**
	 * While true, onCreate jumps the pager to the "index_position" intent extra.
	 */
	private boolean restorePosition = true;

	/**
	 * Read once when the activity is built; it gates the wallpaper menu entries, the context
	 * handler and setAsWallpaper.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabledDefault = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a direct WallpaperManager write and cleared by the receiver or on
	 * IOException, so only wallpaper changes started here produce the success toast.
	 */
	private boolean wallpaperSetPending = false;
	/**
	 * Current caption state: the options menu toggles it, it is saved under "CaptionState", and it
	 * is pushed to pages as they scroll in or are created.
	 */
	private boolean captionsVisible = captionsEnabledDefault;

    private ImageLoader imageLoader = null;

    private Uri saveImageToPictures(int position, boolean isWallpaper) {
		Uri url = null;
		File outputFile = null;

		String photoPath = getPhotoPath(position);
		if (photoPath != "") {
			Uri uri = Uri.parse(photoPath);
			if (uri != null) {
				String fileName = uri.getLastPathSegment();
				// The extension keeps its leading dot, e.g. ".png" from "p.png".
				String extension = fileName.substring(fileName.lastIndexOf("."));
				String fileBase = "image";

				if (isWallpaper) {
					fileBase = "wallpaper";
					if (fileName == null || "".equals(fileName)) {
						extension = ".jpg";
					}
					else {
						extension = fileName.substring(fileName.lastIndexOf("."));
					}
				}
				else if (fileName == null || "".equals(fileName)) {
					extension = ".jpg";
				}
				else {
					fileBase = fileName;
				}

				File file = null;
				// FROYO and later have a call for the public pictures directory; older builds
				// build the same path by hand from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					file = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES),File.separator+"Bumble Bee Fight Wallpaper");
				}
				else {
					file = new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator+"Bumble Bee Fight Wallpaper");
				}

				boolean dirExists = file.exists();
				if (!dirExists) {
					dirExists = file.mkdirs();
				}

				String outputPath = file.getAbsolutePath();
				if (outputPath != null) {
					String outputUrl = uniqueFileUrl(outputPath, fileBase, extension);
					if (outputUrl != null) {
						url = Uri.parse(outputUrl);
						if (url != null) {
							outputFile = new File(url.getPath());
						}
					}
				}

				if (outputFile != null) {
					try {
						// The asset path is relative to the APK's assets; openFd and the copy may
						// throw IOException, which lands in the catch below.
						AssetFileDescriptor fd = getResources().getAssets().openFd(photoPath);
						copyAssetToFile(fd, outputFile);

						//Send intent that a new file was found
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								url);
						// The scan broadcast returns before any indexing happens, so
						// setAsWallpaper may not yet find a MediaStore row for the file and
						// inserts one itself.
						sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						// A null result makes setAsWallpaper show the failure toast and stop.
						url = null;
					}
				}

			}
		}
		return url;
	}

	/**
	 * Tries base+ext, then base1+ext, base2+ext and so on until a name is free in dir. For
	 * example, with "wallpaper.jpg" and "wallpaper1.jpg" present, it returns the URL for
	 * "wallpaper2.jpg". The name is only probed, not created.
	 */
	private static String uniqueFileUrl(String dir, String fileBase, String fileExt) {

		String fileName = fileBase+fileExt;
		File path = new File(dir, fileName);

		int index=0;

		while(path.exists()) {
			index++;
			fileName = fileBase+index+fileExt;
			path = new File(dir, fileName);
		}

		return "file://"+dir+File.separator+fileName;
	}

	/**
	 * Always 2 once set, matching the case handled in onRequestPermissionsResult.
	 */
	private int permissionRequestCode;

	/**
	 * With storage write permission already granted, this applies the current page as wallpaper at
	 * once. Otherwise it requests the permission, first showing a rationale dialog when the system
	 * asks for one. The wallpaper is then applied from onRequestPermissionsResult if the user
	 * grants it, and Cancel in the dialog does nothing.
	 */
	private void checkStoragePermissionAndApply() {
		permissionRequestCode = 2;
		int permissionCheck = ContextCompat.checkSelfPermission(this,
			Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
			Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				DialogInterface.OnClickListener diaListener = new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
							{
								ActivityCompat.requestPermissions(
										Gallery121290_Content.this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										permissionRequestCode);
							}
							break;
							default:
								break;
						}
					}
				};

				String reason = getString(R.string.file_save_permission_request);

				new android.support.v7.app.AlertDialog.Builder(this)
						.setMessage(reason)
						.setPositiveButton(android.R.string.ok, diaListener)
						.setNegativeButton(android.R.string.cancel, diaListener)
						.create()
						.show();
			}
			else {
				// Request code 2 must match the case in onRequestPermissionsResult.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		}
		else {
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	/**
	 * Out-of-range positions, such as position+1 on the last page during a scroll, are ignored.
	 * instantiateItem returns the page's existing fragment, or has the adapter create one, so the
	 * state reaches it either way.
	 */
	private void setCaptionsVisible(int position, boolean visible, boolean animate) {

		if ((position >= 0) && (position < pagerAdapter.getCount())) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager,
					position);
			if (fragment != null) {
				fragment.setCaptionsVisible(visible, animate);
			}
		}
	}

	/**
	 * Streams the asset in 8 KB chunks and closes both streams in finally. Any IOException is
	 * logged and rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor fd, File outputFile) throws IOException {
		// XXX ensure outputFile doesn't already exist?
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(fd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outputFile));
			int bytesRead;
			while ((bytesRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}
	
	/**
	 * Builds an ACTION_SEND intent whose stream is a content URI under the app's FileAssetProvider
	 * authority, followed by the asset path, and wraps it in a chooser. Returns null when sharing
	 * is off or the position has no photo.
	 */
	private Intent createShareIntent(int position) {
		Intent shareIntent = null;
		if (shareEnabled) {
			if (shareEnabled) {
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri
							.parse("content://" + "com.mivorio.dev690668.app727818" + ".provider.FileAssetProvider" +
									"/" + photoPath));
				} else {
					shareIntent = null;
				}
			}
		}
		if (shareIntent != null) {
			shareIntent = Intent.createChooser(shareIntent,
					getString(R.string.share_using));
		}
		return shareIntent;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	/**
	 * Maps each unpinned detail style to its pinned counterpart and passes any other style through
	 * unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int resId = super.getDetailOverridesResId();
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
			resId = R.style.DetailOverrides_PinnedNoImage;
		}
		return resId;
	}


	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	/**
	 * The parent screen counts as reachable only under the "material" theme.
	 */
	@Override
	protected boolean isParentReachable() {
		return themeSupport.hasTheme(this, "material");
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery121290_activity_title);
	}

	/**
	 * Returns the asset-relative path for position, or "" when the position is out of range. For
	 * example, entry "x.jpg" at position 0 gives
	 * "Gallery121290/gallery_727818_690668_121290/x.jpg", the same prefix getItem uses.
	 */
	private String getPhotoPath(int position) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery121290_photo_files);
		String s = "";
		if ((position >= 0) && (position < photoFiles.length) && (photoFiles[position] != "")) {
			s = "Gallery121290" + '/' + "gallery_727818_690668_121290" + '/' + photoFiles[position];
		}
		return s;
	}

	/**
	 * Does nothing while wallpaper is disabled. On GINGERBREAD and later, or where DeviceCompat
	 * supports a "set as" chooser, it saves a public copy and hands its content URI to a chooser.
	 * Otherwise it writes the asset straight to WallpaperManager.
	 */
	private void setAsWallpaper(int position) {
		Uri url = null;

		if (!wallpaperEnabled) {
			return;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceCompat.supportsSetAsChooser()) {
			if (wallpaperEnabled) {
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					url = saveImageToPictures(position, wallpaperEnabled);
					if (url == null) {
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
					File targetFile = new File(url.getPath());

					ContentResolver cr = getContentResolver();
					String absPath = targetFile.getAbsolutePath();

					// Looks up an existing MediaStore row whose DATA column equals the saved
					// file's absolute path.
					Cursor imageCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[]{MediaStore.Images.Media._ID},
							MediaStore.Images.Media.DATA + "=? ",
							new String[]{ absPath }, null);

					// A found row gives a content URI built from its _ID. If no row is found, a
					// row pointing at the file is inserted so the chooser still receives a content
					// URI. If neither works, url stays a file URL.
					if ((imageCursor != null) && imageCursor.moveToFirst()) {
						int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
						url = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (targetFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, absPath);

						url = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (imageCursor != null) {
						imageCursor.close();
					}

					if (url != null) {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(url, "image/*");
						intent.putExtra("mimeType", "image/*");
						intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						getActivityTitleForAnalytics();

						try {
							startActivity(intent);
						} catch (ActivityNotFoundException ane) {
							if (DeviceCompat.hasWallpaperFallback()) {
								DeviceCompat.showWallpaperFallback(this);
							} else {
								try {
									if (photoPath != "") {
										try {

											// Set before setStream so the WALLPAPER_CHANGED
											// broadcast that the write triggers finds it set and
											// shows the success toast.
											wallpaperSetPending = true;

											InputStream is = getResources().getAssets().open(photoPath);
											try {
												WallpaperManager wm = WallpaperManager.getInstance(this);
												wm.setStream(is);
											} finally {
												is.close();
											}

											getActivityTitleForAnalytics();
										} catch (IOException e) {
											wallpaperSetPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								}
								catch (NullPointerException e) {
								}
							}
						}
					}
				}
			}
		}
		else if (wallpaperEnabled) {
            // This branch has no chooser, so no public copy is saved and the asset stream goes
            // straight to WallpaperManager.
            String photoPath = getPhotoPath(position);
			if (photoPath != "") {
				try {
					wallpaperSetPending = true;

					InputStream is = getResources().getAssets().open(photoPath);
					try {
						WallpaperManager wm = WallpaperManager.getInstance(this);
						wm.setStream(is);
					} finally {
						is.close();
					}

					getActivityTitleForAnalytics();
				} catch (IOException e) {
					wallpaperSetPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Receives ACTION_WALLPAPER_CHANGED and shows the success toast only while a direct set from
	 * this activity is pending. It then clears the flag, so each set gets one toast.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	/**
	 * Group ids match those added in onCreateContextMenu: 1 starts the wallpaper flow and 3
	 * shares. Group 2 is consumed without action, and anything else, or a pager with no current
	 * item, goes to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = pager.getCurrentItem();

		boolean result = false;
		if (position != -1) {
			switch (item.getGroupId()) {
				case 2: {
					result = true;
				}
				break;

				case 3: {
					if (shareEnabled) {
						Intent shareIntent = createShareIntent(position);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}

					result = true;
				}
				break;

				case 1: {
					if (wallpaperEnabled) {
						checkStoragePermissionAndApply();
					}
					result = true;
				}
				break;

				default:
					result = super.onContextItemSelected(item);
			}
		}
		else {
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	/**
	 * Caption state is restored and imageLoader created before the adapter is attached, because
	 * getItem passes both into each new fragment. The receiver is registered here and unregistered
	 * in onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery121290_activity_title);
		if (null != savedInstanceState) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsEnabledDefault;
		}

        imageLoader = ImageLoader.create(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);

		// Converts 16dp to pixels for the gap between pages, e.g. 32 px at a display density of
		// 2.0.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				getResources().getDisplayMetrics()));

		pager.setAdapter(pagerAdapter);

		pager.setOnPageChangeListener(this);

		if (restorePosition) {
			Bundle extras = getIntent().getExtras();
			int originalPosition = -1;
			if (extras != null) {
				originalPosition = extras.getInt("index_position", -1);
			}

			if (originalPosition != -1) {
				// Jumps without animation so the pager opens directly on the photo picked in the
				// previous screen.
				pager.setCurrentItem(originalPosition, false);
			}
		}

        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout),
                AdConfig.Placement.CONTENT);
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The group ids used here are what onContextItemSelected switches on.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
		}
	}
	
	/**
	 * Inflates the viewer menu, removing the captions item when captions are off by default and
	 * the wallpaper item when wallpaper is disabled. The share item is added in code with the
	 * R.id.share id that onOptionsItemSelected matches.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		
		if (menu != null) {
			if (! captionsEnabledDefault) {
				menu.removeItem(R.id.captions);
			}
			if (! wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		
		if (shareEnabled) {
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (item != null) {
					item.setShowAsAction(
							MenuItem.SHOW_AS_ACTION_ALWAYS);
					item.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case R.id.share: {
				Intent shareIntent = createShareIntent(pager.getCurrentItem());
				startActivity(shareIntent);
				result = true;
			}
			break;
			
			case R.id.captions: {
				// The current page animates the change; other live fragments in fragmentCache are
				// updated without animation. Fragments created later read captionsVisible through
				// getItem.
				captionsVisible = ! captionsVisible;

				int pos = pager.getCurrentItem();
				setCaptionsVisible(pos, captionsVisible, true);

				for (int i = 0; i < pagerAdapter.getCount(); ++i) {
					WeakReference<Fragment> r = pagerAdapter.fragmentCache.get(i);
					PhotoViewerFragment f = (PhotoViewerFragment) ((r != null) ? r.get() : null);
					if ((i != pos) && (f != null)) {
						f.setCaptionsVisible(captionsVisible, false);
					}
				}

				result = true;
			}
			break;
			
			case R.id.set_as_wallpaper: {
				// Goes through the same permission check as the context menu before any file is
				// written.
				checkStoragePermissionAndApply();
				result = true;
			}
			break;
			
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * While dragging, both visible pages (position and position+1) are kept in step with the
	 * caption state.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		setCaptionsVisible(position, captionsVisible, false);
		setCaptionsVisible(position+1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int page) {
		setCaptionsVisible(page, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	/**
	 * Case 2 matches the code used when requesting storage permission; on a grant, the wallpaper
	 * is applied to whatever page is current now.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 &&
						grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pager.getCurrentItem());
				}
			}
			break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	/**
	 * Reads the caption state before super restores the views; a missing key defaults to visible.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		if (null != savedInstanceState) {
			// Saved under the same "CaptionState" key that onCreate and onRestoreInstanceState
			// read back.
			savedInstanceState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	/**
	 * Pages one PhotoViewerFragment per entry of the photo files array. fragmentCache maps each
	 * position to a weak reference to its latest fragment, so the caption toggle can reach live
	 * pages without keeping destroyed ones in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
		
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			
			// Clearing the reference makes the caption loop skip this position until it is
			// instantiated again.
			WeakReference<Fragment> r = fragmentCache.get(position);
			if (r != null) {
				r.clear();
			}
		}

		@Override
		public final int getCount() {
			Resources resources = getResources();
			// Re-reads the array on every call, so the page count always equals the number of
			// photo file entries.
			return resources.getStringArray(R.array.Gallery121290_photo_files).length;
		}
		
		/**
		 * Builds the fragment from the files, titles and captions arrays at the same index, so
		 * titles and captions need at least as many entries as files. The asset path uses the same
		 * prefix as getPhotoPath.
		 */
		@Override
		public final Fragment getItem(int position) {
			Fragment f = null;

			Resources resources = getResources();
			if (resources != null) {
				String[] files  = resources.getStringArray(R.array.Gallery121290_photo_files);
				String[] titles = resources.getStringArray(R.array.Gallery121290_photo_titles);
				String[] captions   = resources.getStringArray(R.array.Gallery121290_photo_captions);

				if ((files != null) && (titles != null) && (captions != null)) {
					f = PhotoViewerFragment.newInstance("Gallery121290" + '/' + "gallery_727818_690668_121290" + '/' + files[position], titles[position], captions[position], captionsVisible, imageLoader);   
				}
			}
			
			return f;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The returned object is cast to PhotoViewerFragment, so every page must be that type;
			// the cache entry for the position is replaced with the current fragment.
			Object o = super.instantiateItem(container, position);
			if (o != null) {
				WeakReference<Fragment> r = fragmentCache.get(position);
				if (r != null) {
					r.clear();
				}
				
				PhotoViewerFragment f = (PhotoViewerFragment)o;
				fragmentCache.put(position, new WeakReference<Fragment>(f));
			}
			return o;
		}
	}
	
}
