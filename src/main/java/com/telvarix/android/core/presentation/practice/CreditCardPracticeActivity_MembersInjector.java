/*
 * Fills two fields of a CreditCardPracticeActivity: the user event service and the application
 * preferences. injectMembers takes one value from each provider, in that order, and hands each to
 * a setter. The preferences go through this class's own setter, while the user event service goes
 * through a setter owned by another injector.
 */
package com.telvarix.android.core.presentation.practice;

import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CreditCardPracticeActivity_MembersInjector implements MembersInjector<CreditCardPracticeActivity> {
  public final Provider<UserEventService> userEventServiceProvider;

  public final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public CreditCardPracticeActivity_MembersInjector(
      Provider<UserEventService> userEventServiceProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.userEventServiceProvider = userEventServiceProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  public static MembersInjector<CreditCardPracticeActivity> create(
      Provider<UserEventService> userEventServiceProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new CreditCardPracticeActivity_MembersInjector(userEventServiceProvider, applicationPreferencesProvider);
  }

  @Override
  public void injectMembers(CreditCardPracticeActivity instance) {
    // This uses TelvarixTerminalSetupActivity_MembersInjector's setter rather than a local one. That
    // setter's parameter type must keep accepting CreditCardPracticeActivity, or this line stops
    // compiling.
    TelvarixTerminalSetupActivity_MembersInjector.injectUserEventService(instance, userEventServiceProvider.get());
    injectApplicationPreferences(instance, applicationPreferencesProvider.get());
  }

  /**
   * Assigns the field directly with no check, so a later call replaces an earlier value and null
   * is stored as given; it is static, so it can be used without building the injector.
   */
  public static void injectApplicationPreferences(CreditCardPracticeActivity instance,
      ApplicationPreferences applicationPreferences) {
    instance.applicationPreferences = applicationPreferences;
  }
}
