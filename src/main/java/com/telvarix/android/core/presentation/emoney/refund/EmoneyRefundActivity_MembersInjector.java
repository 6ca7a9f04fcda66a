/*
 * Fills the two injected fields of an EmoneyRefundActivity. injectMembers resolves the view model
 * factory provider and then the delegate provider, and writes each result straight into the
 * activity. The static inject methods only write the fields, so they also work with objects
 * already in hand.
 */
package com.telvarix.android.core.presentation.emoney.refund;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class EmoneyRefundActivity_MembersInjector implements MembersInjector<EmoneyRefundActivity> {
  public final Provider<EmoneyRefundViewModel.Factory> viewModelFactoryProvider;

  public final Provider<EmoneyRefundDelegate> sharedUiDelegateProvider;

  public EmoneyRefundActivity_MembersInjector(Provider<EmoneyRefundViewModel.Factory> viewModelFactoryProvider,
      Provider<EmoneyRefundDelegate> sharedUiDelegateProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.sharedUiDelegateProvider = sharedUiDelegateProvider;
  }

  public static MembersInjector<EmoneyRefundActivity> create(
      Provider<EmoneyRefundViewModel.Factory> viewModelFactoryProvider,
      Provider<EmoneyRefundDelegate> sharedUiDelegateProvider) {
    return new EmoneyRefundActivity_MembersInjector(viewModelFactoryProvider, sharedUiDelegateProvider);
  }

  @Override
  public void injectMembers(EmoneyRefundActivity instance) {
    // The factory field is always set before the delegate field. If the first provider throws, the
    // second field stays unset.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSharedUiDelegate(instance, sharedUiDelegateProvider.get());
  }

  public static void injectViewModelFactory(EmoneyRefundActivity instance,
      EmoneyRefundViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectSharedUiDelegate(EmoneyRefundActivity instance,
      EmoneyRefundDelegate sharedUiDelegate) {
    instance.sharedUiDelegate = sharedUiDelegate;
  }
}
