package com.bumptech.glide.load;

/** Stand-in for Glide's DecodeFormat, with the value the app names. */
public enum DecodeFormat {
	PREFER_ARGB_8888
}
