package com.mivorio.dev690668.app727818;

/**
 * The ItemStore interface handles storage of Item instances.
 */
public interface ItemStore {
  /**
   * Stores items by position.
   */
  public Item get(final int index);
  public void set(final int index, final Item item);
}
