/*
 * Supplies CoroutineDownloader objects built from an Android Context provider. get() asks the
 * provider for a Context on each call and returns a new downloader, while newInstance takes the
 * Context directly.
 */
package com.telvarix.android.core.infrastructure.service.downloader;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CoroutineDownloader_Factory implements Factory<CoroutineDownloader> {
  private final Provider<Context> contextProvider;

  private CoroutineDownloader_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CoroutineDownloader get() {
    return new CoroutineDownloader(contextProvider.get());
  }

  /**
   * Stores the provider only; no Context is requested until get() is called.
   */
  public static CoroutineDownloader_Factory create(Provider<Context> contextProvider) {
    return new CoroutineDownloader_Factory(contextProvider);
  }

  public static CoroutineDownloader newInstance(Context context) {
    return new CoroutineDownloader(context);
  }
}
