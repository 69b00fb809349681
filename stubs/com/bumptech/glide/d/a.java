package com.bumptech.glide.d;

import com.bumptech.glide.f_2;

/** Stand-in for Glide's module interface (one-letter names as the app calls them). */
public interface a {
	/** Applies the module's options to the builder. */
	void a(f_2 builder);
}
