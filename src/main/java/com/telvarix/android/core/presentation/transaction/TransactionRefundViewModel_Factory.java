/*
 * Builds TransactionRefundViewModel objects from a Transaction and an original app transaction id
 * given per call, plus six dependencies drawn from providers: transaction lookup, an
 * UpdateTransactionUseCase, the printer hub, application preferences, login user loading and the
 * user event service. get resolves all six on every call and passes them, with the two call
 * values, to newInstance, which calls the constructor. TransactionRefundViewModel_Factory_Impl is
 * what exposes this through the view model's Factory interface.
 */
package com.telvarix.android.core.presentation.transaction;

import com.telvarix.android.core.domain.model.transaction.Transaction;
import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase;
import com.telvarix.android.core.domain.usecase.transaction.UpdateTransactionUseCase;
import com.telvarix.android.core.domain.usecase.user.LoadLoginUserUseCase;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.printer.service.PrinterHub;

import dagger.internal.Provider;

public final class TransactionRefundViewModel_Factory {
  private final Provider<FindTransactionUseCase> findTransactionUseCaseProvider;

  /**
   * Typed UpdateTransactionUseCase, and the view model receives it as its transactionRefundUseCase
   * parameter.
   */
  private final Provider<UpdateTransactionUseCase> transactionRefundUseCaseProvider;

  private final Provider<PrinterHub> printerHubProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<LoadLoginUserUseCase> loadLoginUserUseCaseProvider;

  private final Provider<UserEventService> userEventServiceProvider;

  /**
   * Private; create is the only way in, with providers in field order.
   */
  private TransactionRefundViewModel_Factory(
      Provider<FindTransactionUseCase> findTransactionUseCaseProvider,
      Provider<UpdateTransactionUseCase> transactionRefundUseCaseProvider,
      Provider<PrinterHub> printerHubProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<LoadLoginUserUseCase> loadLoginUserUseCaseProvider,
      Provider<UserEventService> userEventServiceProvider) {
    this.findTransactionUseCaseProvider = findTransactionUseCaseProvider;
    this.transactionRefundUseCaseProvider = transactionRefundUseCaseProvider;
    this.printerHubProvider = printerHubProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.loadLoginUserUseCaseProvider = loadLoginUserUseCaseProvider;
    this.userEventServiceProvider = userEventServiceProvider;
  }

  /**
   * Parameter order is transaction, then id, the reverse of the detail view model factory. Both
   * are passed through unchanged, and the providers are resolved in field order, so a throwing
   * provider stops the build before later ones are asked.
   */
  public TransactionRefundViewModel get(Transaction transaction, String originalAppTransactionId) {
    return newInstance(transaction, originalAppTransactionId, findTransactionUseCaseProvider.get(), transactionRefundUseCaseProvider.get(), printerHubProvider.get(), applicationPreferencesProvider.get(), loadLoginUserUseCaseProvider.get(), userEventServiceProvider.get());
  }

  public static TransactionRefundViewModel_Factory create(
      Provider<FindTransactionUseCase> findTransactionUseCaseProvider,
      Provider<UpdateTransactionUseCase> transactionRefundUseCaseProvider,
      Provider<PrinterHub> printerHubProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<LoadLoginUserUseCase> loadLoginUserUseCaseProvider,
      Provider<UserEventService> userEventServiceProvider) {
    return new TransactionRefundViewModel_Factory(findTransactionUseCaseProvider, transactionRefundUseCaseProvider, printerHubProvider, applicationPreferencesProvider, loadLoginUserUseCaseProvider, userEventServiceProvider);
  }

  /**
   * Static build with all eight values supplied; the two call values come first, as in get.
   */
  public static TransactionRefundViewModel newInstance(Transaction transaction,
      String originalAppTransactionId, FindTransactionUseCase findTransactionUseCase,
      UpdateTransactionUseCase transactionRefundUseCase, PrinterHub printerHub,
      ApplicationPreferences applicationPreferences, LoadLoginUserUseCase loadLoginUserUseCase,
      UserEventService userEventService) {
    return new TransactionRefundViewModel(transaction, originalAppTransactionId, findTransactionUseCase, transactionRefundUseCase, printerHub, applicationPreferences, loadLoginUserUseCase, userEventService);
  }
}
