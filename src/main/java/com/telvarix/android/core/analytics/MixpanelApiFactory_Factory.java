package com.telvarix.android.core.analytics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a MixpanelApiFactory from its providers. It keeps no instance, so every get() returns a new
 * one.
 */
public final class MixpanelApiFactory_Factory implements Factory<MixpanelApiFactory> {
  private final Provider<Context> contextProvider;

  private MixpanelApiFactory_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MixpanelApiFactory get() {
    return newInstance(contextProvider.get());
  }

  public static MixpanelApiFactory_Factory create(Provider<Context> contextProvider) {
    return new MixpanelApiFactory_Factory(contextProvider);
  }

  public static MixpanelApiFactory newInstance(Context context) {
    return new MixpanelApiFactory(context);
  }
}
