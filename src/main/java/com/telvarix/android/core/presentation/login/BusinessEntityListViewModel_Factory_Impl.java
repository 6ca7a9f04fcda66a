/*
 * Adapts a BusinessEntityListViewModel_Factory to the no-argument
 * BusinessEntityListViewModel.Factory interface, forwarding create() to the delegate's get().
 */
package com.telvarix.android.core.presentation.login;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class BusinessEntityListViewModel_Factory_Impl implements BusinessEntityListViewModel.Factory {
  private final BusinessEntityListViewModel_Factory delegateFactory;

  public BusinessEntityListViewModel_Factory_Impl(BusinessEntityListViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public BusinessEntityListViewModel create() {
    return delegateFactory.get();
  }

  public static Provider<BusinessEntityListViewModel.Factory> createFactoryProvider(
      BusinessEntityListViewModel_Factory delegateFactory) {
    // Wraps one adapter in an InstanceFactory, so each get() on the returned provider hands back
    // that same adapter; create below differs only in declaring a javax.inject.Provider result.
    return InstanceFactory.create(new BusinessEntityListViewModel_Factory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<BusinessEntityListViewModel.Factory> create(
      BusinessEntityListViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new BusinessEntityListViewModel_Factory_Impl(delegateFactory));
  }
}
