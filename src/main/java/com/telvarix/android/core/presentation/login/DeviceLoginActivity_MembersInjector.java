/*
 * Fills the two dependency fields of a DeviceLoginActivity, the DeviceLoginViewModel.Factory and
 * the AppVersionProvider, from providers given at construction. injectMembers takes one value from
 * each, in that order, and passes it to a static setter that writes the field directly. The
 * setters can also be called alone with values already in hand.
 */
package com.telvarix.android.core.presentation.login;

import com.telvarix.android.core.presentation.common.AppVersionProvider;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DeviceLoginActivity_MembersInjector implements MembersInjector<DeviceLoginActivity> {
  public final Provider<DeviceLoginViewModel.Factory> deviceLoginViewModelFactoryProvider;

  /**
   * A provider of AppVersionProvider objects, hence the doubled name.
   */
  public final Provider<AppVersionProvider> appVersionProviderProvider;

  public DeviceLoginActivity_MembersInjector(
      Provider<DeviceLoginViewModel.Factory> deviceLoginViewModelFactoryProvider,
      Provider<AppVersionProvider> appVersionProviderProvider) {
    this.deviceLoginViewModelFactoryProvider = deviceLoginViewModelFactoryProvider;
    this.appVersionProviderProvider = appVersionProviderProvider;
  }

  public static MembersInjector<DeviceLoginActivity> create(
      Provider<DeviceLoginViewModel.Factory> deviceLoginViewModelFactoryProvider,
      Provider<AppVersionProvider> appVersionProviderProvider) {
    return new DeviceLoginActivity_MembersInjector(deviceLoginViewModelFactoryProvider, appVersionProviderProvider);
  }

  @Override
  public void injectMembers(DeviceLoginActivity instance) {
    // The two writes are independent, since neither setter reads the other field, so their order
    // has no effect on the result.
    injectDeviceLoginViewModelFactory(instance, deviceLoginViewModelFactoryProvider.get());
    injectAppVersionProvider(instance, appVersionProviderProvider.get());
  }

  public static void injectDeviceLoginViewModelFactory(DeviceLoginActivity instance,
      DeviceLoginViewModel.Factory deviceLoginViewModelFactory) {
    instance.deviceLoginViewModelFactory = deviceLoginViewModelFactory;
  }

  public static void injectAppVersionProvider(DeviceLoginActivity instance,
      AppVersionProvider appVersionProvider) {
    instance.appVersionProvider = appVersionProvider;
  }
}
