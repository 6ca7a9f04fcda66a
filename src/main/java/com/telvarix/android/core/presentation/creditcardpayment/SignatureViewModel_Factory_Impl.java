/*
 * Exposes SignatureViewModel_Factory through the SignatureViewModel.Factory interface: create()
 * returns a new view model from the delegate's get(). The two static methods each wrap one adapter
 * in an InstanceFactory, typed either as a javax.inject.Provider or a dagger.internal.Provider.
 */
package com.telvarix.android.core.presentation.creditcardpayment;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class SignatureViewModel_Factory_Impl implements SignatureViewModel.Factory {
  private final SignatureViewModel_Factory delegateFactory;

  public SignatureViewModel_Factory_Impl(SignatureViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SignatureViewModel create() {
    // Each create() call returns a new SignatureViewModel, because the delegate builds a new one
    // on every get.
    return delegateFactory.get();
  }

  public static javax.inject.Provider<SignatureViewModel.Factory> create(
      SignatureViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new SignatureViewModel_Factory_Impl(delegateFactory));
  }

  public static Provider<SignatureViewModel.Factory> createFactoryProvider(
      SignatureViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new SignatureViewModel_Factory_Impl(delegateFactory));
  }
}
