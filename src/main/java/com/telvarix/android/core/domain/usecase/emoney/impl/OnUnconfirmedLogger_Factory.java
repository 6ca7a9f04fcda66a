/*
 * Builds OnUnconfirmedLogger objects for Dagger from a single UserEventService provider. create
 * wraps the provider, and each get passes one provider value to newInstance.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl;

import com.telvarix.android.core.event.UserEventService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnUnconfirmedLogger_Factory implements Factory<OnUnconfirmedLogger> {
  private final Provider<UserEventService> userEventServiceProvider;

  private OnUnconfirmedLogger_Factory(Provider<UserEventService> userEventServiceProvider) {
    this.userEventServiceProvider = userEventServiceProvider;
  }

  @Override
  public OnUnconfirmedLogger get() {
    // A new logger is made on every call. Only the provider decides whether the UserEventService
    // instance is shared between loggers.
    return newInstance(userEventServiceProvider.get());
  }

  public static OnUnconfirmedLogger_Factory create(
      Provider<UserEventService> userEventServiceProvider) {
    return new OnUnconfirmedLogger_Factory(userEventServiceProvider);
  }

  public static OnUnconfirmedLogger newInstance(UserEventService userEventService) {
    return new OnUnconfirmedLogger(userEventService);
  }
}
