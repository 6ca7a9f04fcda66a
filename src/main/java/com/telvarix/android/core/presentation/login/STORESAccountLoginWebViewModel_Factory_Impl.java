/*
 * Adapts STORESAccountLoginWebViewModel_Factory to the no-argument
 * STORESAccountLoginWebViewModel.Factory interface: create() forwards to the delegate's get(),
 * which builds the view model. Each static method makes one new adapter and wraps it in an
 * InstanceFactory, so every get() on the returned provider yields that same adapter.
 */
package com.telvarix.android.core.presentation.login;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class STORESAccountLoginWebViewModel_Factory_Impl implements STORESAccountLoginWebViewModel.Factory {
  private final STORESAccountLoginWebViewModel_Factory delegateFactory;

  public STORESAccountLoginWebViewModel_Factory_Impl(
      STORESAccountLoginWebViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public STORESAccountLoginWebViewModel create() {
    return delegateFactory.get();
  }

  public static Provider<STORESAccountLoginWebViewModel.Factory> createFactoryProvider(
      STORESAccountLoginWebViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new STORESAccountLoginWebViewModel_Factory_Impl(delegateFactory));
  }

  /**
   * Gives the same result as createFactoryProvider, typed as javax.inject.Provider for callers
   * that need that interface; each call builds a fresh adapter.
   */
  public static javax.inject.Provider<STORESAccountLoginWebViewModel.Factory> create(
      STORESAccountLoginWebViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new STORESAccountLoginWebViewModel_Factory_Impl(delegateFactory));
  }
}
