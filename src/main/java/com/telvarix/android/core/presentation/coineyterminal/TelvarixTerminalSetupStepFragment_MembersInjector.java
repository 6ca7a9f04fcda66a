/*
 * Gives a TelvarixTerminalSetupStepFragment its PlayerController. injectMembers fetches one from
 * the provider on each call, and the static setter writes it into the fragment field.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import com.telvarix.android.core.presentation.PlayerController;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Assigns the PlayerController to the field named telvarixExoPlayerManager. The field name and the
 * type differ, so renaming either side means updating this assignment.
 */
public final class TelvarixTerminalSetupStepFragment_MembersInjector implements MembersInjector<TelvarixTerminalSetupStepFragment> {
  /**
   * This provider is read only inside injectMembers, so each injection may receive a different
   * PlayerController unless the provider is scoped.
   */
  public final Provider<PlayerController> telvarixExoPlayerManagerProvider;

  public TelvarixTerminalSetupStepFragment_MembersInjector(
      Provider<PlayerController> telvarixExoPlayerManagerProvider) {
    this.telvarixExoPlayerManagerProvider = telvarixExoPlayerManagerProvider;
  }

  public static MembersInjector<TelvarixTerminalSetupStepFragment> create(
      Provider<PlayerController> telvarixExoPlayerManagerProvider) {
    return new TelvarixTerminalSetupStepFragment_MembersInjector(telvarixExoPlayerManagerProvider);
  }

  @Override
  public void injectMembers(TelvarixTerminalSetupStepFragment instance) {
    injectTelvarixExoPlayerManager(instance, telvarixExoPlayerManagerProvider.get());
  }

  /**
   * This is a direct field write with no null check; it works without a provider when a controller
   * is already in hand.
   */
  public static void injectTelvarixExoPlayerManager(TelvarixTerminalSetupStepFragment instance,
      PlayerController telvarixExoPlayerManager) {
    instance.telvarixExoPlayerManager = telvarixExoPlayerManager;
  }
}
