package com.mivorio.dev690668.app727818;

import java.util.Arrays;

final class HashHelper {
	private static final int PRIME = 37;

	static int hash(int seed, int value) {
		// For example, seed 1 and value 5 give 37 * 1 + 5 = 42. Overflow wraps around without an
		// error.
		return PRIME * seed + value;
	}

	/** Agrees with Arrays.equals: equal arrays hash alike. */
	static int hash(int seed, Item[] items) {
		return PRIME * seed + Arrays.hashCode(items);
	}
}
