/*
 * Builds EmoneyPaymentsDetailsViewModel objects from two values known only at the call site, the
 * payments record and the transaction id, plus three dependencies taken from Dagger providers. get
 * resolves the two use cases and the printer hub on each call and passes all five values to
 * newInstance, which follows the view-model constructor order. Because of the runtime arguments
 * this class does not implement Factory; EmoneyPaymentsDetailsViewModel_Factory_Impl wraps it
 * behind the view model's own Factory interface.
 */
package com.telvarix.android.core.presentation.transaction.emoney;

import com.telvarix.android.core.domain.model.transaction.EmoneyPayments;
import com.telvarix.android.core.domain.usecase.emoney.GetEmoneyPaymentUseCase;
import com.telvarix.android.core.domain.usecase.user.LoadLoginUserUseCase;
import com.telvarix.android.core.printer.service.PrinterHub;

import dagger.internal.Provider;

public final class EmoneyPaymentsDetailsViewModel_Factory {
  private final Provider<GetEmoneyPaymentUseCase> getEmoneyPaymentUseCaseProvider;

  private final Provider<LoadLoginUserUseCase> loadLoginUserUseCaseProvider;

  private final Provider<PrinterHub> printerHubProvider;

  private EmoneyPaymentsDetailsViewModel_Factory(
      Provider<GetEmoneyPaymentUseCase> getEmoneyPaymentUseCaseProvider,
      Provider<LoadLoginUserUseCase> loadLoginUserUseCaseProvider,
      Provider<PrinterHub> printerHubProvider) {
    this.getEmoneyPaymentUseCaseProvider = getEmoneyPaymentUseCaseProvider;
    this.loadLoginUserUseCaseProvider = loadLoginUserUseCaseProvider;
    this.printerHubProvider = printerHubProvider;
  }

  public static EmoneyPaymentsDetailsViewModel_Factory create(
      Provider<GetEmoneyPaymentUseCase> getEmoneyPaymentUseCaseProvider,
      Provider<LoadLoginUserUseCase> loadLoginUserUseCaseProvider,
      Provider<PrinterHub> printerHubProvider) {
    return new EmoneyPaymentsDetailsViewModel_Factory(getEmoneyPaymentUseCaseProvider, loadLoginUserUseCaseProvider, printerHubProvider);
  }

  public static EmoneyPaymentsDetailsViewModel newInstance(EmoneyPayments emoneyPayments,
      String transactionId, GetEmoneyPaymentUseCase getEmoneyPaymentUseCase,
      LoadLoginUserUseCase loadLoginUserUseCase, PrinterHub printerHub) {
    return new EmoneyPaymentsDetailsViewModel(emoneyPayments, transactionId, getEmoneyPaymentUseCase, loadLoginUserUseCase, printerHub);
  }

  /**
   * Takes the payments before the id, the reverse of Factory.create. Each call yields a new view
   * model and makes new provider lookups.
   */
  public EmoneyPaymentsDetailsViewModel get(EmoneyPayments emoneyPayments, String transactionId) {
    EmoneyPaymentsDetailsViewModel instance = newInstance(emoneyPayments, transactionId, getEmoneyPaymentUseCaseProvider.get(), loadLoginUserUseCaseProvider.get(), printerHubProvider.get());
    return instance;
  }
}
