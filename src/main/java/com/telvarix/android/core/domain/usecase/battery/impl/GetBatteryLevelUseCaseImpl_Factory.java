/*
 * Supplies GetBatteryLevelUseCaseImpl objects through Dagger's Factory interface from a Provider
 * of BatteryRepository given to create. get resolves the repository and delegates to newInstance,
 * which can also be used without any provider.
 */
package com.telvarix.android.core.domain.usecase.battery.impl;

import com.telvarix.android.core.domain.model.battery.BatteryRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetBatteryLevelUseCaseImpl_Factory implements Factory<GetBatteryLevelUseCaseImpl> {
  private final Provider<BatteryRepository> batteryRepositoryProvider;

  private GetBatteryLevelUseCaseImpl_Factory(
      Provider<BatteryRepository> batteryRepositoryProvider) {
    this.batteryRepositoryProvider = batteryRepositoryProvider;
  }

  @Override
  public GetBatteryLevelUseCaseImpl get() {
    // The provider is asked again on every call, so two results share a repository only if that
    // provider returns the same instance.
    return newInstance(batteryRepositoryProvider.get());
  }

  public static GetBatteryLevelUseCaseImpl_Factory create(
      Provider<BatteryRepository> batteryRepositoryProvider) {
    return new GetBatteryLevelUseCaseImpl_Factory(batteryRepositoryProvider);
  }

  public static GetBatteryLevelUseCaseImpl newInstance(BatteryRepository batteryRepository) {
    return new GetBatteryLevelUseCaseImpl(batteryRepository);
  }
}
