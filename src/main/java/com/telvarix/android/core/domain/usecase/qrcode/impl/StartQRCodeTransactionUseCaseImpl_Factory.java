/*
 * Builds StartQRCodeTransactionUseCaseImpl objects for Dagger from a QRCodeTransactionRepository,
 * a UserEventService and a UseCaseHandler. create stores the three providers; get reads each once,
 * in that order, and passes the values to newInstance, which runs the constructor. Because nothing
 * is cached, every get produces a separate use case.
 */
package com.telvarix.android.core.domain.usecase.qrcode.impl;

import com.telvarix.android.core.domain.model.transaction.QRCodeTransactionRepository;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StartQRCodeTransactionUseCaseImpl_Factory
    implements Factory<StartQRCodeTransactionUseCaseImpl> {
  private final Provider<QRCodeTransactionRepository> qrCodeTransactionRepositoryProvider;

  /**
   * Supplies the UserEventService handed to the use case as its second constructor argument.
   */
  private final Provider<UserEventService> userEventServiceProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private StartQRCodeTransactionUseCaseImpl_Factory(
      Provider<QRCodeTransactionRepository> qrCodeTransactionRepositoryProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.qrCodeTransactionRepositoryProvider = qrCodeTransactionRepositoryProvider;
    this.userEventServiceProvider = userEventServiceProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  public static StartQRCodeTransactionUseCaseImpl_Factory create(
      Provider<QRCodeTransactionRepository> qrCodeTransactionRepositoryProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new StartQRCodeTransactionUseCaseImpl_Factory(qrCodeTransactionRepositoryProvider, userEventServiceProvider, useCaseHandlerProvider);
  }

  /**
   * Parameter order mirrors the use case constructor, so the three values must stay in repository,
   * event service, handler order.
   */
  public static StartQRCodeTransactionUseCaseImpl newInstance(
      QRCodeTransactionRepository qrCodeTransactionRepository,
      UserEventService userEventService, UseCaseHandler useCaseHandler) {
    return new StartQRCodeTransactionUseCaseImpl(qrCodeTransactionRepository, userEventService, useCaseHandler);
  }

  @Override
  public StartQRCodeTransactionUseCaseImpl get() {
    // Three provider calls per get; a provider that throws does so here, before any use case is
    // built.
    return newInstance(qrCodeTransactionRepositoryProvider.get(), userEventServiceProvider.get(), useCaseHandlerProvider.get());
  }
}
