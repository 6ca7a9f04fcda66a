/*
 * Supplies EmvBroadcastHelperImpl objects, which take no dependencies, through one shared factory
 * that holds no state.
 */
package com.telvarix.android.core.emv.broadcast;

import dagger.internal.Factory;

public final class EmvBroadcastHelperImpl_Factory implements Factory<EmvBroadcastHelperImpl> {
  @Override
  public EmvBroadcastHelperImpl get() {
    return newInstance();
  }

  public static EmvBroadcastHelperImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EmvBroadcastHelperImpl newInstance() {
    return new EmvBroadcastHelperImpl();
  }

  /**
   * The JVM initializes this holder the first time INSTANCE is used, so create() returns the same
   * factory object on every call.
   */
  public static final class InstanceHolder {
    public static final EmvBroadcastHelperImpl_Factory INSTANCE = new EmvBroadcastHelperImpl_Factory();
  }
}
