/*
 * Sets the SignatureViewModel.Factory field on a SignatureFragment from a stored provider. Unlike
 * the activity injector, it does not inject a UserEventService.
 */
package com.telvarix.android.core.presentation.creditcardpayment;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SignatureFragment_MembersInjector implements MembersInjector<SignatureFragment> {
  public final Provider<SignatureViewModel.Factory> signatureViewModelFactoryProvider;

  public SignatureFragment_MembersInjector(
      Provider<SignatureViewModel.Factory> signatureViewModelFactoryProvider) {
    this.signatureViewModelFactoryProvider = signatureViewModelFactoryProvider;
  }

  public static MembersInjector<SignatureFragment> create(
      Provider<SignatureViewModel.Factory> signatureViewModelFactoryProvider) {
    return new SignatureFragment_MembersInjector(signatureViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SignatureFragment instance) {
    // The provider is read on each call, so injecting again replaces the field with the provider's
    // current value.
    injectSignatureViewModelFactory(instance, signatureViewModelFactoryProvider.get());
  }

  public static void injectSignatureViewModelFactory(SignatureFragment instance,
      SignatureViewModel.Factory signatureViewModelFactory) {
    instance.signatureViewModelFactory = signatureViewModelFactory;
  }
}
