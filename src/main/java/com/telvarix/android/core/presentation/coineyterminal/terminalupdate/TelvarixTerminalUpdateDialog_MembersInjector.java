/*
 * Fills three fields of a TelvarixTerminalUpdateDialog: a PlayerController, the application
 * preferences and the terminal monitor. The constructor only stores providers; injectMembers calls
 * each provider once per dialog and passes the result to a static setter that assigns the field
 * directly, so the dialog fields must be visible in this package.
 */
package com.telvarix.android.core.presentation.coineyterminal.terminalupdate;

import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.presentation.PlayerController;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TelvarixTerminalUpdateDialog_MembersInjector implements MembersInjector<TelvarixTerminalUpdateDialog> {
  /**
   * The field name follows the target field telvarixExoPlayerManager, although the type is
   * PlayerController.
   */
  public final Provider<PlayerController> telvarixExoPlayerManagerProvider;

  public final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public final Provider<TelvarixTerminalMonitor> terminalMonitorProvider;

  /**
   * Argument order here and in create must match the field order; the three parameters are
   * distinct Provider types, so a swap fails to compile rather than miswiring.
   */
  public TelvarixTerminalUpdateDialog_MembersInjector(
      Provider<PlayerController> telvarixExoPlayerManagerProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<TelvarixTerminalMonitor> terminalMonitorProvider) {
    this.telvarixExoPlayerManagerProvider = telvarixExoPlayerManagerProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.terminalMonitorProvider = terminalMonitorProvider;
  }

  public static MembersInjector<TelvarixTerminalUpdateDialog> create(
      Provider<PlayerController> telvarixExoPlayerManagerProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<TelvarixTerminalMonitor> terminalMonitorProvider) {
    return new TelvarixTerminalUpdateDialog_MembersInjector(telvarixExoPlayerManagerProvider, applicationPreferencesProvider, terminalMonitorProvider);
  }

  @Override
  public void injectMembers(TelvarixTerminalUpdateDialog instance) {
    // Writes the player controller first, then preferences, then the monitor; if a provider
    // throws, the fields after it stay as they were.
    injectTelvarixExoPlayerManager(instance, telvarixExoPlayerManagerProvider.get());
    injectApplicationPreferences(instance, applicationPreferencesProvider.get());
    injectTerminalMonitor(instance, terminalMonitorProvider.get());
  }

  /**
   * Callable without an injector instance, for example to put a different PlayerController on a
   * dialog that already exists.
   */
  public static void injectTelvarixExoPlayerManager(TelvarixTerminalUpdateDialog instance,
      PlayerController telvarixExoPlayerManager) {
    instance.telvarixExoPlayerManager = telvarixExoPlayerManager;
  }

  public static void injectApplicationPreferences(TelvarixTerminalUpdateDialog instance,
      ApplicationPreferences applicationPreferences) {
    instance.applicationPreferences = applicationPreferences;
  }

  public static void injectTerminalMonitor(TelvarixTerminalUpdateDialog instance,
      TelvarixTerminalMonitor terminalMonitor) {
    instance.terminalMonitor = terminalMonitor;
  }
}
