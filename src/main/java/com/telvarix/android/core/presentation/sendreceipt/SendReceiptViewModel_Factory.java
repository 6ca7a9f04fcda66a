/*
 * Builds SendReceiptViewModel instances from a SavedStateHandle given per call plus two
 * dependencies drawn from providers. create stores the providers; get pulls both on each call and
 * passes everything to newInstance, which invokes the constructor in a fixed argument order.
 */
package com.telvarix.android.core.presentation.sendreceipt;

import androidx.lifecycle.SavedStateHandle;

import com.telvarix.android.core.domain.usecase.transaction.SendReceiptUseCase;
import com.telvarix.android.core.event.UserEventService;

import dagger.internal.Provider;

public final class SendReceiptViewModel_Factory {
  private final Provider<SendReceiptUseCase> sendReceiptUseCaseProvider;

  private final Provider<UserEventService> userEventServiceProvider;

  /**
   * Private so instances come only through create.
   */
  private SendReceiptViewModel_Factory(Provider<SendReceiptUseCase> sendReceiptUseCaseProvider,
      Provider<UserEventService> userEventServiceProvider) {
    this.sendReceiptUseCaseProvider = sendReceiptUseCaseProvider;
    this.userEventServiceProvider = userEventServiceProvider;
  }

  /**
   * The SavedStateHandle is the only per-call argument; the use case and event service are
   * requested from their providers on every call, in that order, so nothing is cached between view
   * models.
   */
  public SendReceiptViewModel get(SavedStateHandle savedStateHandle) {
    return newInstance(savedStateHandle, sendReceiptUseCaseProvider.get(), userEventServiceProvider.get());
  }

  public static SendReceiptViewModel_Factory create(
      Provider<SendReceiptUseCase> sendReceiptUseCaseProvider,
      Provider<UserEventService> userEventServiceProvider) {
    return new SendReceiptViewModel_Factory(sendReceiptUseCaseProvider, userEventServiceProvider);
  }

  public static SendReceiptViewModel newInstance(SavedStateHandle savedStateHandle,
      SendReceiptUseCase sendReceiptUseCase, UserEventService userEventService) {
    return new SendReceiptViewModel(savedStateHandle, sendReceiptUseCase, userEventService);
  }
}
