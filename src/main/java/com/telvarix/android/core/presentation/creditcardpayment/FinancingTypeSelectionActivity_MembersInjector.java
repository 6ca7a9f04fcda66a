/*
 * Gives a FinancingTypeSelectionActivity its view-model factory. create stores a provider, and
 * injectMembers takes one value from it and writes that value straight into the activity's field.
 * The static injectFinancingTypeSelectionViewModelFactory does only the write, so a caller that
 * already holds a factory instance can set the field without going through a provider.
 */
package com.telvarix.android.core.presentation.creditcardpayment;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FinancingTypeSelectionActivity_MembersInjector implements MembersInjector<FinancingTypeSelectionActivity> {
  public final Provider<FinancingTypeSelectionViewModel.Factory> financingTypeSelectionViewModelFactoryProvider;

  public FinancingTypeSelectionActivity_MembersInjector(
      Provider<FinancingTypeSelectionViewModel.Factory> financingTypeSelectionViewModelFactoryProvider) {
    this.financingTypeSelectionViewModelFactoryProvider = financingTypeSelectionViewModelFactoryProvider;
  }

  public static MembersInjector<FinancingTypeSelectionActivity> create(
      Provider<FinancingTypeSelectionViewModel.Factory> financingTypeSelectionViewModelFactoryProvider) {
    return new FinancingTypeSelectionActivity_MembersInjector(financingTypeSelectionViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FinancingTypeSelectionActivity instance) {
    // The provider is read on every call, so injecting the same activity twice sets the field
    // again to whatever the provider returns at that moment.
    injectFinancingTypeSelectionViewModelFactory(instance, financingTypeSelectionViewModelFactoryProvider.get());
  }

  public static void injectFinancingTypeSelectionViewModelFactory(
      FinancingTypeSelectionActivity instance,
      FinancingTypeSelectionViewModel.Factory financingTypeSelectionViewModelFactory) {
    // The injector assigns the activity's field directly, so that field must not be private; this
    // works only because both classes are in the same package.
    instance.financingTypeSelectionViewModelFactory = financingTypeSelectionViewModelFactory;
  }
}
