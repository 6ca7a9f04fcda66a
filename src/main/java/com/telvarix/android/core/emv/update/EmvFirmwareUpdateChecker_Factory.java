/*
 * Supplies EmvFirmwareUpdateChecker instances from four providers: a coroutine scope, an EMV
 * broadcast helper, the EMV event repository and the device event service. create stores the
 * providers behind the private constructor, and each get resolves all four in that order. The
 * resolved values go to newInstance, which calls the checker's constructor.
 */
package com.telvarix.android.core.emv.update;

import com.telvarix.android.core.domain.model.emv.EmvEventRepository;
import com.telvarix.android.core.emv.broadcast.EmvBroadcastHelper;
import com.telvarix.android.core.event.DeviceEventService;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class EmvFirmwareUpdateChecker_Factory implements Factory<EmvFirmwareUpdateChecker> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<EmvBroadcastHelper> emvBroadcastHelperProvider;

  /**
   * EmvEventRepository and DeviceEventService are also taken by
   * ProcessorFactoryImpl_Factory_Factory, so both factories draw on the same bindings for them.
   */
  private final Provider<EmvEventRepository> emvEventRepositoryProvider;

  private final Provider<DeviceEventService> deviceEventServiceProvider;

  private EmvFirmwareUpdateChecker_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<EmvBroadcastHelper> emvBroadcastHelperProvider,
      Provider<EmvEventRepository> emvEventRepositoryProvider,
      Provider<DeviceEventService> deviceEventServiceProvider) {
    this.scopeProvider = scopeProvider;
    this.emvBroadcastHelperProvider = emvBroadcastHelperProvider;
    this.emvEventRepositoryProvider = emvEventRepositoryProvider;
    this.deviceEventServiceProvider = deviceEventServiceProvider;
  }

  @Override
  public EmvFirmwareUpdateChecker get() {
    // Every call constructs a new checker and asks each provider afresh, so a scope provider that
    // returns a new scope each time would give each checker its own scope.
    return newInstance(scopeProvider.get(), emvBroadcastHelperProvider.get(), emvEventRepositoryProvider.get(), deviceEventServiceProvider.get());
  }

  public static EmvFirmwareUpdateChecker_Factory create(Provider<CoroutineScope> scopeProvider,
      Provider<EmvBroadcastHelper> emvBroadcastHelperProvider,
      Provider<EmvEventRepository> emvEventRepositoryProvider,
      Provider<DeviceEventService> deviceEventServiceProvider) {
    return new EmvFirmwareUpdateChecker_Factory(scopeProvider, emvBroadcastHelperProvider, emvEventRepositoryProvider, deviceEventServiceProvider);
  }

  public static EmvFirmwareUpdateChecker newInstance(CoroutineScope scope,
      EmvBroadcastHelper emvBroadcastHelper, EmvEventRepository emvEventRepository,
      DeviceEventService deviceEventService) {
    return new EmvFirmwareUpdateChecker(scope, emvBroadcastHelper, emvEventRepository, deviceEventService);
  }
}
