/*
 * Supplies OnPaymentLogger objects through Dagger's Factory interface from a Provider of
 * UserEventService stored by create. Each get call resolves the service and builds a new logger
 * with newInstance. newInstance can be called directly when a service is already available.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl;

import com.telvarix.android.core.event.UserEventService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnPaymentLogger_Factory implements Factory<OnPaymentLogger> {
  private final Provider<UserEventService> userEventServiceProvider;

  private OnPaymentLogger_Factory(Provider<UserEventService> userEventServiceProvider) {
    this.userEventServiceProvider = userEventServiceProvider;
  }

  @Override
  public OnPaymentLogger get() {
    return newInstance(userEventServiceProvider.get());
  }

  public static OnPaymentLogger_Factory create(
      Provider<UserEventService> userEventServiceProvider) {
    return new OnPaymentLogger_Factory(userEventServiceProvider);
  }

  public static OnPaymentLogger newInstance(UserEventService userEventService) {
    return new OnPaymentLogger(userEventService);
  }
}
