/*
 * Supplies TerminalUpdateChecker instances built from an Android Context and the terminal monitor.
 * get pulls both values from the stored providers and calls newInstance, so each get builds a new
 * checker; create is the only public way to get this factory, and newInstance lets callers build a
 * checker from values they already hold.
 */
package com.telvarix.android.core.presentation.coineyterminal.terminalupdate;

import android.content.Context;

import com.telvarix.android.core.emv.TelvarixTerminalMonitor;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TerminalUpdateChecker_Factory implements Factory<TerminalUpdateChecker> {
  private final Provider<Context> contextProvider;

  private final Provider<TelvarixTerminalMonitor> terminalMonitorProvider;

  private TerminalUpdateChecker_Factory(Provider<Context> contextProvider,
      Provider<TelvarixTerminalMonitor> terminalMonitorProvider) {
    this.contextProvider = contextProvider;
    this.terminalMonitorProvider = terminalMonitorProvider;
  }

  @Override
  public TerminalUpdateChecker get() {
    return newInstance(contextProvider.get(), terminalMonitorProvider.get());
  }

  public static TerminalUpdateChecker_Factory create(Provider<Context> contextProvider,
      Provider<TelvarixTerminalMonitor> terminalMonitorProvider) {
    return new TerminalUpdateChecker_Factory(contextProvider, terminalMonitorProvider);
  }

  public static TerminalUpdateChecker newInstance(Context context,
      TelvarixTerminalMonitor terminalMonitor) {
    return new TerminalUpdateChecker(context, terminalMonitor);
  }
}
