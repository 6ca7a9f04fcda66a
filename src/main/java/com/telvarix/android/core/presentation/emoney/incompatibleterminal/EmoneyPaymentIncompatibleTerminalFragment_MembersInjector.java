/*
 * Fills the view-model factory field of EmoneyPaymentIncompatibleTerminalFragment. injectMembers
 * asks the provider for a factory and passes it to the static injectViewModelFactory, which
 * assigns the fragment field directly. The static setter can be called without the injector when a
 * factory is already at hand.
 */
package com.telvarix.android.core.presentation.emoney.incompatibleterminal;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmoneyPaymentIncompatibleTerminalFragment_MembersInjector implements MembersInjector<EmoneyPaymentIncompatibleTerminalFragment> {
  public final Provider<EmoneyPaymentIncompatibleTerminalViewModel.Factory> viewModelFactoryProvider;

  public EmoneyPaymentIncompatibleTerminalFragment_MembersInjector(
      Provider<EmoneyPaymentIncompatibleTerminalViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<EmoneyPaymentIncompatibleTerminalFragment> create(
      Provider<EmoneyPaymentIncompatibleTerminalViewModel.Factory> viewModelFactoryProvider) {
    return new EmoneyPaymentIncompatibleTerminalFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EmoneyPaymentIncompatibleTerminalFragment instance) {
    // The provider is asked on every injection, so a fragment that is injected twice holds
    // whatever the provider returned the second time.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      EmoneyPaymentIncompatibleTerminalFragment instance,
      EmoneyPaymentIncompatibleTerminalViewModel.Factory viewModelFactory) {
    // The setter assigns the fragment field from another class, so that field cannot be private.
    instance.viewModelFactory = viewModelFactory;
  }
}
