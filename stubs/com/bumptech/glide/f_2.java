package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

/** Stand-in for Glide's builder (one-letter names as the app calls them). */
public final class f_2 {
	/** The decode format. */
	public DecodeFormat g;
}
