/*
 * Supplies the base URL String by calling SDKApiBaseModule.provideSDKBaseUrl$core on each get().
 * It has no other inputs, so the value depends only on the module instance.
 */
package com.telvarix.android.core.sdk.infrastructure;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SDKApiBaseModule_ProvideSDKBaseUrl$coreFactory implements Factory<String> {
    public final SDKApiBaseModule module;

    public SDKApiBaseModule_ProvideSDKBaseUrl$coreFactory(SDKApiBaseModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return provideSDKBaseUrl$core(module);
    }

    public static SDKApiBaseModule_ProvideSDKBaseUrl$coreFactory create(SDKApiBaseModule module) {
        return new SDKApiBaseModule_ProvideSDKBaseUrl$coreFactory(module);
    }

    public static String provideSDKBaseUrl$core(SDKApiBaseModule instance) {
        // A null URL from the module raises a NullPointerException here rather than reaching a
        // consumer.
        return Preconditions.checkNotNullFromProvides(instance.provideSDKBaseUrl$core());
    }
}
