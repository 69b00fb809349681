/*
 * Compares two ints by value, giving true only when they are equal.
 */
package com.mivorio.dev690668.app727818;

final class EqualsHelper {

	static boolean areEqual(int a, int b) {
		return a == b;
	}
}
