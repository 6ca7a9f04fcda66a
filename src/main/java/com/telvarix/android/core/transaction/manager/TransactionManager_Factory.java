/*
 * Wires a TransactionManager from four dependencies: a CreditCardTransactionProcessor, a
 * TransactionEventDispatcher, an ApplicationEventService and a CoroutineScope. create() stores one
 * Provider for each, and get() asks all four providers for a value on every call and passes the
 * values to newInstance, which runs the constructor. The private constructor makes create() the
 * only way to obtain a factory from outside this class. newInstance lets callers build a manager
 * from ready objects without providers.
 */
package com.telvarix.android.core.transaction.manager;

import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.transaction.dispatcher.TransactionEventDispatcher;
import com.telvarix.android.core.transaction.processor.CreditCardTransactionProcessor;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class TransactionManager_Factory implements Factory<TransactionManager> {
  private final Provider<CreditCardTransactionProcessor> processorProvider;

  private final Provider<TransactionEventDispatcher> dispatcherProvider;

  private final Provider<ApplicationEventService> applicationEventServiceProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private TransactionManager_Factory(Provider<CreditCardTransactionProcessor> processorProvider,
      Provider<TransactionEventDispatcher> dispatcherProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.processorProvider = processorProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.applicationEventServiceProvider = applicationEventServiceProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public TransactionManager get() {
    // Providers are queried in the order processor, dispatcher, event service, scope, and the
    // values are passed by position, so this order must match the TransactionManager constructor.
    // Each call builds a new manager.
    return newInstance(processorProvider.get(), dispatcherProvider.get(), applicationEventServiceProvider.get(), coroutineScopeProvider.get());
  }

  public static TransactionManager_Factory create(
      Provider<CreditCardTransactionProcessor> processorProvider,
      Provider<TransactionEventDispatcher> dispatcherProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new TransactionManager_Factory(processorProvider, dispatcherProvider, applicationEventServiceProvider, coroutineScopeProvider);
  }

  public static TransactionManager newInstance(CreditCardTransactionProcessor processor,
      TransactionEventDispatcher dispatcher, ApplicationEventService applicationEventService,
      CoroutineScope coroutineScope) {
    return new TransactionManager(processor, dispatcher, applicationEventService, coroutineScope);
  }
}
