/*
 * Names the banner placements; CONTENT is the only value.
 */
package com.mivorio.dev690668.app727818;

final class AdConfig {

	enum Placement {
		CONTENT
	}
}
