/*
 * Supplies an UpdateAppClient to Dagger by calling VedettApiModule.provideUpdateAppClient$core
 * with a Retrofit read from retrofitProvider. The static method of the same name checks the
 * module's result for null.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.domain.model.update.UpdateAppClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class VedettApiModule_ProvideUpdateAppClient$coreFactory implements Factory<UpdateAppClient> {
  public final VedettApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public VedettApiModule_ProvideUpdateAppClient$coreFactory(VedettApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UpdateAppClient get() {
    // Each call reads the provider and asks the module again, so this class caches nothing.
    return provideUpdateAppClient$core(module, retrofitProvider.get());
  }

  public static VedettApiModule_ProvideUpdateAppClient$coreFactory create(VedettApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new VedettApiModule_ProvideUpdateAppClient$coreFactory(module, retrofitProvider);
  }

  public static UpdateAppClient provideUpdateAppClient$core(VedettApiModule instance,
      Retrofit retrofit) {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideUpdateAppClient$core(retrofit));
  }
}
