/*
 * Builds CreditCardTransactionProcessor objects for Dagger from ten dependencies: six transaction
 * services (acquirer determination, create, authorise, charge, fail and abort), a
 * ShopFetchService, an EmvCommandProxyFactory, an UnsafeStrings instance and a CoroutineScope.
 * create() captures one Provider per dependency in a new factory. get() then resolves every
 * provider and forwards the results to newInstance, which calls the processor's constructor. No
 * value is cached here, so each get() call yields a new processor. Whether the dependencies
 * themselves are shared depends on how their providers were bound.
 */
package com.telvarix.android.core.transaction.processor;

import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;
import com.telvarix.android.core.presentation.UnsafeStrings;
import com.telvarix.android.core.presentation.service.ShopFetchService;
import com.telvarix.android.core.transaction.service.AbortTransactionService;
import com.telvarix.android.core.transaction.service.AuthoriseTransactionService;
import com.telvarix.android.core.transaction.service.ChargeTransactionService;
import com.telvarix.android.core.transaction.service.CreateTransactionService;
import com.telvarix.android.core.transaction.service.DetermineTransactionAcquirerService;
import com.telvarix.android.core.transaction.service.FailTransactionService;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class CreditCardTransactionProcessor_Factory implements Factory<CreditCardTransactionProcessor> {
  /**
   * Providers are held instead of resolved values, so nothing is fetched until get() runs. The ten
   * fields are set once in the constructor and never reassigned.
   */
  private final Provider<DetermineTransactionAcquirerService> determineTransactionAcquirerServiceProvider;

  private final Provider<CreateTransactionService> createTransactionServiceProvider;

  private final Provider<AuthoriseTransactionService> authoriseTransactionServiceProvider;

  private final Provider<ChargeTransactionService> chargeTransactionServiceProvider;

  private final Provider<FailTransactionService> failTransactionServiceProvider;

  private final Provider<AbortTransactionService> abortTransactionServiceProvider;

  private final Provider<ShopFetchService> shopFetchServiceProvider;

  private final Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider;

  private final Provider<UnsafeStrings> unsafeStringsProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Private, so instances come only from create(). It only stores the providers and calls none of
   * them, so creating the factory triggers no dependency lookups.
   */
  private CreditCardTransactionProcessor_Factory(
      Provider<DetermineTransactionAcquirerService> determineTransactionAcquirerServiceProvider,
      Provider<CreateTransactionService> createTransactionServiceProvider,
      Provider<AuthoriseTransactionService> authoriseTransactionServiceProvider,
      Provider<ChargeTransactionService> chargeTransactionServiceProvider,
      Provider<FailTransactionService> failTransactionServiceProvider,
      Provider<AbortTransactionService> abortTransactionServiceProvider,
      Provider<ShopFetchService> shopFetchServiceProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<UnsafeStrings> unsafeStringsProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.determineTransactionAcquirerServiceProvider = determineTransactionAcquirerServiceProvider;
    this.createTransactionServiceProvider = createTransactionServiceProvider;
    this.authoriseTransactionServiceProvider = authoriseTransactionServiceProvider;
    this.chargeTransactionServiceProvider = chargeTransactionServiceProvider;
    this.failTransactionServiceProvider = failTransactionServiceProvider;
    this.abortTransactionServiceProvider = abortTransactionServiceProvider;
    this.shopFetchServiceProvider = shopFetchServiceProvider;
    this.emvCommandProxyFactoryProvider = emvCommandProxyFactoryProvider;
    this.unsafeStringsProvider = unsafeStringsProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public CreditCardTransactionProcessor get() {
    // Each of the ten providers is called once per get(), left to right in field order, and the
    // results are passed by position. If any provider throws, the exception propagates and no
    // processor is created.
    return newInstance(determineTransactionAcquirerServiceProvider.get(), createTransactionServiceProvider.get(), authoriseTransactionServiceProvider.get(), chargeTransactionServiceProvider.get(), failTransactionServiceProvider.get(), abortTransactionServiceProvider.get(), shopFetchServiceProvider.get(), emvCommandProxyFactoryProvider.get(), unsafeStringsProvider.get(), coroutineScopeProvider.get());
  }

  public static CreditCardTransactionProcessor_Factory create(
      Provider<DetermineTransactionAcquirerService> determineTransactionAcquirerServiceProvider,
      Provider<CreateTransactionService> createTransactionServiceProvider,
      Provider<AuthoriseTransactionService> authoriseTransactionServiceProvider,
      Provider<ChargeTransactionService> chargeTransactionServiceProvider,
      Provider<FailTransactionService> failTransactionServiceProvider,
      Provider<AbortTransactionService> abortTransactionServiceProvider,
      Provider<ShopFetchService> shopFetchServiceProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<UnsafeStrings> unsafeStringsProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    // Arguments are forwarded in the same order the private constructor declares them. Adding a
    // dependency therefore means updating the fields, both parameter lists and the get() call
    // together.
    return new CreditCardTransactionProcessor_Factory(determineTransactionAcquirerServiceProvider, createTransactionServiceProvider, authoriseTransactionServiceProvider, chargeTransactionServiceProvider, failTransactionServiceProvider, abortTransactionServiceProvider, shopFetchServiceProvider, emvCommandProxyFactoryProvider, unsafeStringsProvider, coroutineScopeProvider);
  }

  /**
   * Constructs the processor directly from already-resolved objects. Because it is static, callers
   * that do not use providers can build a processor without a factory. get() also goes through
   * this method, so both paths create processors the same way.
   */
  public static CreditCardTransactionProcessor newInstance(
      DetermineTransactionAcquirerService determineTransactionAcquirerService,
      CreateTransactionService createTransactionService,
      AuthoriseTransactionService authoriseTransactionService,
      ChargeTransactionService chargeTransactionService,
      FailTransactionService failTransactionService,
      AbortTransactionService abortTransactionService, ShopFetchService shopFetchService,
      EmvCommandProxyFactory emvCommandProxyFactory, UnsafeStrings unsafeStrings,
      CoroutineScope coroutineScope) {
    return new CreditCardTransactionProcessor(determineTransactionAcquirerService, createTransactionService, authoriseTransactionService, chargeTransactionService, failTransactionService, abortTransactionService, shopFetchService, emvCommandProxyFactory, unsafeStrings, coroutineScope);
  }
}
