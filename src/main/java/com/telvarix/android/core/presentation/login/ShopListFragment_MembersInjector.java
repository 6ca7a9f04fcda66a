/*
 * Sets a ShopListFragment's viewModelFactory field from a provider: injectMembers takes one
 * factory from the provider on each call and hands it to the static setter, which can also be
 * called on its own with a ready factory.
 */
package com.telvarix.android.core.presentation.login;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ShopListFragment_MembersInjector implements MembersInjector<ShopListFragment> {
  public final Provider<ShopListViewModel.Factory> viewModelFactoryProvider;

  public ShopListFragment_MembersInjector(
      Provider<ShopListViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ShopListFragment> create(
      Provider<ShopListViewModel.Factory> viewModelFactoryProvider) {
    return new ShopListFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ShopListFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, so the field must stay reachable from this package; each call
   * overwrites the earlier value, and a null factory is stored as given.
   */
  public static void injectViewModelFactory(ShopListFragment instance,
      ShopListViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
