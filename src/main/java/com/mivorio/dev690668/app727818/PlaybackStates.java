/*
 * Groups the four playback states as a nested enum.
 */
package com.mivorio.dev690668.app727818;

public final class PlaybackStates {
  enum PlaybackState {
    Stopped, Preparing, Playing, Paused
  }
}
