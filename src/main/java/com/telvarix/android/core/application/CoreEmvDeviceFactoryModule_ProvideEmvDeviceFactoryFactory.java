/*
 * Supplies Dagger with an EmvDeviceFactoryForM010 by resolving eight dependencies from their
 * providers and handing them, with the CoreEmvDeviceFactoryModule instance, to that module's
 * provideEmvDeviceFactory method. Callers either build a factory through create and call get, or
 * call the static provideEmvDeviceFactory with values they already hold. No result is kept between
 * calls, so every get repeats the whole lookup and module call.
 */
package com.telvarix.android.core.application;

import android.content.Context;

import com.telvarix.android.core.analytics.monitor.usecase.CrashLogger;
import com.telvarix.android.core.domain.model.emv.EmvEventRepository;
import com.telvarix.android.core.emv.broadcast.EmvBroadcastHelper;
import com.telvarix.android.core.emv.device.EmvDeviceFactoryForM010;
import com.telvarix.android.core.emv.processor.factory.ProcessorFactory.ProcessorFactoryCreator;
import com.telvarix.android.core.emv.update.EmvFirmwareUpdateChecker;
import com.telvarix.android.core.infrastructure.persistence.emv.PreferencesTerminalRepository;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CoreEmvDeviceFactoryModule_ProvideEmvDeviceFactoryFactory implements Factory<EmvDeviceFactoryForM010> {
  /**
   * Module that does the real construction; it is kept as given and used on every call to get.
   */
  public final CoreEmvDeviceFactoryModule module;

  /**
   * Each Provider field is read only inside get, never in the constructor, so no dependency is
   * resolved until a device factory is actually requested.
   */
  public final Provider<Context> contextProvider;

  public final Provider<PreferencesTerminalRepository> preferencesTerminalRepositoryProvider;

  public final Provider<ProcessorFactoryCreator> emvProcessorFactoryProvider;

  public final Provider<EmvFirmwareUpdateChecker> firmwareUpdateCheckerProvider;

  public final Provider<EmvBroadcastHelper> emvBroadcastProvider;

  public final Provider<EmvEventRepository> eventRepositoryProvider;

  public final Provider<DispatcherProvider> coroutineDispatchersProvider;

  public final Provider<CrashLogger> crashLoggerProvider;

  /**
   * Stores the module and the providers without calling any of them; create forwards here with the
   * same argument order.
   */
  public CoreEmvDeviceFactoryModule_ProvideEmvDeviceFactoryFactory(
      CoreEmvDeviceFactoryModule module, Provider<Context> contextProvider,
      Provider<PreferencesTerminalRepository> preferencesTerminalRepositoryProvider,
      Provider<ProcessorFactoryCreator> emvProcessorFactoryProvider,
      Provider<EmvFirmwareUpdateChecker> firmwareUpdateCheckerProvider,
      Provider<EmvBroadcastHelper> emvBroadcastProvider,
      Provider<EmvEventRepository> eventRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesTerminalRepositoryProvider = preferencesTerminalRepositoryProvider;
    this.emvProcessorFactoryProvider = emvProcessorFactoryProvider;
    this.firmwareUpdateCheckerProvider = firmwareUpdateCheckerProvider;
    this.emvBroadcastProvider = emvBroadcastProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
    this.crashLoggerProvider = crashLoggerProvider;
  }

  /**
   * Java evaluates these arguments left to right, so the providers are asked in order from context
   * to crashLogger; if one throws, the later ones are never asked and the module method is not
   * reached.
   */
  @Override
  public EmvDeviceFactoryForM010 get() {
    return provideEmvDeviceFactory(module, contextProvider.get(), preferencesTerminalRepositoryProvider.get(), emvProcessorFactoryProvider.get(), firmwareUpdateCheckerProvider.get(), emvBroadcastProvider.get(), eventRepositoryProvider.get(), coroutineDispatchersProvider.get(), crashLoggerProvider.get());
  }

  /**
   * Static entry point matching the constructor argument for argument; it checks nothing itself,
   * so a null provider only fails with a NullPointerException once get calls it.
   */
  public static CoreEmvDeviceFactoryModule_ProvideEmvDeviceFactoryFactory create(
      CoreEmvDeviceFactoryModule module, Provider<Context> contextProvider,
      Provider<PreferencesTerminalRepository> preferencesTerminalRepositoryProvider,
      Provider<ProcessorFactoryCreator> emvProcessorFactoryProvider,
      Provider<EmvFirmwareUpdateChecker> firmwareUpdateCheckerProvider,
      Provider<EmvBroadcastHelper> emvBroadcastProvider,
      Provider<EmvEventRepository> eventRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    return new CoreEmvDeviceFactoryModule_ProvideEmvDeviceFactoryFactory(module, contextProvider, preferencesTerminalRepositoryProvider, emvProcessorFactoryProvider, firmwareUpdateCheckerProvider, emvBroadcastProvider, eventRepositoryProvider, coroutineDispatchersProvider, crashLoggerProvider);
  }

  /**
   * Calls the module directly with resolved values and passes the result through
   * checkNotNullFromProvides, which throws a NullPointerException if the module returns null, so
   * callers never receive a null device factory.
   */
  public static EmvDeviceFactoryForM010 provideEmvDeviceFactory(
      CoreEmvDeviceFactoryModule instance, Context context,
      PreferencesTerminalRepository preferencesTerminalRepository,
      ProcessorFactoryCreator emvProcessorFactory,
      EmvFirmwareUpdateChecker firmwareUpdateChecker, EmvBroadcastHelper emvBroadcast,
      EmvEventRepository eventRepository, DispatcherProvider coroutineDispatchers,
      CrashLogger crashLogger) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideEmvDeviceFactory(context, preferencesTerminalRepository, emvProcessorFactory, firmwareUpdateChecker, emvBroadcast, eventRepository, coroutineDispatchers, crashLogger));
  }
}
