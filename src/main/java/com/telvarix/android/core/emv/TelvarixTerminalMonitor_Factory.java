/*
 * Turns three providers into TelvarixTerminalMonitor objects: an Android Context, a
 * BroadcastRegistry and a PreferencesTerminalRepository. The factory keeps the providers
 * unresolved. get() asks each one for a value in the order the monitor's constructor expects and
 * passes them through newInstance(). That static method is the only code here that calls the
 * constructor, so any change to the constructor's parameters has to be matched there.
 */
package com.telvarix.android.core.emv;

import android.content.Context;

import com.telvarix.android.core.factory.BroadcastManagerHolder.BroadcastRegistry;
import com.telvarix.android.core.infrastructure.persistence.emv.PreferencesTerminalRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a TelvarixTerminalMonitor from a Context, a BroadcastRegistry and the terminal preferences
 * repository. The constructor is private, so factories come only from create().
 */
public final class TelvarixTerminalMonitor_Factory implements Factory<TelvarixTerminalMonitor> {
  /**
   * The Context is pulled anew on each get(); which Context the monitor receives is decided by
   * whatever binds this provider.
   */
  private final Provider<Context> contextProvider;

  private final Provider<BroadcastRegistry> broadcastManagerProvider;

  private final Provider<PreferencesTerminalRepository> preferencesProvider;

  private TelvarixTerminalMonitor_Factory(Provider<Context> contextProvider,
      Provider<BroadcastRegistry> broadcastManagerProvider,
      Provider<PreferencesTerminalRepository> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.broadcastManagerProvider = broadcastManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TelvarixTerminalMonitor get() {
    // All three providers are resolved on each call, so two calls give two separate monitors.
    return newInstance(contextProvider.get(), broadcastManagerProvider.get(), preferencesProvider.get());
  }

  public static TelvarixTerminalMonitor_Factory create(Provider<Context> contextProvider,
      Provider<BroadcastRegistry> broadcastManagerProvider,
      Provider<PreferencesTerminalRepository> preferencesProvider) {
    return new TelvarixTerminalMonitor_Factory(contextProvider, broadcastManagerProvider, preferencesProvider);
  }

  public static TelvarixTerminalMonitor newInstance(Context context,
      BroadcastRegistry broadcastManager, PreferencesTerminalRepository preferences) {
    return new TelvarixTerminalMonitor(context, broadcastManager, preferences);
  }
}
