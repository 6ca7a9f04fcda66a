/*
 * Creates a BalanceStatementClient from Retrofit. get() resolves a Retrofit through
 * retrofitProvider and passes it to the module's provideBalanceStatementApiClient, so whatever is
 * bound to retrofitProvider decides which Retrofit backs the client.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.client.BalanceStatementClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideBalanceStatementApiClientFactory implements Factory<BalanceStatementClient> {
  public final TelvarixApiUserModule module;

  public final Provider<Retrofit> retrofitProvider;

  public TelvarixApiUserModule_ProvideBalanceStatementApiClientFactory(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BalanceStatementClient get() {
    return provideBalanceStatementApiClient(module, retrofitProvider.get());
  }

  public static TelvarixApiUserModule_ProvideBalanceStatementApiClientFactory create(
      TelvarixApiUserModule module, Provider<Retrofit> retrofitProvider) {
    return new TelvarixApiUserModule_ProvideBalanceStatementApiClientFactory(module, retrofitProvider);
  }

  public static BalanceStatementClient provideBalanceStatementApiClient(TelvarixApiUserModule instance,
      Retrofit retrofit) {
    // A null client from the module is rejected with NullPointerException. No instance is cached,
    // so each get() calls the module again.
    return Preconditions.checkNotNullFromProvides(instance.provideBalanceStatementApiClient(retrofit));
  }
}
