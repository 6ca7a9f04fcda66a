/*
 * Sets two fields on a RefundConfirmationActivity: the refund view model factory and a
 * RefundConfirmationDelegate stored as sharedUiDelegate. injectMembers draws one value from each
 * provider and hands it to a static setter, factory first and delegate second. The setters write
 * the fields directly, so those fields must be reachable from this package, and each setter can be
 * called alone with a ready value.
 */
package com.telvarix.android.core.presentation.transaction;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class RefundConfirmationActivity_MembersInjector implements MembersInjector<RefundConfirmationActivity> {
  public final Provider<TransactionRefundViewModel.Factory> transactionRefundViewModelFactoryProvider;

  public final Provider<RefundConfirmationDelegate> sharedUiDelegateProvider;

  public RefundConfirmationActivity_MembersInjector(
      Provider<TransactionRefundViewModel.Factory> transactionRefundViewModelFactoryProvider,
      Provider<RefundConfirmationDelegate> sharedUiDelegateProvider) {
    this.transactionRefundViewModelFactoryProvider = transactionRefundViewModelFactoryProvider;
    this.sharedUiDelegateProvider = sharedUiDelegateProvider;
  }

  public static MembersInjector<RefundConfirmationActivity> create(
      Provider<TransactionRefundViewModel.Factory> transactionRefundViewModelFactoryProvider,
      Provider<RefundConfirmationDelegate> sharedUiDelegateProvider) {
    return new RefundConfirmationActivity_MembersInjector(transactionRefundViewModelFactoryProvider, sharedUiDelegateProvider);
  }

  @Override
  public void injectMembers(RefundConfirmationActivity instance) {
    // Both providers are asked on every injection; if the first throws, the delegate field stays
    // unset.
    injectTransactionRefundViewModelFactory(instance, transactionRefundViewModelFactoryProvider.get());
    injectSharedUiDelegate(instance, sharedUiDelegateProvider.get());
  }

  /**
   * Declared before the factory setter but run after it by injectMembers.
   */
  public static void injectSharedUiDelegate(RefundConfirmationActivity instance,
      RefundConfirmationDelegate sharedUiDelegate) {
    instance.sharedUiDelegate = sharedUiDelegate;
  }

  public static void injectTransactionRefundViewModelFactory(RefundConfirmationActivity instance,
      TransactionRefundViewModel.Factory transactionRefundViewModelFactory) {
    instance.transactionRefundViewModelFactory = transactionRefundViewModelFactory;
  }
}
