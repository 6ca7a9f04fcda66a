/*
 * Supplies UpdateAppRepositoryImpl objects through Dagger's Factory interface, wrapping the
 * Provider of UpdateAppClient passed to create. Each get call fetches a client from that provider
 * and builds a new repository with newInstance. newInstance can also be called directly when a
 * client is already in hand.
 */
package com.telvarix.android.core.domain.model.update;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateAppRepositoryImpl_Factory implements Factory<UpdateAppRepositoryImpl> {
  private final Provider<UpdateAppClient> updateAppClientProvider;

  private UpdateAppRepositoryImpl_Factory(Provider<UpdateAppClient> updateAppClientProvider) {
    this.updateAppClientProvider = updateAppClientProvider;
  }

  @Override
  public UpdateAppRepositoryImpl get() {
    return newInstance(updateAppClientProvider.get());
  }

  public static UpdateAppRepositoryImpl_Factory create(
      Provider<UpdateAppClient> updateAppClientProvider) {
    return new UpdateAppRepositoryImpl_Factory(updateAppClientProvider);
  }

  public static UpdateAppRepositoryImpl newInstance(UpdateAppClient updateAppClient) {
    return new UpdateAppRepositoryImpl(updateAppClient);
  }
}
