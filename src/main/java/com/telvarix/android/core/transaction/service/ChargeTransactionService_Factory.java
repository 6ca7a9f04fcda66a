/*
 * Creates ChargeTransactionService objects from a String, an UploadSignatureUseCase and a
 * SignatureOperation. create() keeps a Provider for each, and get() resolves all three on each
 * call and passes them to newInstance, which runs the service constructor.
 */
package com.telvarix.android.core.transaction.service;

import com.telvarix.android.core.domain.usecase.transaction.UploadSignatureUseCase;
import com.telvarix.android.core.transaction.signature.SignatureOperation;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChargeTransactionService_Factory implements Factory<ChargeTransactionService> {
  /**
   * The String is injected through a Provider like the other dependencies and is resolved again on
   * each get() call. This factory does not check it for null or emptiness.
   */
  private final Provider<String> shopIdentifierProvider;

  private final Provider<UploadSignatureUseCase> transactionChargeUseCaseProvider;

  private final Provider<SignatureOperation> signatureOperationProvider;

  private ChargeTransactionService_Factory(Provider<String> shopIdentifierProvider,
      Provider<UploadSignatureUseCase> transactionChargeUseCaseProvider,
      Provider<SignatureOperation> signatureOperationProvider) {
    this.shopIdentifierProvider = shopIdentifierProvider;
    this.transactionChargeUseCaseProvider = transactionChargeUseCaseProvider;
    this.signatureOperationProvider = signatureOperationProvider;
  }

  @Override
  public ChargeTransactionService get() {
    // Arguments are passed by position in the order identifier, use case, signature operation,
    // matching the constructor. A new service is built on each call.
    return newInstance(shopIdentifierProvider.get(), transactionChargeUseCaseProvider.get(), signatureOperationProvider.get());
  }

  public static ChargeTransactionService_Factory create(
      Provider<String> shopIdentifierProvider,
      Provider<UploadSignatureUseCase> transactionChargeUseCaseProvider,
      Provider<SignatureOperation> signatureOperationProvider) {
    return new ChargeTransactionService_Factory(shopIdentifierProvider, transactionChargeUseCaseProvider, signatureOperationProvider);
  }

  public static ChargeTransactionService newInstance(String shopIdentifier,
      UploadSignatureUseCase transactionChargeUseCase, SignatureOperation signatureOperation) {
    return new ChargeTransactionService(shopIdentifier, transactionChargeUseCase, signatureOperation);
  }
}
