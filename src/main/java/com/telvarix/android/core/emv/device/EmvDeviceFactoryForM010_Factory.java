/*
 * Assembles EmvDeviceFactoryForM010 from the same eight dependency types, in the same order, as
 * EmvDeviceFactoryForFlex_Factory and differs only in the class it builds. Those dependencies are
 * a Context, terminal preferences, a ProcessorFactoryCreator, a firmware update checker, a
 * broadcast helper, an EMV event repository, dispatchers and a CrashLogger. create() wraps the
 * providers without resolving them. get() resolves each once and passes the values on to
 * newInstance(), which is the only caller of the constructor. Adding or reordering a constructor
 * parameter means updating the fields, the private constructor, create(), get() and newInstance()
 * together.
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

public final class EmvDeviceFactoryForM010_Factory implements Factory<EmvDeviceFactoryForM010> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferencesTerminalRepository> preferencesTerminalRepositoryProvider;

  /**
   * The value from this provider is passed unchanged as the constructor's third argument, so the
   * device factory gets a creator rather than a built processor factory.
   */
  private final Provider<ProcessorFactoryCreator> processorFactoryFactoryProvider;

  private final Provider<EmvFirmwareUpdateChecker> emvFirmwareUpdateCheckerProvider;

  private final Provider<EmvBroadcastHelper> emvBroadcastHelperProvider;

  private final Provider<EmvEventRepository> emvEventRepositoryProvider;

  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  /**
   * Resolved on every get() along with the rest; its value becomes the last constructor argument.
   */
  private final Provider<CrashLogger> crashLoggerProvider;

  /**
   * Only create() can reach this constructor; it keeps the providers as given, so building the
   * factory triggers no dependency creation.
   */
  private EmvDeviceFactoryForM010_Factory(Provider<Context> contextProvider,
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
  public EmvDeviceFactoryForM010 get() {
    // Each call resolves all eight providers left to right and builds a fresh device factory; an
    // exception from any provider stops the call before the constructor runs.
    return newInstance(contextProvider.get(), preferencesTerminalRepositoryProvider.get(), processorFactoryFactoryProvider.get(), emvFirmwareUpdateCheckerProvider.get(), emvBroadcastHelperProvider.get(), emvEventRepositoryProvider.get(), coroutineDispatchersProvider.get(), crashLoggerProvider.get());
  }

  public static EmvDeviceFactoryForM010_Factory create(Provider<Context> contextProvider,
      Provider<PreferencesTerminalRepository> preferencesTerminalRepositoryProvider,
      Provider<ProcessorFactoryCreator> processorFactoryFactoryProvider,
      Provider<EmvFirmwareUpdateChecker> emvFirmwareUpdateCheckerProvider,
      Provider<EmvBroadcastHelper> emvBroadcastHelperProvider,
      Provider<EmvEventRepository> emvEventRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    return new EmvDeviceFactoryForM010_Factory(contextProvider, preferencesTerminalRepositoryProvider, processorFactoryFactoryProvider, emvFirmwareUpdateCheckerProvider, emvBroadcastHelperProvider, emvEventRepositoryProvider, coroutineDispatchersProvider, crashLoggerProvider);
  }

  /**
   * Static, so code that already holds all eight dependencies can build the device factory
   * directly without providers; each call returns a new object.
   */
  public static EmvDeviceFactoryForM010 newInstance(Context context,
      PreferencesTerminalRepository preferencesTerminalRepository,
      ProcessorFactoryCreator processorFactoryFactory,
      EmvFirmwareUpdateChecker emvFirmwareUpdateChecker, EmvBroadcastHelper emvBroadcastHelper,
      EmvEventRepository emvEventRepository, DispatcherProvider coroutineDispatchers,
      CrashLogger crashLogger) {
    return new EmvDeviceFactoryForM010(context, preferencesTerminalRepository, processorFactoryFactory, emvFirmwareUpdateChecker, emvBroadcastHelper, emvEventRepository, coroutineDispatchers, crashLogger);
  }
}
