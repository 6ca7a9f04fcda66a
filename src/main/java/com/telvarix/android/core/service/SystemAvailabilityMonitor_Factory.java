/*
 * Supplies SystemAvailabilityMonitor objects that need no dependencies. create() always returns
 * one shared factory, while each get() or newInstance() call constructs a new monitor.
 */
package com.telvarix.android.core.service;

import dagger.internal.Factory;

public final class SystemAvailabilityMonitor_Factory implements Factory<SystemAvailabilityMonitor> {
  @Override
  public SystemAvailabilityMonitor get() {
    return newInstance();
  }

  public static SystemAvailabilityMonitor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SystemAvailabilityMonitor newInstance() {
    return new SystemAvailabilityMonitor();
  }

  /**
   * The JVM initialises this holder class only on first access, so INSTANCE is built once, lazily,
   * when create() first runs.
   */
  public static final class InstanceHolder {
    public static final SystemAvailabilityMonitor_Factory INSTANCE = new SystemAvailabilityMonitor_Factory();
  }
}
