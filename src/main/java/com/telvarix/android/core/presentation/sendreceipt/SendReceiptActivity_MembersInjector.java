/*
 * Fills the viewModelFactory field of a SendReceiptActivity from a provider. create wraps the
 * provider, and injectMembers pulls one factory from it per call and hands it to the static
 * setter, which can also be called directly with a factory already built.
 */
package com.telvarix.android.core.presentation.sendreceipt;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SendReceiptActivity_MembersInjector implements MembersInjector<SendReceiptActivity> {
  public final Provider<SendReceiptViewModel.Factory> viewModelFactoryProvider;

  public SendReceiptActivity_MembersInjector(
      Provider<SendReceiptViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SendReceiptActivity> create(
      Provider<SendReceiptViewModel.Factory> viewModelFactoryProvider) {
    return new SendReceiptActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SendReceiptActivity instance) {
    // The provider is asked on every injection, so whether two activities share one factory
    // depends on what that provider returns.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(SendReceiptActivity instance,
      SendReceiptViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
