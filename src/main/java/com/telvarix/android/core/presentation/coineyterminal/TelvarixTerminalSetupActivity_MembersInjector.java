/*
 * Injects the single UserEventService field of TelvarixTerminalSetupActivity. injectMembers reads
 * the provider once per call and the static setter writes the field directly, so calling
 * injectMembers again replaces the field with a new provider result.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import com.telvarix.android.core.event.UserEventService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TelvarixTerminalSetupActivity_MembersInjector implements MembersInjector<TelvarixTerminalSetupActivity> {
  public final Provider<UserEventService> userEventServiceProvider;

  public TelvarixTerminalSetupActivity_MembersInjector(
      Provider<UserEventService> userEventServiceProvider) {
    this.userEventServiceProvider = userEventServiceProvider;
  }

  public static MembersInjector<TelvarixTerminalSetupActivity> create(
      Provider<UserEventService> userEventServiceProvider) {
    return new TelvarixTerminalSetupActivity_MembersInjector(userEventServiceProvider);
  }

  @Override
  public void injectMembers(TelvarixTerminalSetupActivity instance) {
    injectUserEventService(instance, userEventServiceProvider.get());
  }

  /**
   * The field receives whatever is passed, including null.
   */
  public static void injectUserEventService(TelvarixTerminalSetupActivity instance,
      UserEventService userEventService) {
    instance.userEventService = userEventService;
  }
}
