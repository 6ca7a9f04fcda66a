/*
 * Supplies ProcessorFactoryImpl.Factory, the nested Factory class of ProcessorFactoryImpl, from
 * eleven providers: the terminal settings, terminal files and RKI use cases, the device event
 * service, the EMV event repository, the downloader, the coroutine scope, the command proxy
 * factory, the preferences, the initialization logger and the crash logger. The constructor is
 * private, so create is the only way to obtain this class, and it only stores the providers. The
 * work happens in get, which resolves every provider and forwards the results to newInstance. The
 * parameter order of newInstance matches the ProcessorFactoryImpl.Factory constructor.
 */
package com.telvarix.android.core.emv.processor.factory;

import com.telvarix.android.core.analytics.monitor.usecase.CrashLogger;
import com.telvarix.android.core.domain.model.emv.EmvEventRepository;
import com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalFilesUseCase;
import com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalSettingsUseCase;
import com.telvarix.android.core.domain.usecase.emv.RequestEmvRkiUseCase;
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;
import com.telvarix.android.core.emv.processor.analytics.MPIInitializationLogger;
import com.telvarix.android.core.event.DeviceEventService;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.service.downloader.CoroutineDownloader;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ProcessorFactoryImpl_Factory_Factory implements Factory<ProcessorFactoryImpl.Factory> {
  /**
   * Each field is final and assigned once in the constructor, so a factory instance always serves
   * the same providers, and none of them is read before get.
   */
  private final Provider<FetchEmvTerminalSettingsUseCase> fetchEmvTerminalSettingsUseCaseProvider;

  private final Provider<FetchEmvTerminalFilesUseCase> fetchEmvTerminalFilesUseCaseProvider;

  private final Provider<RequestEmvRkiUseCase> requestEmvRkiUseCaseProvider;

  private final Provider<DeviceEventService> deviceEventServiceProvider;

  private final Provider<EmvEventRepository> emvEventRepositoryProvider;

  private final Provider<CoroutineDownloader> coroutineDownloaderProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  /**
   * This provider feeds the logger parameter of newInstance, the same MPIInitializationLogger type
   * that MPIInitializationLogger_Factory produces.
   */
  private final Provider<MPIInitializationLogger> loggerProvider;

  private final Provider<CrashLogger> crashLoggerProvider;

  /**
   * No null checks are made here, so a missing provider surfaces only as a NullPointerException
   * when get first dereferences it.
   */
  private ProcessorFactoryImpl_Factory_Factory(
      Provider<FetchEmvTerminalSettingsUseCase> fetchEmvTerminalSettingsUseCaseProvider,
      Provider<FetchEmvTerminalFilesUseCase> fetchEmvTerminalFilesUseCaseProvider,
      Provider<RequestEmvRkiUseCase> requestEmvRkiUseCaseProvider,
      Provider<DeviceEventService> deviceEventServiceProvider,
      Provider<EmvEventRepository> emvEventRepositoryProvider,
      Provider<CoroutineDownloader> coroutineDownloaderProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<MPIInitializationLogger> loggerProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    this.fetchEmvTerminalSettingsUseCaseProvider = fetchEmvTerminalSettingsUseCaseProvider;
    this.fetchEmvTerminalFilesUseCaseProvider = fetchEmvTerminalFilesUseCaseProvider;
    this.requestEmvRkiUseCaseProvider = requestEmvRkiUseCaseProvider;
    this.deviceEventServiceProvider = deviceEventServiceProvider;
    this.emvEventRepositoryProvider = emvEventRepositoryProvider;
    this.coroutineDownloaderProvider = coroutineDownloaderProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.emvCommandProxyFactoryProvider = emvCommandProxyFactoryProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.loggerProvider = loggerProvider;
    this.crashLoggerProvider = crashLoggerProvider;
  }

  @Override
  public ProcessorFactoryImpl.Factory get() {
    // Java evaluates arguments left to right, so the providers are called in declaration order,
    // from the settings use case to the crash logger, and a provider that throws stops the later
    // ones from being asked. Each call yields a fresh ProcessorFactoryImpl.Factory because
    // newInstance always uses new.
    return newInstance(fetchEmvTerminalSettingsUseCaseProvider.get(), fetchEmvTerminalFilesUseCaseProvider.get(), requestEmvRkiUseCaseProvider.get(), deviceEventServiceProvider.get(), emvEventRepositoryProvider.get(), coroutineDownloaderProvider.get(), coroutineScopeProvider.get(), emvCommandProxyFactoryProvider.get(), applicationPreferencesProvider.get(), loggerProvider.get(), crashLoggerProvider.get());
  }

  /**
   * The argument order must match the private constructor; all eleven provider types are distinct,
   * so swapping two arguments fails to compile rather than wiring the wrong dependency.
   */
  public static ProcessorFactoryImpl_Factory_Factory create(
      Provider<FetchEmvTerminalSettingsUseCase> fetchEmvTerminalSettingsUseCaseProvider,
      Provider<FetchEmvTerminalFilesUseCase> fetchEmvTerminalFilesUseCaseProvider,
      Provider<RequestEmvRkiUseCase> requestEmvRkiUseCaseProvider,
      Provider<DeviceEventService> deviceEventServiceProvider,
      Provider<EmvEventRepository> emvEventRepositoryProvider,
      Provider<CoroutineDownloader> coroutineDownloaderProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<MPIInitializationLogger> loggerProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    return new ProcessorFactoryImpl_Factory_Factory(fetchEmvTerminalSettingsUseCaseProvider, fetchEmvTerminalFilesUseCaseProvider, requestEmvRkiUseCaseProvider, deviceEventServiceProvider, emvEventRepositoryProvider, coroutineDownloaderProvider, coroutineScopeProvider, emvCommandProxyFactoryProvider, applicationPreferencesProvider, loggerProvider, crashLoggerProvider);
  }

  /**
   * Builds the object directly from resolved values without any providers, for callers that
   * already hold all eleven collaborators; get also goes through here, so both paths construct the
   * object the same way.
   */
  public static ProcessorFactoryImpl.Factory newInstance(
      FetchEmvTerminalSettingsUseCase fetchEmvTerminalSettingsUseCase,
      FetchEmvTerminalFilesUseCase fetchEmvTerminalFilesUseCase,
      RequestEmvRkiUseCase requestEmvRkiUseCase, DeviceEventService deviceEventService,
      EmvEventRepository emvEventRepository, CoroutineDownloader coroutineDownloader,
      CoroutineScope coroutineScope, EmvCommandProxyFactory emvCommandProxyFactory,
      ApplicationPreferences applicationPreferences, MPIInitializationLogger logger,
      CrashLogger crashLogger) {
    // Parameters are passed through unchanged and in the same order; how they are stored is up to
    // the ProcessorFactoryImpl.Factory constructor.
    return new ProcessorFactoryImpl.Factory(fetchEmvTerminalSettingsUseCase, fetchEmvTerminalFilesUseCase, requestEmvRkiUseCase, deviceEventService, emvEventRepository, coroutineDownloader, coroutineScope, emvCommandProxyFactory, applicationPreferences, logger, crashLogger);
  }
}
