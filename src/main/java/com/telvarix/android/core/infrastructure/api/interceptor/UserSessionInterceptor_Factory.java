/*
 * Supplies UserSessionInterceptor instances from a UserSession and a UserSessionMonitor. On each
 * call, get resolves the session first and the monitor second, then constructs the interceptor
 * through newInstance.
 */
package com.telvarix.android.core.infrastructure.api.interceptor;

import com.telvarix.android.core.domain.model.usersession.UserSession;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionMonitor;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserSessionInterceptor_Factory implements Factory<UserSessionInterceptor> {
  private final Provider<UserSession> userSessionProvider;

  private final Provider<UserSessionMonitor> userSessionMonitorProvider;

  private UserSessionInterceptor_Factory(Provider<UserSession> userSessionProvider,
      Provider<UserSessionMonitor> userSessionMonitorProvider) {
    this.userSessionProvider = userSessionProvider;
    this.userSessionMonitorProvider = userSessionMonitorProvider;
  }

  @Override
  public UserSessionInterceptor get() {
    // The session provider is queried at this point, and the interceptor receives the UserSession
    // object returned now, not the provider itself.
    return newInstance(userSessionProvider.get(), userSessionMonitorProvider.get());
  }

  public static UserSessionInterceptor_Factory create(Provider<UserSession> userSessionProvider,
      Provider<UserSessionMonitor> userSessionMonitorProvider) {
    return new UserSessionInterceptor_Factory(userSessionProvider, userSessionMonitorProvider);
  }

  public static UserSessionInterceptor newInstance(UserSession userSession,
      UserSessionMonitor userSessionMonitor) {
    return new UserSessionInterceptor(userSession, userSessionMonitor);
  }
}
