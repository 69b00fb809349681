package com.mivorio.dev690668.app727818;

/** What an ItemStore holds. */
public class Item {
}
