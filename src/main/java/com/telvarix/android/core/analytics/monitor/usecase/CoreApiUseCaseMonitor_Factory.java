/*
 * Supplies CoreApiUseCaseMonitor instances to a Dagger graph by gathering nine per-use-case
 * monitors: business entity list, shop list, receipt sending, and the decide, create, authorise,
 * charge, fail and abort transaction steps. create() stores one Provider per monitor, get() pulls
 * one value from each provider, and newInstance() hands the nine values to the
 * CoreApiUseCaseMonitor constructor. The same nine-parameter order runs through the fields, the
 * constructor, create(), get() and newInstance().
 */
package com.telvarix.android.core.analytics.monitor.usecase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a CoreApiUseCaseMonitor from its providers. It keeps no instance, so every get() returns a new
 * one.
 */
public final class CoreApiUseCaseMonitor_Factory implements Factory<CoreApiUseCaseMonitor> {
  /**
   * Each field holds the provider for one monitor type, and all nine are set once in the
   * constructor; the factory keeps only providers, never built monitors.
   */
  private final Provider<GetBusinessEntityListUseCaseMonitor> getBusinessEntityListUseCaseMonitorProvider;

  private final Provider<GetShopListUseCaseMonitor> getShopListUseCaseMonitorProvider;

  private final Provider<SendReceiptUseCaseMonitor> sendReceiptUseCaseMonitorProvider;

  private final Provider<TransactionDecideUseCaseMonitor> transactionDecideUseCaseMonitorProvider;

  private final Provider<TransactionCreateUseCaseMonitor> transactionCreateUseCaseMonitorProvider;

  private final Provider<TransactionAuthoriseUseCaseMonitor> transactionAuthoriseUseCaseMonitorProvider;

  private final Provider<TransactionChargeUseCaseMonitor> transactionChargeUseCaseMonitorProvider;

  private final Provider<TransactionFailUseCaseMonitor> transactionFailUseCaseMonitorProvider;

  private final Provider<TransactionAbortUseCaseMonitor> transactionAbortUseCaseMonitorProvider;

  /**
   * Private, so create() is the only way to obtain a factory; it stores the providers without
   * calling them.
   */
  private CoreApiUseCaseMonitor_Factory(Provider<GetBusinessEntityListUseCaseMonitor> getBusinessEntityListUseCaseMonitorProvider,
      Provider<GetShopListUseCaseMonitor> getShopListUseCaseMonitorProvider,
      Provider<SendReceiptUseCaseMonitor> sendReceiptUseCaseMonitorProvider,
      Provider<TransactionDecideUseCaseMonitor> transactionDecideUseCaseMonitorProvider,
      Provider<TransactionCreateUseCaseMonitor> transactionCreateUseCaseMonitorProvider,
      Provider<TransactionAuthoriseUseCaseMonitor> transactionAuthoriseUseCaseMonitorProvider,
      Provider<TransactionChargeUseCaseMonitor> transactionChargeUseCaseMonitorProvider,
      Provider<TransactionFailUseCaseMonitor> transactionFailUseCaseMonitorProvider,
      Provider<TransactionAbortUseCaseMonitor> transactionAbortUseCaseMonitorProvider) {
    this.getBusinessEntityListUseCaseMonitorProvider = getBusinessEntityListUseCaseMonitorProvider;
    this.getShopListUseCaseMonitorProvider = getShopListUseCaseMonitorProvider;
    this.sendReceiptUseCaseMonitorProvider = sendReceiptUseCaseMonitorProvider;
    this.transactionDecideUseCaseMonitorProvider = transactionDecideUseCaseMonitorProvider;
    this.transactionCreateUseCaseMonitorProvider = transactionCreateUseCaseMonitorProvider;
    this.transactionAuthoriseUseCaseMonitorProvider = transactionAuthoriseUseCaseMonitorProvider;
    this.transactionChargeUseCaseMonitorProvider = transactionChargeUseCaseMonitorProvider;
    this.transactionFailUseCaseMonitorProvider = transactionFailUseCaseMonitorProvider;
    this.transactionAbortUseCaseMonitorProvider = transactionAbortUseCaseMonitorProvider;
  }

  @Override
  public CoreApiUseCaseMonitor get() {
    // Calls every provider once per get(), in field order, so each dependency is resolved afresh
    // for each monitor built; whether a provider hands back a shared or a fresh monitor is up to
    // that provider. Because all nine parameter types differ, passing the values in the wrong
    // order would not compile.
    return newInstance(getBusinessEntityListUseCaseMonitorProvider.get(), getShopListUseCaseMonitorProvider.get(), sendReceiptUseCaseMonitorProvider.get(), transactionDecideUseCaseMonitorProvider.get(), transactionCreateUseCaseMonitorProvider.get(), transactionAuthoriseUseCaseMonitorProvider.get(), transactionChargeUseCaseMonitorProvider.get(), transactionFailUseCaseMonitorProvider.get(), transactionAbortUseCaseMonitorProvider.get());
  }

  /**
   * Static entry point for registering the factory; the providers are passed through in the order
   * the private constructor expects.
   */
  public static CoreApiUseCaseMonitor_Factory create(Provider<GetBusinessEntityListUseCaseMonitor> getBusinessEntityListUseCaseMonitorProvider,
      Provider<GetShopListUseCaseMonitor> getShopListUseCaseMonitorProvider,
      Provider<SendReceiptUseCaseMonitor> sendReceiptUseCaseMonitorProvider,
      Provider<TransactionDecideUseCaseMonitor> transactionDecideUseCaseMonitorProvider,
      Provider<TransactionCreateUseCaseMonitor> transactionCreateUseCaseMonitorProvider,
      Provider<TransactionAuthoriseUseCaseMonitor> transactionAuthoriseUseCaseMonitorProvider,
      Provider<TransactionChargeUseCaseMonitor> transactionChargeUseCaseMonitorProvider,
      Provider<TransactionFailUseCaseMonitor> transactionFailUseCaseMonitorProvider,
      Provider<TransactionAbortUseCaseMonitor> transactionAbortUseCaseMonitorProvider) {
    return new CoreApiUseCaseMonitor_Factory(getBusinessEntityListUseCaseMonitorProvider, getShopListUseCaseMonitorProvider, sendReceiptUseCaseMonitorProvider, transactionDecideUseCaseMonitorProvider, transactionCreateUseCaseMonitorProvider, transactionAuthoriseUseCaseMonitorProvider, transactionChargeUseCaseMonitorProvider, transactionFailUseCaseMonitorProvider, transactionAbortUseCaseMonitorProvider);
  }

  /**
   * Builds a monitor from ready-made monitors without going through the providers, so code that
   * already holds the nine dependencies can construct one without a graph.
   */
  public static CoreApiUseCaseMonitor newInstance(GetBusinessEntityListUseCaseMonitor getBusinessEntityListUseCaseMonitor,
      GetShopListUseCaseMonitor getShopListUseCaseMonitor,
      SendReceiptUseCaseMonitor sendReceiptUseCaseMonitor,
      TransactionDecideUseCaseMonitor transactionDecideUseCaseMonitor,
      TransactionCreateUseCaseMonitor transactionCreateUseCaseMonitor,
      TransactionAuthoriseUseCaseMonitor transactionAuthoriseUseCaseMonitor,
      TransactionChargeUseCaseMonitor transactionChargeUseCaseMonitor,
      TransactionFailUseCaseMonitor transactionFailUseCaseMonitor,
      TransactionAbortUseCaseMonitor transactionAbortUseCaseMonitor) {
    // Adding, removing or reordering a constructor parameter of CoreApiUseCaseMonitor needs the
    // same change here, in get(), in create(), in the private constructor and in the fields.
    return new CoreApiUseCaseMonitor(getBusinessEntityListUseCaseMonitor, getShopListUseCaseMonitor, sendReceiptUseCaseMonitor, transactionDecideUseCaseMonitor, transactionCreateUseCaseMonitor, transactionAuthoriseUseCaseMonitor, transactionChargeUseCaseMonitor, transactionFailUseCaseMonitor, transactionAbortUseCaseMonitor);
  }
}
