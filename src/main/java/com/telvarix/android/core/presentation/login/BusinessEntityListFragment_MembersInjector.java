/*
 * Sets the viewModelFactory field of a BusinessEntityListFragment from a provider given at
 * construction. injectMembers takes one value from it and passes it to the static setter, which
 * writes the field directly. The setter can also be called alone with a factory already in hand.
 */
package com.telvarix.android.core.presentation.login;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BusinessEntityListFragment_MembersInjector implements MembersInjector<BusinessEntityListFragment> {
  public final Provider<BusinessEntityListViewModel.Factory> viewModelFactoryProvider;

  public BusinessEntityListFragment_MembersInjector(
      Provider<BusinessEntityListViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<BusinessEntityListFragment> create(
      Provider<BusinessEntityListViewModel.Factory> viewModelFactoryProvider) {
    return new BusinessEntityListFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BusinessEntityListFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(BusinessEntityListFragment instance,
      BusinessEntityListViewModel.Factory viewModelFactory) {
    // The field must not be private for this direct write to compile.
    instance.viewModelFactory = viewModelFactory;
  }
}
