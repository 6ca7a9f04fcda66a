/*
 * Fills two fields of EmoneyPaymentMethodSelectionActivity from Dagger providers. injectMembers
 * asks each provider for one value and passes it to a static setter, which assigns the field
 * directly. The static setters can also be called on their own when the values are already in
 * hand. Each call to injectMembers asks both providers again, so whether an activity gets a shared
 * or a new object depends on how those providers are bound.
 */
package com.telvarix.android.core.presentation.emoney;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmoneyPaymentMethodSelectionActivity_MembersInjector implements MembersInjector<EmoneyPaymentMethodSelectionActivity> {
  public final Provider<EmoneyPaymentMethodSelectionViewModel.Factory> viewModelFactoryProvider;

  public final Provider<EmoneyPaymentMethodSelectionDelegate> sharedUiDelegateProvider;

  public EmoneyPaymentMethodSelectionActivity_MembersInjector(
      Provider<EmoneyPaymentMethodSelectionViewModel.Factory> viewModelFactoryProvider,
      Provider<EmoneyPaymentMethodSelectionDelegate> sharedUiDelegateProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.sharedUiDelegateProvider = sharedUiDelegateProvider;
  }

  public static MembersInjector<EmoneyPaymentMethodSelectionActivity> create(
      Provider<EmoneyPaymentMethodSelectionViewModel.Factory> viewModelFactoryProvider,
      Provider<EmoneyPaymentMethodSelectionDelegate> sharedUiDelegateProvider) {
    return new EmoneyPaymentMethodSelectionActivity_MembersInjector(viewModelFactoryProvider, sharedUiDelegateProvider);
  }

  @Override
  public void injectMembers(EmoneyPaymentMethodSelectionActivity instance) {
    // Each value is fetched and assigned before the next provider is asked, so the view-model
    // factory is set before the shared UI delegate provider is asked.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSharedUiDelegate(instance, sharedUiDelegateProvider.get());
  }

  public static void injectViewModelFactory(
      EmoneyPaymentMethodSelectionActivity instance,
      EmoneyPaymentMethodSelectionViewModel.Factory viewModelFactory) {
    // The setter writes the activity field directly from another class, so that field cannot be
    // private.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectSharedUiDelegate(EmoneyPaymentMethodSelectionActivity instance,
      EmoneyPaymentMethodSelectionDelegate sharedUiDelegate) {
    instance.sharedUiDelegate = sharedUiDelegate;
  }
}
