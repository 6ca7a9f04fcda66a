/*
 * Builds UserEventService from an AnalyticsTracker and a TransactionTracker: create stores the two
 * providers, and get resolves them, analytics tracker first, and passes both to newInstance.
 */
package com.telvarix.android.core.event;

import com.telvarix.android.core.analytics.AnalyticsTracker;
import com.telvarix.android.core.analytics.TransactionTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserEventService_Factory implements Factory<UserEventService> {
  /**
   * The same AnalyticsTracker type also feeds the logger, application event and device event
   * factories in this document; whether they get one shared tracker depends on the binding behind
   * each provider.
   */
  private final Provider<AnalyticsTracker> mixpanelAnalyticsContractProvider;

  private final Provider<TransactionTracker> transactionTrackerProvider;

  private UserEventService_Factory(
      Provider<AnalyticsTracker> mixpanelAnalyticsContractProvider,
      Provider<TransactionTracker> transactionTrackerProvider) {
    this.mixpanelAnalyticsContractProvider = mixpanelAnalyticsContractProvider;
    this.transactionTrackerProvider = transactionTrackerProvider;
  }

  @Override
  public UserEventService get() {
    // A new UserEventService is built on each call.
    return newInstance(mixpanelAnalyticsContractProvider.get(), transactionTrackerProvider.get());
  }

  public static UserEventService_Factory create(
      Provider<AnalyticsTracker> mixpanelAnalyticsContractProvider,
      Provider<TransactionTracker> transactionTrackerProvider) {
    return new UserEventService_Factory(mixpanelAnalyticsContractProvider, transactionTrackerProvider);
  }

  public static UserEventService newInstance(AnalyticsTracker mixpanelAnalyticsContract,
      TransactionTracker transactionTracker) {
    return new UserEventService(mixpanelAnalyticsContract, transactionTracker);
  }
}
