/*
 * Supplies a TransactionApi to Dagger through
 * TelvarixApiUserModule.provideTransactionProcessApiClient, which receives a Retrofit read from
 * retrofitProvider. The bound type is TransactionApi, even though the factory and module method
 * names say TransactionProcess.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.client.TransactionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideTransactionProcessApiClientFactory implements Factory<TransactionApi> {
  public final TelvarixApiUserModule module;

  public final Provider<Retrofit> retrofitProvider;

  public TelvarixApiUserModule_ProvideTransactionProcessApiClientFactory(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TransactionApi get() {
    // Each call reads the Retrofit provider and requests a new client from the module.
    return provideTransactionProcessApiClient(module, retrofitProvider.get());
  }

  public static TelvarixApiUserModule_ProvideTransactionProcessApiClientFactory create(
      TelvarixApiUserModule module, Provider<Retrofit> retrofitProvider) {
    return new TelvarixApiUserModule_ProvideTransactionProcessApiClientFactory(module, retrofitProvider);
  }

  public static TransactionApi provideTransactionProcessApiClient(TelvarixApiUserModule instance,
      Retrofit retrofit) {
    // A null from the module method throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideTransactionProcessApiClient(retrofit));
  }
}
