/*
 * Checks through the app's content resolver that the FileAssetProvider authority serves bundled
 * asset files. query must give the name, size and MIME type; getType and both open calls must give
 * the type and the asset's bytes; a missing path must fail; and insert, update and delete must
 * change nothing. The expected bytes come straight from the AssetManager, so the comparisons hold
 * for whatever photo is bundled.
 */
package com.mivorio.dev690668.app727818;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
	private static final String PHOTO = "Gallery121290/gallery_727818_690668_121290/bee1.jpg";
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	private static Uri uri(String path) {
		// The path after the authority is the asset path itself, folders included.
		return Uri.parse("content://com.mivorio.dev690668.app727818.provider.FileAssetProvider/" + path);
	}

	private static byte[] read(AssetFileDescriptor fd) throws Exception {
		try (InputStream in = fd.createInputStream()) {
			// Reads the stream to its end and closes it.
			return in.readAllBytes();
		}
	}

	@Test
	public void servesABundledPhoto() throws Exception {
		byte[] asset = read(RuntimeEnvironment.getApplication().getAssets().openFd(PHOTO));
		try (Cursor cursor = resolver.query(uri(PHOTO), null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("bee1.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
			// The reported size must equal the asset's byte count as read from the AssetManager.
			assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex("_size")));
			assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
		}
		assertEquals("image/jpeg", resolver.getType(uri(PHOTO)));
		assertArrayEquals(asset, read(resolver.openAssetFileDescriptor(uri(PHOTO), "r")));
		assertArrayEquals(asset, read(resolver.openTypedAssetFileDescriptor(uri(PHOTO), "image/*", null)));
	}

	@Test
	public void unknownPathIsNotFoundAndWritesChangeNothing() throws Exception {
		Uri missing = uri("missing.jpg");
		try {
			resolver.openAssetFileDescriptor(missing, "r");
			fail();
		} catch (FileNotFoundException e) {
			// The exception message must name the full content URI of the missing path.
			assertEquals("Unable to open " + missing, e.getMessage());
		}
		try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
			// A missing path still returns a cursor, but one without a _size column, so
			// getColumnIndex gives -1.
			assertEquals(-1, cursor.getColumnIndex("_size"));
		}

		assertNull(resolver.insert(uri(PHOTO), new ContentValues()));
		assertEquals(0, resolver.update(uri(PHOTO), new ContentValues(), null, null));
		assertEquals(0, resolver.delete(uri(PHOTO), null, null));
	}
}
