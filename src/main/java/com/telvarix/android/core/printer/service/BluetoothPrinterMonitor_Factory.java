/*
 * Supplies BluetoothPrinterMonitor instances as a Dagger Factory. get pulls a Context and a
 * BroadcastRegistry from the stored providers and passes them to newInstance, which calls the
 * monitor constructor. Code outside this class builds the factory through create, since its
 * constructor is private.
 */
package com.telvarix.android.core.printer.service;

import android.content.Context;

import com.telvarix.android.core.factory.BroadcastManagerHolder.BroadcastRegistry;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BluetoothPrinterMonitor_Factory implements Factory<BluetoothPrinterMonitor> {
  private final Provider<Context> contextProvider;

  private final Provider<BroadcastRegistry> broadcastManagerProvider;

  private BluetoothPrinterMonitor_Factory(Provider<Context> contextProvider,
      Provider<BroadcastRegistry> broadcastManagerProvider) {
    this.contextProvider = contextProvider;
    this.broadcastManagerProvider = broadcastManagerProvider;
  }

  @Override
  public BluetoothPrinterMonitor get() {
    // Nothing is cached here, so every get call constructs a separate monitor.
    return newInstance(contextProvider.get(), broadcastManagerProvider.get());
  }

  public static BluetoothPrinterMonitor_Factory create(Provider<Context> contextProvider,
      Provider<BroadcastRegistry> broadcastManagerProvider) {
    return new BluetoothPrinterMonitor_Factory(contextProvider, broadcastManagerProvider);
  }

  public static BluetoothPrinterMonitor newInstance(Context context,
      BroadcastRegistry broadcastManager) {
    return new BluetoothPrinterMonitor(context, broadcastManager);
  }
}
