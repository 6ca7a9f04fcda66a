/*
 * Assembles CoreApplicationInitializer from twenty-two dependencies. These include the Application
 * and a separate Context, three preference and storage migration objects, terminal and Bluetooth
 * printer monitors, session handling, a greenrobot EventBus with its subscriber, network monitors,
 * API and analytics services, and the activity lifecycle callbacks. create stores one unresolved
 * Provider per dependency. get resolves all of them in declaration order and passes them
 * positionally to newInstance, which calls the constructor. The factory only stores and forwards
 * these objects; whatever startup work uses them runs inside CoreApplicationInitializer, not here.
 */
package com.telvarix.android.core.application;

import android.app.Application;
import android.content.Context;

import com.telvarix.android.core.analytics.ApplicationEventTracker;
import com.telvarix.android.core.analytics.monitor.usecase.CoreApiUseCaseMonitor;
import com.telvarix.android.core.emv.TelvarixTerminalEventSource;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.event.ApplicationEventSubscriber;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationLaunchOperator;
import com.telvarix.android.core.infrastructure.service.googleplay.GooglePlayCheckService;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.presentation.common.TelvarixNotificationManager;
import com.telvarix.android.core.printer.service.BluetoothPrinterMonitor;
import com.telvarix.android.core.utils.NetworkConnectivity;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CoreApplicationInitializer_Factory implements Factory<CoreApplicationInitializer> {
  /**
   * The Application is resolved through this provider. A separate Context provider, the ninth
   * argument, is resolved independently, so the two are distinct bindings even if they yield the
   * same object.
   */
  private final Provider<Application> applicationProvider;

  /**
   * This and the realm and legacy migration providers, the twentieth and twenty-first arguments,
   * pass objects in without running them. When and in what order they execute is decided by the
   * initializer.
   */
  private final Provider<PrinterPreferencesMigration> printerPreferencesMigrationProvider;

  /**
   * If backed by CoreApplicationActivityLifecycleCallbacks_Factory, resolving this provider also
   * resolves that factory's eight providers, so one initializer get can construct a large part of
   * the graph.
   */
  private final Provider<CoreApplicationActivityLifecycleCallbacks> applicationActivityLifecycleCallbacksProvider;

  /**
   * Three terminal and printer dependencies sit next to each other in every parameter list: the
   * terminal monitor fourth, the printer monitor fifth and the terminal event source sixth.
   */
  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  private final Provider<BluetoothPrinterMonitor> bluetoothPrinterMonitorProvider;

  private final Provider<TelvarixTerminalEventSource> telvarixTerminalEventSourceProvider;

  private final Provider<TelvarixNotificationManager> telvarixNotificationManagerProvider;

  private final Provider<NetworkStabilityMonitor> networkStabilityMonitorProvider;

  private final Provider<Context> contextProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<UserSessionChangeHandler> userSessionChangeHandlerProvider;

  /**
   * The greenrobot EventBus is only passed along here. The factory neither registers nor posts
   * anything on it.
   */
  private final Provider<EventBus> eventBusProvider;

  /**
   * Passed to the initializer next to the bus; the factory itself never links the two.
   */
  private final Provider<ApplicationEventSubscriber> applicationEventSubscriberProvider;

  private final Provider<GooglePlayCheckService> googlePlayCheckServiceProvider;

  private final Provider<NetworkConnectivity> networkConnectivityProvider;

  private final Provider<EmoneyInitializationLaunchOperator> emoneyInitializationLaunchOperatorProvider;

  private final Provider<ApplicationVisibilityObserver> applicationVisibilityObserverProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  private final Provider<CoreApiUseCaseMonitor> coreApiUseCaseMonitorProvider;

  /**
   * Resolved like any other dependency. Obtaining the object does not delete anything in the code
   * shown here.
   */
  private final Provider<DeleteRealmFiles> deleteRealmFilesProvider;

  private final Provider<LegacyPreferencesMigration> legacyPreferencesMigrationProvider;

  /**
   * The last of the twenty-two providers, and so the last one resolved by get.
   */
  private final Provider<ApplicationEventTracker> applicationEventTrackerProvider;

  /**
   * Private, so instances come only from create. The twenty-two parameters must keep the same
   * order as in create, get and newInstance, because all four pass the values positionally.
   */
  private CoreApplicationInitializer_Factory(Provider<Application> applicationProvider,
      Provider<PrinterPreferencesMigration> printerPreferencesMigrationProvider,
      Provider<CoreApplicationActivityLifecycleCallbacks> applicationActivityLifecycleCallbacksProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<BluetoothPrinterMonitor> bluetoothPrinterMonitorProvider,
      Provider<TelvarixTerminalEventSource> telvarixTerminalEventSourceProvider,
      Provider<TelvarixNotificationManager> telvarixNotificationManagerProvider,
      Provider<NetworkStabilityMonitor> networkStabilityMonitorProvider,
      Provider<Context> contextProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<UserSessionChangeHandler> userSessionChangeHandlerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ApplicationEventSubscriber> applicationEventSubscriberProvider,
      Provider<GooglePlayCheckService> googlePlayCheckServiceProvider,
      Provider<NetworkConnectivity> networkConnectivityProvider,
      Provider<EmoneyInitializationLaunchOperator> emoneyInitializationLaunchOperatorProvider,
      Provider<ApplicationVisibilityObserver> applicationVisibilityObserverProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider,
      Provider<CoreApiUseCaseMonitor> coreApiUseCaseMonitorProvider,
      Provider<DeleteRealmFiles> deleteRealmFilesProvider,
      Provider<LegacyPreferencesMigration> legacyPreferencesMigrationProvider,
      Provider<ApplicationEventTracker> applicationEventTrackerProvider) {
    this.applicationProvider = applicationProvider;
    this.printerPreferencesMigrationProvider = printerPreferencesMigrationProvider;
    this.applicationActivityLifecycleCallbacksProvider = applicationActivityLifecycleCallbacksProvider;
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.bluetoothPrinterMonitorProvider = bluetoothPrinterMonitorProvider;
    this.telvarixTerminalEventSourceProvider = telvarixTerminalEventSourceProvider;
    this.telvarixNotificationManagerProvider = telvarixNotificationManagerProvider;
    this.networkStabilityMonitorProvider = networkStabilityMonitorProvider;
    this.contextProvider = contextProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
    this.userSessionChangeHandlerProvider = userSessionChangeHandlerProvider;
    this.eventBusProvider = eventBusProvider;
    this.applicationEventSubscriberProvider = applicationEventSubscriberProvider;
    this.googlePlayCheckServiceProvider = googlePlayCheckServiceProvider;
    this.networkConnectivityProvider = networkConnectivityProvider;
    this.emoneyInitializationLaunchOperatorProvider = emoneyInitializationLaunchOperatorProvider;
    this.applicationVisibilityObserverProvider = applicationVisibilityObserverProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
    this.coreApiUseCaseMonitorProvider = coreApiUseCaseMonitorProvider;
    this.deleteRealmFilesProvider = deleteRealmFilesProvider;
    this.legacyPreferencesMigrationProvider = legacyPreferencesMigrationProvider;
    this.applicationEventTrackerProvider = applicationEventTrackerProvider;
  }

  @Override
  public CoreApplicationInitializer get() {
    // Arguments are evaluated left to right, so the Application provider is resolved first, the
    // Context provider ninth and the ApplicationEventTracker provider twenty-second. If any
    // provider throws, the ones after it are never resolved and no initializer is built. Each call
    // returns a new initializer; whether its dependencies are shared depends on their scopes.
    return newInstance(applicationProvider.get(), printerPreferencesMigrationProvider.get(), applicationActivityLifecycleCallbacksProvider.get(), telvarixTerminalMonitorProvider.get(), bluetoothPrinterMonitorProvider.get(), telvarixTerminalEventSourceProvider.get(), telvarixNotificationManagerProvider.get(), networkStabilityMonitorProvider.get(), contextProvider.get(), userSessionManagerProvider.get(), userSessionChangeHandlerProvider.get(), eventBusProvider.get(), applicationEventSubscriberProvider.get(), googlePlayCheckServiceProvider.get(), networkConnectivityProvider.get(), emoneyInitializationLaunchOperatorProvider.get(), applicationVisibilityObserverProvider.get(), telvarixApiServiceProvider.get(), coreApiUseCaseMonitorProvider.get(), deleteRealmFilesProvider.get(), legacyPreferencesMigrationProvider.get(), applicationEventTrackerProvider.get());
  }

  /**
   * Called once during graph setup. Nothing is resolved until get, so a dependency that cannot be
   * built only fails on the first get.
   */
  public static CoreApplicationInitializer_Factory create(
      Provider<Application> applicationProvider,
      Provider<PrinterPreferencesMigration> printerPreferencesMigrationProvider,
      Provider<CoreApplicationActivityLifecycleCallbacks> applicationActivityLifecycleCallbacksProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<BluetoothPrinterMonitor> bluetoothPrinterMonitorProvider,
      Provider<TelvarixTerminalEventSource> telvarixTerminalEventSourceProvider,
      Provider<TelvarixNotificationManager> telvarixNotificationManagerProvider,
      Provider<NetworkStabilityMonitor> networkStabilityMonitorProvider,
      Provider<Context> contextProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<UserSessionChangeHandler> userSessionChangeHandlerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ApplicationEventSubscriber> applicationEventSubscriberProvider,
      Provider<GooglePlayCheckService> googlePlayCheckServiceProvider,
      Provider<NetworkConnectivity> networkConnectivityProvider,
      Provider<EmoneyInitializationLaunchOperator> emoneyInitializationLaunchOperatorProvider,
      Provider<ApplicationVisibilityObserver> applicationVisibilityObserverProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider,
      Provider<CoreApiUseCaseMonitor> coreApiUseCaseMonitorProvider,
      Provider<DeleteRealmFiles> deleteRealmFilesProvider,
      Provider<LegacyPreferencesMigration> legacyPreferencesMigrationProvider,
      Provider<ApplicationEventTracker> applicationEventTrackerProvider) {
    return new CoreApplicationInitializer_Factory(applicationProvider, printerPreferencesMigrationProvider, applicationActivityLifecycleCallbacksProvider, telvarixTerminalMonitorProvider, bluetoothPrinterMonitorProvider, telvarixTerminalEventSourceProvider, telvarixNotificationManagerProvider, networkStabilityMonitorProvider, contextProvider, userSessionManagerProvider, userSessionChangeHandlerProvider, eventBusProvider, applicationEventSubscriberProvider, googlePlayCheckServiceProvider, networkConnectivityProvider, emoneyInitializationLaunchOperatorProvider, applicationVisibilityObserverProvider, telvarixApiServiceProvider, coreApiUseCaseMonitorProvider, deleteRealmFilesProvider, legacyPreferencesMigrationProvider, applicationEventTrackerProvider);
  }

  /**
   * Builds an initializer from already resolved objects and forwards them to the constructor in
   * the same order. This method performs no null checks of its own, so callers using it directly
   * must supply every argument.
   */
  public static CoreApplicationInitializer newInstance(Application application,
      PrinterPreferencesMigration printerPreferencesMigration,
      CoreApplicationActivityLifecycleCallbacks applicationActivityLifecycleCallbacks,
      TelvarixTerminalMonitor telvarixTerminalMonitor,
      BluetoothPrinterMonitor bluetoothPrinterMonitor,
      TelvarixTerminalEventSource telvarixTerminalEventSource,
      TelvarixNotificationManager telvarixNotificationManager,
      NetworkStabilityMonitor networkStabilityMonitor, Context context,
      UserSessionManager userSessionManager, UserSessionChangeHandler userSessionChangeHandler,
      EventBus eventBus, ApplicationEventSubscriber applicationEventSubscriber,
      GooglePlayCheckService googlePlayCheckService, NetworkConnectivity networkConnectivity,
      EmoneyInitializationLaunchOperator emoneyInitializationLaunchOperator,
      ApplicationVisibilityObserver applicationVisibilityObserver,
      TelvarixApiService telvarixApiService, CoreApiUseCaseMonitor coreApiUseCaseMonitor,
      DeleteRealmFiles deleteRealmFiles, LegacyPreferencesMigration legacyPreferencesMigration,
      ApplicationEventTracker applicationEventTracker) {
    return new CoreApplicationInitializer(application, printerPreferencesMigration, applicationActivityLifecycleCallbacks, telvarixTerminalMonitor, bluetoothPrinterMonitor, telvarixTerminalEventSource, telvarixNotificationManager, networkStabilityMonitor, context, userSessionManager, userSessionChangeHandler, eventBus, applicationEventSubscriber, googlePlayCheckService, networkConnectivity, emoneyInitializationLaunchOperator, applicationVisibilityObserver, telvarixApiService, coreApiUseCaseMonitor, deleteRealmFiles, legacyPreferencesMigration, applicationEventTracker);
  }
}
