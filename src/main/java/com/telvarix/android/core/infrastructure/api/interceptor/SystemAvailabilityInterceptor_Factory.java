/*
 * Supplies SystemAvailabilityInterceptor instances built around a single
 * SystemAvailabilityMonitor. create stores the monitor provider, and each call to get resolves it
 * and builds a new interceptor through newInstance.
 */
package com.telvarix.android.core.infrastructure.api.interceptor;

import com.telvarix.android.core.service.SystemAvailabilityMonitor;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SystemAvailabilityInterceptor_Factory implements Factory<SystemAvailabilityInterceptor> {
  private final Provider<SystemAvailabilityMonitor> systemAvailabilityMonitorProvider;

  private SystemAvailabilityInterceptor_Factory(
      Provider<SystemAvailabilityMonitor> systemAvailabilityMonitorProvider) {
    this.systemAvailabilityMonitorProvider = systemAvailabilityMonitorProvider;
  }

  @Override
  public SystemAvailabilityInterceptor get() {
    return newInstance(systemAvailabilityMonitorProvider.get());
  }

  public static SystemAvailabilityInterceptor_Factory create(
      Provider<SystemAvailabilityMonitor> systemAvailabilityMonitorProvider) {
    return new SystemAvailabilityInterceptor_Factory(systemAvailabilityMonitorProvider);
  }

  /**
   * Static entry point that skips providers and lets a caller pass a monitor directly; get goes
   * through the same method, so both routes construct the interceptor identically.
   */
  public static SystemAvailabilityInterceptor newInstance(
      SystemAvailabilityMonitor systemAvailabilityMonitor) {
    return new SystemAvailabilityInterceptor(systemAvailabilityMonitor);
  }
}
