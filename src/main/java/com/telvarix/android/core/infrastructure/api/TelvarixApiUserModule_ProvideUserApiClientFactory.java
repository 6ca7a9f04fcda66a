/*
 * Supplies a UserDeviceApi to Dagger by passing a Retrofit from retrofitProvider, with the stored
 * module, to provideUserApiClient. The method name says User, while the bound type is
 * UserDeviceApi.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.client.UserDeviceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideUserApiClientFactory implements Factory<UserDeviceApi> {
  public final TelvarixApiUserModule module;

  public final Provider<Retrofit> retrofitProvider;

  public TelvarixApiUserModule_ProvideUserApiClientFactory(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserDeviceApi get() {
    // Reads the Retrofit provider on every call rather than once at construction.
    return provideUserApiClient(module, retrofitProvider.get());
  }

  public static TelvarixApiUserModule_ProvideUserApiClientFactory create(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    return new TelvarixApiUserModule_ProvideUserApiClientFactory(module, retrofitProvider);
  }

  public static UserDeviceApi provideUserApiClient(TelvarixApiUserModule instance, Retrofit retrofit) {
    // Throws a NullPointerException if the module method returns null, so injected code never
    // receives a null client.
    return Preconditions.checkNotNullFromProvides(instance.provideUserApiClient(retrofit));
  }
}
