/*
 * Supplies UserSessionMonitor objects to the Dagger graph by reading a UserSessionManager from the
 * held provider and passing it to the monitor's constructor. newInstance builds a monitor directly
 * from a manager the caller already holds.
 */
package com.telvarix.android.core.infrastructure.service.usersession;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserSessionMonitor_Factory implements Factory<UserSessionMonitor> {
    private final Provider<UserSessionManager> userSessionManagerProvider;

    private UserSessionMonitor_Factory(
        Provider<UserSessionManager> userSessionManagerProvider) {
        this.userSessionManagerProvider = userSessionManagerProvider;
    }

    public static UserSessionMonitor_Factory create(
        Provider<UserSessionManager> userSessionManagerProvider) {
        return new UserSessionMonitor_Factory(userSessionManagerProvider);
    }

    public static UserSessionMonitor newInstance(UserSessionManager userSessionManager) {
        return new UserSessionMonitor(userSessionManager);
    }

    @Override
    public UserSessionMonitor get() {
        // Each call builds a new monitor. Whether monitors share one manager depends on how the
        // UserSessionManager provider is bound.
        return newInstance(userSessionManagerProvider.get());
    }
}
