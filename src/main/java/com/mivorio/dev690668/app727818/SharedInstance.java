package com.mivorio.dev690668.app727818;

/** Singleton using the Initialization-on-demand holder idiom. */
public final class SharedInstance
{
  // Private constructor (to prevent anyone else from instantiating this class)
  private SharedInstance() { }

  // Lazy and thread-safe instantiation thanks to guarantee provided by JLS
  static final class InstanceHolder
  {
    /**
     * Created once, the first time InstanceHolder is touched.
     */
    public static final SharedInstance INSTANCE = new SharedInstance();
  }
}
