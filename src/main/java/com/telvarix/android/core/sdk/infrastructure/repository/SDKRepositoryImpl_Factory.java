/*
 * Builds SDKRepositoryImpl objects for Dagger. create() wraps a Provider of SdkApiClient, and each
 * get() pulls a client from it and hands it to newInstance, which calls the constructor.
 * newInstance can also be called directly with a ready client, without any provider.
 */
package com.telvarix.android.core.sdk.infrastructure.repository;

import com.telvarix.android.core.sdk.infrastructure.api.client.SdkApiClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SDKRepositoryImpl_Factory implements Factory<SDKRepositoryImpl> {
  private final Provider<SdkApiClient> sdkApiClientProvider;

  private SDKRepositoryImpl_Factory(Provider<SdkApiClient> sdkApiClientProvider) {
    this.sdkApiClientProvider = sdkApiClientProvider;
  }

  @Override
  public SDKRepositoryImpl get() {
    return newInstance(sdkApiClientProvider.get());
  }

  public static SDKRepositoryImpl_Factory create(Provider<SdkApiClient> sdkApiClientProvider) {
    return new SDKRepositoryImpl_Factory(sdkApiClientProvider);
  }

  public static SDKRepositoryImpl newInstance(SdkApiClient sdkApiClient) {
    return new SDKRepositoryImpl(sdkApiClient);
  }
}
