/*
 * Builds TransactionDetailViewModel objects from two per-call values, a transaction id and a
 * Transaction, plus four dependencies drawn from providers: login user loading, transaction
 * lookup, the terminal monitor and the printer hub. It does not implement a Provider itself;
 * TransactionDetailViewModel_Factory_Impl adapts its get method to the view model's Factory
 * interface. newInstance fixes the constructor argument order, with the two call values first.
 */
package com.telvarix.android.core.presentation.transaction;

import com.telvarix.android.core.domain.model.transaction.Transaction;
import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase;
import com.telvarix.android.core.domain.usecase.user.LoadLoginUserUseCase;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.printer.service.PrinterHub;

import dagger.internal.Provider;

public final class TransactionDetailViewModel_Factory {
  private final Provider<LoadLoginUserUseCase> loadLoginUserUseCaseProvider;

  private final Provider<FindTransactionUseCase> findTransactionUseCaseProvider;

  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  private final Provider<PrinterHub> printerHubProvider;

  /**
   * Private: only create builds it, taking the providers in field order.
   */
  private TransactionDetailViewModel_Factory(
      Provider<LoadLoginUserUseCase> loadLoginUserUseCaseProvider,
      Provider<FindTransactionUseCase> findTransactionUseCaseProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<PrinterHub> printerHubProvider) {
    this.loadLoginUserUseCaseProvider = loadLoginUserUseCaseProvider;
    this.findTransactionUseCaseProvider = findTransactionUseCaseProvider;
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.printerHubProvider = printerHubProvider;
  }

  /**
   * Each call requests all four providers anew and passes the id and transaction through
   * unchanged; String and Transaction are distinct types, so swapping them would not compile.
   */
  public TransactionDetailViewModel get(String transactionId, Transaction transaction) {
    return newInstance(transactionId, transaction, loadLoginUserUseCaseProvider.get(), findTransactionUseCaseProvider.get(), telvarixTerminalMonitorProvider.get(), printerHubProvider.get());
  }

  public static TransactionDetailViewModel_Factory create(
      Provider<LoadLoginUserUseCase> loadLoginUserUseCaseProvider,
      Provider<FindTransactionUseCase> findTransactionUseCaseProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<PrinterHub> printerHubProvider) {
    return new TransactionDetailViewModel_Factory(loadLoginUserUseCaseProvider, findTransactionUseCaseProvider, telvarixTerminalMonitorProvider, printerHubProvider);
  }

  /**
   * Static; needs every argument up front, including the two that get takes from its caller.
   */
  public static TransactionDetailViewModel newInstance(String transactionId,
      Transaction transaction, LoadLoginUserUseCase loadLoginUserUseCase,
      FindTransactionUseCase findTransactionUseCase,
      TelvarixTerminalMonitor telvarixTerminalMonitor, PrinterHub printerHub) {
    return new TransactionDetailViewModel(transactionId, transaction, loadLoginUserUseCase, findTransactionUseCase, telvarixTerminalMonitor, printerHub);
  }
}
