/*
 * Builds AvailablePrinterMonitor instances from a Context provider and a CrashLogger provider. get
 * resolves both providers at call time and passes the results to newInstance, which holds the only
 * constructor call, so a change to the monitor's constructor needs edits only there and in the
 * provider pair.
 */
package com.telvarix.android.core.presentation.printer;

import android.content.Context;

import com.telvarix.android.core.analytics.monitor.usecase.CrashLogger;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AvailablePrinterMonitor_Factory implements Factory<AvailablePrinterMonitor> {
  private final Provider<Context> contextProvider;

  private final Provider<CrashLogger> crashLoggerProvider;

  private AvailablePrinterMonitor_Factory(Provider<Context> contextProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    this.contextProvider = contextProvider;
    this.crashLoggerProvider = crashLoggerProvider;
  }

  @Override
  public AvailablePrinterMonitor get() {
    // Both providers are read again on every get call, so the scoping of those providers decides
    // whether monitors share their dependencies.
    return newInstance(contextProvider.get(), crashLoggerProvider.get());
  }

  public static AvailablePrinterMonitor_Factory create(Provider<Context> contextProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    return new AvailablePrinterMonitor_Factory(contextProvider, crashLoggerProvider);
  }

  public static AvailablePrinterMonitor newInstance(Context context, CrashLogger crashLogger) {
    return new AvailablePrinterMonitor(context, crashLogger);
  }
}
