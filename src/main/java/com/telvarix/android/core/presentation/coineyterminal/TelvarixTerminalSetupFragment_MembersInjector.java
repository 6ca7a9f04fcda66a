/*
 * Injects the single UserEventService field of TelvarixTerminalSetupFragment. Each injectMembers
 * call reads the provider once and the static setter assigns the value, so repeating injection
 * overwrites the field with a new provider result.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import com.telvarix.android.core.event.UserEventService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TelvarixTerminalSetupFragment_MembersInjector implements MembersInjector<TelvarixTerminalSetupFragment> {
  public final Provider<UserEventService> userEventServiceProvider;

  public TelvarixTerminalSetupFragment_MembersInjector(
      Provider<UserEventService> userEventServiceProvider) {
    this.userEventServiceProvider = userEventServiceProvider;
  }

  public static MembersInjector<TelvarixTerminalSetupFragment> create(
      Provider<UserEventService> userEventServiceProvider) {
    return new TelvarixTerminalSetupFragment_MembersInjector(userEventServiceProvider);
  }

  @Override
  public void injectMembers(TelvarixTerminalSetupFragment instance) {
    injectUserEventService(instance, userEventServiceProvider.get());
  }

  /**
   * This is a plain assignment with no null check, and it can be called without a provider.
   */
  public static void injectUserEventService(TelvarixTerminalSetupFragment instance,
      UserEventService userEventService) {
    instance.userEventService = userEventService;
  }
}
