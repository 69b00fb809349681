/*
 * Stores Items in an array of fixed capacity that is allocated lazily on the first valid set().
 * size is one past the highest index ever given a non-null item, so gaps below it read as null,
 * and setting null never shrinks it. Indexes out of range are ignored by set() and return null
 * from get(). Equality and hashing look only at the first size slots.
 */
package com.mivorio.dev690668.app727818;

import java.util.Arrays;

/**
 * Fixed-capacity array implementation of an item store.
 */
public final class ItemArray implements ItemStore {
  private int size;
  private Item[] items;
  private int capacity;
  
  /**
   * Allocate an empty array of items with the default maximum capacity of 10 items
   */ 
  public ItemArray() { 
    this(10);
  }
  
  /**
   * Allocate an empty array of items with the specified maximum capacity
   */ 
  public ItemArray(final int capacity) { 
    // A capacity of zero or less makes every set() a no-op, so the array is never allocated.
    this.capacity = capacity;
  }
  
  @Override
  public final Item get(final int index) {
    Item result = null;
    if (index >= 0 && index < size && items != null) {
      result = items[index];
    } 
    return result;
  }

  @Override
  public final void set(final int index, final Item item) {
    if (index >= 0 && index < capacity) {
      if (items == null) {
        items = new Item[capacity];
      }
      items[index] = item;
      // Example: with size 2, set(5, x) makes size 6, and slots 2 to 4 read as null.
      if (item != null && index >= size) {
        size = index + 1;
      }
    }
  }

  @Override
  public final boolean equals(final Object obj) {
    boolean result = true;
    if (obj != this)
    {
      if (obj == null) {
        result = false;
      } else if (!(getClass().equals(obj.getClass()))) {
        result = false;
      } else {
        final ItemArray toCompare = (ItemArray) obj;
        if (!EqualsHelper.areEqual(size, toCompare.size)) {
          result = false;
        } else if (size > 0 && !Arrays.equals(Arrays.copyOf(items, size), Arrays.copyOf(toCompare.items, size))) {
          result = false;
        }
      }
    }
    return result;
  }

  @Override
  public final int hashCode() {
    int result = 23;
    result = HashHelper.hash(result, size);
    // Hashes only the first size slots, the same ones that equals() compares.
    result = HashHelper.hash(result, size > 0 ? Arrays.copyOf(items, size) : null);
    return result;
  }

  @Override
  public final String toString() {
    // Example: size 2 with slot 0 empty gives the class name followed by {0:null, 1:...}.
    String result = getClass().getName() + "{";
    for (int i = 0; i < size; i++)
    {
      if (i > 0) {
        result += ", ";        
      }
      if (items[i] == null) {
        result += i + ":null";
      } else {
        result += i + ":" + items[i].toString();
      }
    }
    result += "}";
    return result;
  }
}
