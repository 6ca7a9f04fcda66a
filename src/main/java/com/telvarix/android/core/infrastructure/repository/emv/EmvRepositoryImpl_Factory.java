/*
 * Supplies EmvRepositoryImpl built around an EmvClient. create keeps the client provider, and each
 * get resolves it and hands it to newInstance, which returns a new repository every time.
 */
package com.telvarix.android.core.infrastructure.repository.emv;

import com.telvarix.android.core.infrastructure.api.client.EmvClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EmvRepositoryImpl_Factory implements Factory<EmvRepositoryImpl> {
  private final Provider<EmvClient> emvApiClientProvider;

  private EmvRepositoryImpl_Factory(Provider<EmvClient> emvApiClientProvider) {
    this.emvApiClientProvider = emvApiClientProvider;
  }

  @Override
  public EmvRepositoryImpl get() {
    return newInstance(emvApiClientProvider.get());
  }

  public static EmvRepositoryImpl_Factory create(Provider<EmvClient> emvApiClientProvider) {
    return new EmvRepositoryImpl_Factory(emvApiClientProvider);
  }

  /**
   * Takes the client directly, so no provider is involved and the caller decides which EmvClient
   * is used.
   */
  public static EmvRepositoryImpl newInstance(EmvClient emvApiClient) {
    return new EmvRepositoryImpl(emvApiClient);
  }
}
