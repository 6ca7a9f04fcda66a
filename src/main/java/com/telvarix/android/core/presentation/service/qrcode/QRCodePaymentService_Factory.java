/*
 * Builds QRCodePaymentService objects from five dependencies: use cases to start, check and abort
 * a QR-code payment, one to find a transaction, and a user event service. create stores a provider
 * for each, and every get call asks each provider once, in that order, then passes the results to
 * newInstance, which calls the service constructor in the same order. Nothing is cached here, so
 * two get calls give two services unless the factory is wrapped in a caching provider.
 */
package com.telvarix.android.core.presentation.service.qrcode;

import com.telvarix.android.core.domain.usecase.qrcode.AbortQRCodePaymentUseCase;
import com.telvarix.android.core.domain.usecase.qrcode.CheckQRCodePaymentUseCase;
import com.telvarix.android.core.domain.usecase.qrcode.StartQRCodeTransactionUseCase;
import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase;
import com.telvarix.android.core.event.UserEventService;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Implements Dagger's Factory, which extends Provider, so the graph can use it wherever a provider
 * of the service is expected.
 */
public final class QRCodePaymentService_Factory implements Factory<QRCodePaymentService> {
  private final Provider<StartQRCodeTransactionUseCase> startQRCodeTransactionUseCaseProvider;

  private final Provider<CheckQRCodePaymentUseCase> checkQRCodePaymentUseCaseProvider;

  private final Provider<AbortQRCodePaymentUseCase> abortQRCodePaymentUseCaseProvider;

  private final Provider<FindTransactionUseCase> findTransactionUseCaseProvider;

  private final Provider<UserEventService> eventServiceProvider;

  /**
   * Private: instances come only from create, which takes the five providers in the same order as
   * the fields.
   */
  private QRCodePaymentService_Factory(
      Provider<StartQRCodeTransactionUseCase> startQRCodeTransactionUseCaseProvider,
      Provider<CheckQRCodePaymentUseCase> checkQRCodePaymentUseCaseProvider,
      Provider<AbortQRCodePaymentUseCase> abortQRCodePaymentUseCaseProvider,
      Provider<FindTransactionUseCase> findTransactionUseCaseProvider,
      Provider<UserEventService> eventServiceProvider) {
    this.startQRCodeTransactionUseCaseProvider = startQRCodeTransactionUseCaseProvider;
    this.checkQRCodePaymentUseCaseProvider = checkQRCodePaymentUseCaseProvider;
    this.abortQRCodePaymentUseCaseProvider = abortQRCodePaymentUseCaseProvider;
    this.findTransactionUseCaseProvider = findTransactionUseCaseProvider;
    this.eventServiceProvider = eventServiceProvider;
  }

  @Override
  public QRCodePaymentService get() {
    // Argument order here must match newInstance's parameters; all five are distinct types, so a
    // swap would not compile.
    return newInstance(startQRCodeTransactionUseCaseProvider.get(), checkQRCodePaymentUseCaseProvider.get(), abortQRCodePaymentUseCaseProvider.get(), findTransactionUseCaseProvider.get(), eventServiceProvider.get());
  }

  public static QRCodePaymentService_Factory create(
      Provider<StartQRCodeTransactionUseCase> startQRCodeTransactionUseCaseProvider,
      Provider<CheckQRCodePaymentUseCase> checkQRCodePaymentUseCaseProvider,
      Provider<AbortQRCodePaymentUseCase> abortQRCodePaymentUseCaseProvider,
      Provider<FindTransactionUseCase> findTransactionUseCaseProvider,
      Provider<UserEventService> eventServiceProvider) {
    return new QRCodePaymentService_Factory(startQRCodeTransactionUseCaseProvider, checkQRCodePaymentUseCaseProvider, abortQRCodePaymentUseCaseProvider, findTransactionUseCaseProvider, eventServiceProvider);
  }

  /**
   * Static entry for building the service with all five dependencies already in hand.
   */
  public static QRCodePaymentService newInstance(
      StartQRCodeTransactionUseCase startQRCodeTransactionUseCase,
      CheckQRCodePaymentUseCase checkQRCodePaymentUseCase,
      AbortQRCodePaymentUseCase abortQRCodePaymentUseCase,
      FindTransactionUseCase findTransactionUseCase, UserEventService eventService) {
    return new QRCodePaymentService(startQRCodeTransactionUseCase, checkQRCodePaymentUseCase, abortQRCodePaymentUseCase, findTransactionUseCase, eventService);
  }
}
