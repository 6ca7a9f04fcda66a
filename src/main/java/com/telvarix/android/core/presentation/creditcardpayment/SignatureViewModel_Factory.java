/*
 * Builds SignatureViewModel instances from eight collaborators covering transaction dispatch and
 * management, EMV commands and events, terminal monitoring, preferences, user events and
 * UnsafeStrings. create passes one provider per collaborator to the private constructor, get
 * resolves all of them, and newInstance passes the values by position to the view model's
 * constructor. This class does not implement a provider interface itself;
 * SignatureViewModel_Factory_Impl wraps it to expose SignatureViewModel.Factory.
 */
package com.telvarix.android.core.presentation.creditcardpayment;

import com.telvarix.android.core.domain.usecase.emv.GetEmvEventUseCase;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.presentation.UnsafeStrings;
import com.telvarix.android.core.transaction.dispatcher.TransactionEventDispatcher;
import com.telvarix.android.core.transaction.manager.TransactionManager;

import dagger.internal.Provider;

public final class SignatureViewModel_Factory {
  /**
   * Each field holds the provider for one constructor argument. The fields must stay in step with
   * the parameters of create, the constructor and newInstance, because all three list the
   * dependencies in the same order.
   */
  private final Provider<TransactionEventDispatcher> transactionEventDispatcherProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<TransactionManager> transactionManagerProvider;

  private final Provider<UserEventService> userEventServiceProvider;

  private final Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider;

  private final Provider<GetEmvEventUseCase> getEmvEventUseCaseProvider;

  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  private final Provider<UnsafeStrings> unsafeStringsProvider;

  /**
   * The constructor is private, so instances come only from create.
   */
  private SignatureViewModel_Factory(
      Provider<TransactionEventDispatcher> transactionEventDispatcherProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<TransactionManager> transactionManagerProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<GetEmvEventUseCase> getEmvEventUseCaseProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<UnsafeStrings> unsafeStringsProvider) {
    this.transactionEventDispatcherProvider = transactionEventDispatcherProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.transactionManagerProvider = transactionManagerProvider;
    this.userEventServiceProvider = userEventServiceProvider;
    this.emvCommandProxyFactoryProvider = emvCommandProxyFactoryProvider;
    this.getEmvEventUseCaseProvider = getEmvEventUseCaseProvider;
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.unsafeStringsProvider = unsafeStringsProvider;
  }

  public SignatureViewModel get() {
    // Every call resolves all eight providers again and builds a new view model. Whether
    // collaborators are shared between view models therefore depends on how each provider is
    // scoped, not on this class. Java evaluates the get calls left to right, in argument order,
    // which matters only if a provider has side effects.
    return newInstance(transactionEventDispatcherProvider.get(), applicationPreferencesProvider.get(), transactionManagerProvider.get(), userEventServiceProvider.get(), emvCommandProxyFactoryProvider.get(), getEmvEventUseCaseProvider.get(), telvarixTerminalMonitorProvider.get(), unsafeStringsProvider.get());
  }

  public static SignatureViewModel_Factory create(
      Provider<TransactionEventDispatcher> transactionEventDispatcherProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<TransactionManager> transactionManagerProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<GetEmvEventUseCase> getEmvEventUseCaseProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<UnsafeStrings> unsafeStringsProvider) {
    return new SignatureViewModel_Factory(transactionEventDispatcherProvider, applicationPreferencesProvider, transactionManagerProvider, userEventServiceProvider, emvCommandProxyFactoryProvider, getEmvEventUseCaseProvider, telvarixTerminalMonitorProvider, unsafeStringsProvider);
  }

  /**
   * The arguments go to the SignatureViewModel constructor in exactly this order. Adding or
   * reordering a dependency means changing this call, get and create together.
   */
  public static SignatureViewModel newInstance(
      TransactionEventDispatcher transactionEventDispatcher,
      ApplicationPreferences applicationPreferences, TransactionManager transactionManager,
      UserEventService userEventService, EmvCommandProxyFactory emvCommandProxyFactory,
      GetEmvEventUseCase getEmvEventUseCase, TelvarixTerminalMonitor telvarixTerminalMonitor,
      UnsafeStrings unsafeStrings) {
    return new SignatureViewModel(transactionEventDispatcher, applicationPreferences, transactionManager, userEventService, emvCommandProxyFactory, getEmvEventUseCase, telvarixTerminalMonitor, unsafeStrings);
  }
}
