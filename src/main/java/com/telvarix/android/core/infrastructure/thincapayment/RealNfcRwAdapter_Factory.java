/*
 * Supplies RealNfcRwAdapter objects to the Dagger graph by taking an EmvCommandProxyFactory from
 * the held provider and passing it to the adapter's constructor. newInstance gives the same
 * construction without a provider.
 */
package com.telvarix.android.core.infrastructure.thincapayment;

import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RealNfcRwAdapter_Factory implements Factory<RealNfcRwAdapter> {
    private final Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider;

    private RealNfcRwAdapter_Factory(Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider) {
        this.emvCommandProxyFactoryProvider = emvCommandProxyFactoryProvider;
    }

    public static RealNfcRwAdapter_Factory create(
        Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider) {
        return new RealNfcRwAdapter_Factory(emvCommandProxyFactoryProvider);
    }

    public static RealNfcRwAdapter newInstance(EmvCommandProxyFactory emvCommandProxyFactory) {
        return new RealNfcRwAdapter(emvCommandProxyFactory);
    }

    @Override
    public RealNfcRwAdapter get() {
        // The factory keeps no instance, so each call yields a new adapter built around whatever
        // EmvCommandProxyFactory the provider returns at that moment.
        return newInstance(emvCommandProxyFactoryProvider.get());
    }
}
