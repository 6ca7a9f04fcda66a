package com.telvarix.android.storespaymentssdk.internal;

import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a new UserSessionObserver from the given providers on every get(); the component wraps it in DoubleCheck.
 */
public final class UserSessionObserverFactory implements Factory<UserSessionObserver> {
  private final Provider<UserSessionManager> userSessionManagerProvider;

  public UserSessionObserverFactory(Provider<UserSessionManager> userSessionManagerProvider) {
    this.userSessionManagerProvider = userSessionManagerProvider;
  }

  @Override
  public UserSessionObserver get() {
    return new UserSessionObserver(userSessionManagerProvider.get());
  }
}
