/*
 * Checks that ItemArray ignores writes outside its capacity and prints each slot in toString.
 * Arrays with the same items in the same slots must be equal and hash alike. The last test builds
 * a GlideBuilder from the modules declared in the manifest and checks that they choose ARGB_8888
 * decoding.
 */
package com.mivorio.dev690668.app727818;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ItemStoreAndGlideTest {
	private final Item first = new Item();
	private final Item second = new Item();

	@Test
	public void setAndGetStayWithinCapacity() {
		// Capacity 3 makes only indices 0 to 2 valid. The set(3) and set(-1) calls below must be
		// dropped without throwing, or the test fails.
		ItemArray array = new ItemArray(3);
		array.set(0, first);
		array.set(2, second);
		array.set(3, first);
		array.set(-1, first);
		assertSame(first, array.get(0));
		assertNull(array.get(1));
		assertSame(second, array.get(2));
		assertNull(array.get(3));

		array.set(2, null);
		// Slot 2 was cleared by set(2, null), so it prints as null.
		assertEquals(ItemArray.class.getName() + "{0:" + first + ", 1:null, 2:null}", array.toString());
	}

	@Test
	public void equalArraysHashAlike() {
		// The default constructor must allow at least indices 0 and 1, since both are used.
		ItemArray one = new ItemArray();
		ItemArray other = new ItemArray();
		one.set(0, first);
		one.set(1, second);
		other.set(0, first);
		other.set(1, second);
		assertEquals(one, other);
		assertEquals(one.hashCode(), other.hashCode());

		other.set(1, first);
		assertNotEquals(one, other);
		// Comparing with null must give false rather than throw.
		assertNotEquals(one, null);
	}

	@Test
	public void manifestGlideModulePrefersArgb8888() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		GlideBuilder builder = new GlideBuilder(app);
		// ManifestParser reads the GlideModule entries from the manifest's meta-data. Each one
		// then applies its options to the builder.
		for (GlideModule module : new ManifestParser(app).parse()) {
			module.applyOptions(app, builder);
		}
		// The builder does not expose decodeFormat, so it is read by reflection. A rename of that
		// field in Glide would make this throw NoSuchFieldException.
		Field decodeFormat = GlideBuilder.class.getDeclaredField("decodeFormat");
		decodeFormat.setAccessible(true);
		assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(builder));
	}
}
