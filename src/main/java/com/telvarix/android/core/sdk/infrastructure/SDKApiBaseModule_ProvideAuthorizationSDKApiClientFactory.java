/*
 * Exposes the module's SdkApiClient binding. get() resolves the Retrofit instance and asks
 * SDKApiBaseModule.provideAuthorizationSDKApiClient to build the client from it.
 */
package com.telvarix.android.core.sdk.infrastructure;

import com.telvarix.android.core.sdk.infrastructure.api.client.SdkApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class SDKApiBaseModule_ProvideAuthorizationSDKApiClientFactory implements Factory<SdkApiClient> {
    /**
     * The module instance is held so that its non-static provides method can be invoked on each
     * get().
     */
    public final SDKApiBaseModule module;

    public final Provider<Retrofit> retrofitProvider;

    public SDKApiBaseModule_ProvideAuthorizationSDKApiClientFactory(SDKApiBaseModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public SdkApiClient get() {
        return provideAuthorizationSDKApiClient(module, retrofitProvider.get());
    }

    public static SDKApiBaseModule_ProvideAuthorizationSDKApiClientFactory create(
            SDKApiBaseModule module, Provider<Retrofit> retrofitProvider) {
        return new SDKApiBaseModule_ProvideAuthorizationSDKApiClientFactory(module, retrofitProvider);
    }

    public static SdkApiClient provideAuthorizationSDKApiClient(SDKApiBaseModule instance,
            Retrofit retrofit) {
        // checkNotNullFromProvides throws a NullPointerException when the module method returns
        // null, so a null client fails here at injection time instead of at its first use.
        return Preconditions.checkNotNullFromProvides(instance.provideAuthorizationSDKApiClient(retrofit));
    }
}
