/*
 * Builds MPIInitializationLogger objects from one AnalyticsTracker provider: create wraps the
 * provider, and each get call resolves it and passes the tracker to newInstance, which calls the
 * logger's constructor.
 */
package com.telvarix.android.core.emv.processor.analytics;

import com.telvarix.android.core.analytics.AnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MPIInitializationLogger_Factory implements Factory<MPIInitializationLogger> {
  private final Provider<AnalyticsTracker> mixpanelAnalyticsContractProvider;

  private MPIInitializationLogger_Factory(
      Provider<AnalyticsTracker> mixpanelAnalyticsContractProvider) {
    this.mixpanelAnalyticsContractProvider = mixpanelAnalyticsContractProvider;
  }

  public static MPIInitializationLogger_Factory create(
      Provider<AnalyticsTracker> mixpanelAnalyticsContractProvider) {
    return new MPIInitializationLogger_Factory(mixpanelAnalyticsContractProvider);
  }

  public static MPIInitializationLogger newInstance(AnalyticsTracker mixpanelAnalyticsContract) {
    return new MPIInitializationLogger(mixpanelAnalyticsContract);
  }

  @Override
  public MPIInitializationLogger get() {
    // A new logger is constructed on every call; whether the tracker is shared between loggers
    // depends only on what the stored provider returns.
    return newInstance(mixpanelAnalyticsContractProvider.get());
  }
}
