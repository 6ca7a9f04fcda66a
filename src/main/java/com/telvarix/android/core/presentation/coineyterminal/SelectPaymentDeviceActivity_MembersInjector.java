/*
 * Fills four fields of an existing SelectPaymentDeviceActivity from Dagger providers: the terminal
 * monitor, the user event service, the remote config manager and the user session manager.
 * injectMembers reads each provider in turn and passes the value to a static setter that writes
 * the field directly. The fields are therefore set only after the activity object exists, and they
 * must be visible from this package. Each setter can also be called on its own to assign one
 * field.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import com.telvarix.android.core.application.FirebaseRemoteConfigManager;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SelectPaymentDeviceActivity_MembersInjector implements MembersInjector<SelectPaymentDeviceActivity> {
  /**
   * The providers are set once in the constructor. Each injectMembers call asks them again, so
   * whether two activities share an instance depends on the provider's scope.
   */
  public final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  public final Provider<UserEventService> userEventServiceProvider;

  public final Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider;

  public final Provider<UserSessionManager> userSessionManagerProvider;

  public SelectPaymentDeviceActivity_MembersInjector(
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<UserSessionManager> userSessionManagerProvider) {
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.userEventServiceProvider = userEventServiceProvider;
    this.firebaseRemoteConfigManagerProvider = firebaseRemoteConfigManagerProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
  }

  public static MembersInjector<SelectPaymentDeviceActivity> create(
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<UserSessionManager> userSessionManagerProvider) {
    return new SelectPaymentDeviceActivity_MembersInjector(telvarixTerminalMonitorProvider, userEventServiceProvider, firebaseRemoteConfigManagerProvider, userSessionManagerProvider);
  }

  /**
   * Fields are assigned in this order: monitor, event service, remote config, session manager. If
   * one provider throws, the fields already assigned stay set and the later ones are not written.
   */
  @Override
  public void injectMembers(SelectPaymentDeviceActivity instance) {
    injectTelvarixTerminalMonitor(instance, telvarixTerminalMonitorProvider.get());
    injectUserEventService(instance, userEventServiceProvider.get());
    injectFirebaseRemoteConfigManager(instance, firebaseRemoteConfigManagerProvider.get());
    injectUserSessionManager(instance, userSessionManagerProvider.get());
  }

  /**
   * This is a plain field write with no null check; passing null leaves the activity's field null.
   */
  public static void injectTelvarixTerminalMonitor(SelectPaymentDeviceActivity instance,
      TelvarixTerminalMonitor telvarixTerminalMonitor) {
    instance.telvarixTerminalMonitor = telvarixTerminalMonitor;
  }

  public static void injectUserEventService(SelectPaymentDeviceActivity instance,
      UserEventService userEventService) {
    instance.userEventService = userEventService;
  }

  public static void injectFirebaseRemoteConfigManager(SelectPaymentDeviceActivity instance,
      FirebaseRemoteConfigManager firebaseRemoteConfigManager) {
    instance.firebaseRemoteConfigManager = firebaseRemoteConfigManager;
  }

  public static void injectUserSessionManager(SelectPaymentDeviceActivity instance,
      UserSessionManager userSessionManager) {
    instance.userSessionManager = userSessionManager;
  }
}
