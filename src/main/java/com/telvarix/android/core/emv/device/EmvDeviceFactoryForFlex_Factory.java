/*
 * Assembles EmvDeviceFactoryForFlex from eight providers: the Android Context, terminal
 * preferences, a ProcessorFactoryCreator, a firmware update checker, an EmvBroadcastHelper, an EMV
 * event repository, coroutine dispatchers and a CrashLogger. create() only records the providers,
 * and get() resolves all eight in one pass and forwards them to newInstance(), which calls the
 * constructor. The argument list is long and positional, so the order in create(), get() and
 * newInstance() must agree with the constructor. Every parameter has a distinct type, so an order
 * mismatch fails to compile rather than swapping values.
 */
package com.telvarix.android.core.emv.device;

import android.content.Context;

import com.telvarix.android.core.analytics.monitor.usecase.CrashLogger;
import com.telvarix.android.core.domain.model.emv.EmvEventRepository;
import com.telvarix.android.core.emv.broadcast.EmvBroadcastHelper;
import com.telvarix.android.core.emv.processor.factory.ProcessorFactory.ProcessorFactoryCreator;
import com.telvarix.android.core.emv.update.EmvFirmwareUpdateChecker;
import com.telvarix.android.core.infrastructure.persistence.emv.PreferencesTerminalRepository;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EmvDeviceFactoryForFlex_Factory implements Factory<EmvDeviceFactoryForFlex> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferencesTerminalRepository> preferencesTerminalRepositoryProvider;

  /**
   * Holds the creator that becomes the constructor's third argument; the device factory receives
   * the creator itself, not a ready processor factory.
   */
  private final Provider<ProcessorFactoryCreator> processorFactoryFactoryProvider;

  private final Provider<EmvFirmwareUpdateChecker> emvFirmwareUpdateCheckerProvider;

  private final Provider<EmvBroadcastHelper> emvBroadcastHelperProvider;

  private final Provider<EmvEventRepository> emvEventRepositoryProvider;

  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  /**
   * Like the other fields, the CrashLogger provider is read once per get(), and its value is
   * passed last.
   */
  private final Provider<CrashLogger> crashLoggerProvider;

  /**
   * Private, so instances come only from create(); it stores the providers without calling them,
   * so no dependency is built when the factory is made.
   */
  private EmvDeviceFactoryForFlex_Factory(Provider<Context> contextProvider,
      Provider<PreferencesTerminalRepository> preferencesTerminalRepositoryProvider,
      Provider<ProcessorFactoryCreator> processorFactoryFactoryProvider,
      Provider<EmvFirmwareUpdateChecker> emvFirmwareUpdateCheckerProvider,
      Provider<EmvBroadcastHelper> emvBroadcastHelperProvider,
      Provider<EmvEventRepository> emvEventRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    this.contextProvider = contextProvider;
    this.preferencesTerminalRepositoryProvider = preferencesTerminalRepositoryProvider;
    this.processorFactoryFactoryProvider = processorFactoryFactoryProvider;
    this.emvFirmwareUpdateCheckerProvider = emvFirmwareUpdateCheckerProvider;
    this.emvBroadcastHelperProvider = emvBroadcastHelperProvider;
    this.emvEventRepositoryProvider = emvEventRepositoryProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
    this.crashLoggerProvider = crashLoggerProvider;
  }

  @Override
  public EmvDeviceFactoryForFlex get() {
    // Java evaluates the arguments left to right, so the providers are resolved in constructor
    // order; if any provider throws, the exception propagates and no device factory is built.
    return newInstance(contextProvider.get(), preferencesTerminalRepositoryProvider.get(), processorFactoryFactoryProvider.get(), emvFirmwareUpdateCheckerProvider.get(), emvBroadcastHelperProvider.get(), emvEventRepositoryProvider.get(), coroutineDispatchersProvider.get(), crashLoggerProvider.get());
  }

  public static EmvDeviceFactoryForFlex_Factory create(Provider<Context> contextProvider,
      Provider<PreferencesTerminalRepository> preferencesTerminalRepositoryProvider,
      Provider<ProcessorFactoryCreator> processorFactoryFactoryProvider,
      Provider<EmvFirmwareUpdateChecker> emvFirmwareUpdateCheckerProvider,
      Provider<EmvBroadcastHelper> emvBroadcastHelperProvider,
      Provider<EmvEventRepository> emvEventRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    return new EmvDeviceFactoryForFlex_Factory(contextProvider, preferencesTerminalRepositoryProvider, processorFactoryFactoryProvider, emvFirmwareUpdateCheckerProvider, emvBroadcastHelperProvider, emvEventRepositoryProvider, coroutineDispatchersProvider, crashLoggerProvider);
  }

  /**
   * Static entry point for callers that already hold all eight dependencies; it skips the
   * providers and builds a new object on each call.
   */
  public static EmvDeviceFactoryForFlex newInstance(Context context,
      PreferencesTerminalRepository preferencesTerminalRepository,
      ProcessorFactoryCreator processorFactoryFactory,
      EmvFirmwareUpdateChecker emvFirmwareUpdateChecker, EmvBroadcastHelper emvBroadcastHelper,
      EmvEventRepository emvEventRepository, DispatcherProvider coroutineDispatchers,
      CrashLogger crashLogger) {
    return new EmvDeviceFactoryForFlex(context, preferencesTerminalRepository, processorFactoryFactory, emvFirmwareUpdateChecker, emvBroadcastHelper, emvEventRepository, coroutineDispatchers, crashLogger);
  }
}
