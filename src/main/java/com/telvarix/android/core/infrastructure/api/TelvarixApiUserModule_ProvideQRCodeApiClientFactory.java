/*
 * Supplies a QrCodeTransactionClient to Dagger. get() takes a Retrofit from retrofitProvider and
 * passes it, with the stored module, to the static provideQRCodeApiClient, which calls the
 * module's method of the same name.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.client.QrCodeTransactionClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideQRCodeApiClientFactory implements Factory<QrCodeTransactionClient> {
  public final TelvarixApiUserModule module;

  public final Provider<Retrofit> retrofitProvider;

  public TelvarixApiUserModule_ProvideQRCodeApiClientFactory(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public QrCodeTransactionClient get() {
    // The Retrofit is requested on every call, so the client is built from whatever instance that
    // provider returns at that moment.
    return provideQRCodeApiClient(module, retrofitProvider.get());
  }

  public static TelvarixApiUserModule_ProvideQRCodeApiClientFactory create(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    return new TelvarixApiUserModule_ProvideQRCodeApiClientFactory(module, retrofitProvider);
  }

  public static QrCodeTransactionClient provideQRCodeApiClient(TelvarixApiUserModule instance,
      Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideQRCodeApiClient(retrofit));
  }
}
