/*
 * Supplies Dagger with an EmvDeviceFactoryForFlex by resolving eight dependencies from their
 * providers and passing them, with the CoreEmvDeviceFactoryModule instance, to that module's
 * provideEmvDeviceFactoryForFlex method. It takes the same inputs in the same order as the M010
 * variant and differs only in which module method it calls and the type it returns. Nothing is
 * cached, so each get repeats every provider lookup and the module call.
 */
package com.telvarix.android.core.application;

import android.content.Context;

import com.telvarix.android.core.analytics.monitor.usecase.CrashLogger;
import com.telvarix.android.core.domain.model.emv.EmvEventRepository;
import com.telvarix.android.core.emv.broadcast.EmvBroadcastHelper;
import com.telvarix.android.core.emv.device.EmvDeviceFactoryForFlex;
import com.telvarix.android.core.emv.processor.factory.ProcessorFactory.ProcessorFactoryCreator;
import com.telvarix.android.core.emv.update.EmvFirmwareUpdateChecker;
import com.telvarix.android.core.infrastructure.persistence.emv.PreferencesTerminalRepository;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CoreEmvDeviceFactoryModule_ProvideEmvDeviceFactoryForFlexFactory implements Factory<EmvDeviceFactoryForFlex> {
  /**
   * Module whose provideEmvDeviceFactoryForFlex builds the result; it is held unchanged for the
   * life of this factory.
   */
  public final CoreEmvDeviceFactoryModule module;

  /**
   * The providers below are only called from get, so creating this factory resolves none of them
   * and cannot fail because a dependency is missing.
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
   * Only assigns fields; the static create method is the usual way in and passes its arguments
   * straight through in this order.
   */
  public CoreEmvDeviceFactoryModule_ProvideEmvDeviceFactoryForFlexFactory(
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
   * Resolves the providers left to right, from context to crashLogger, on every call; a failure in
   * an earlier provider stops the later ones and the module call.
   */
  @Override
  public EmvDeviceFactoryForFlex get() {
    return provideEmvDeviceFactoryForFlex(module, contextProvider.get(), preferencesTerminalRepositoryProvider.get(), emvProcessorFactoryProvider.get(), firmwareUpdateCheckerProvider.get(), emvBroadcastProvider.get(), eventRepositoryProvider.get(), coroutineDispatchersProvider.get(), crashLoggerProvider.get());
  }

  /**
   * Takes exactly the constructor's arguments and performs no checks, so a null provider surfaces
   * as a NullPointerException only when get is later called.
   */
  public static CoreEmvDeviceFactoryModule_ProvideEmvDeviceFactoryForFlexFactory create(
      CoreEmvDeviceFactoryModule module, Provider<Context> contextProvider,
      Provider<PreferencesTerminalRepository> preferencesTerminalRepositoryProvider,
      Provider<ProcessorFactoryCreator> emvProcessorFactoryProvider,
      Provider<EmvFirmwareUpdateChecker> firmwareUpdateCheckerProvider,
      Provider<EmvBroadcastHelper> emvBroadcastProvider,
      Provider<EmvEventRepository> eventRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    return new CoreEmvDeviceFactoryModule_ProvideEmvDeviceFactoryForFlexFactory(module, contextProvider, preferencesTerminalRepositoryProvider, emvProcessorFactoryProvider, firmwareUpdateCheckerProvider, emvBroadcastProvider, eventRepositoryProvider, coroutineDispatchersProvider, crashLoggerProvider);
  }

  /**
   * Lets callers skip the providers and pass ready values; the module's result goes through
   * checkNotNullFromProvides, which throws a NullPointerException when it is null, so a null Flex
   * device factory never escapes.
   */
  public static EmvDeviceFactoryForFlex provideEmvDeviceFactoryForFlex(
      CoreEmvDeviceFactoryModule instance, Context context,
      PreferencesTerminalRepository preferencesTerminalRepository,
      ProcessorFactoryCreator emvProcessorFactory,
      EmvFirmwareUpdateChecker firmwareUpdateChecker, EmvBroadcastHelper emvBroadcast,
      EmvEventRepository eventRepository, DispatcherProvider coroutineDispatchers,
      CrashLogger crashLogger) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideEmvDeviceFactoryForFlex(context, preferencesTerminalRepository, emvProcessorFactory, firmwareUpdateChecker, emvBroadcast, eventRepository, coroutineDispatchers, crashLogger));
  }
}
