package com.mivorio.dev690668.app727818;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

final class BitmapDecoder {

	/** The decoded bitmap, or null when the stream holds no image. */
	static Bitmap decode(InputStream inputStream) {
		// The stream is not closed here. The caller stays its owner.
		return BitmapFactory.decodeStream(inputStream);
	}
}
