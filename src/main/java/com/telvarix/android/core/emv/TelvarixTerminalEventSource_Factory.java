/*
 * Creates TelvarixTerminalEventSource instances from one BroadcastRegistry provider, which the
 * factory holds and resolves only when get() runs.
 */
package com.telvarix.android.core.emv;

import com.telvarix.android.core.factory.BroadcastManagerHolder.BroadcastRegistry;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TelvarixTerminalEventSource_Factory implements Factory<TelvarixTerminalEventSource> {
  private final Provider<BroadcastRegistry> broadcastManagerProvider;

  private TelvarixTerminalEventSource_Factory(Provider<BroadcastRegistry> broadcastManagerProvider) {
    this.broadcastManagerProvider = broadcastManagerProvider;
  }

  @Override
  public TelvarixTerminalEventSource get() {
    // Every call resolves the registry again and builds a new event source through newInstance(),
    // so one factory can hand out many sources.
    return newInstance(broadcastManagerProvider.get());
  }

  public static TelvarixTerminalEventSource_Factory create(
      Provider<BroadcastRegistry> broadcastManagerProvider) {
    return new TelvarixTerminalEventSource_Factory(broadcastManagerProvider);
  }

  /**
   * Static, so callers that already hold a registry can skip the provider.
   */
  public static TelvarixTerminalEventSource newInstance(BroadcastRegistry broadcastManager) {
    return new TelvarixTerminalEventSource(broadcastManager);
  }
}
