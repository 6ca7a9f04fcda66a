/*
 * Field-injects the check-balance result activity. injectMembers gets one view-model factory from
 * the stored provider and passes it to the static injectViewModelFactory, which writes the
 * activity's package-visible field. The field is set only after injectMembers has run.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkbalance.result;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class EmoneyTransportCheckBalanceResultActivity_MembersInjector implements MembersInjector<EmoneyTransportCheckBalanceResultActivity> {
  public final Provider<EmoneyTransportCheckBalanceResultViewModel.Factory> viewModelFactoryProvider;

  public EmoneyTransportCheckBalanceResultActivity_MembersInjector(
      Provider<EmoneyTransportCheckBalanceResultViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<EmoneyTransportCheckBalanceResultActivity> create(
      Provider<EmoneyTransportCheckBalanceResultViewModel.Factory> viewModelFactoryProvider) {
    return new EmoneyTransportCheckBalanceResultActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(
      EmoneyTransportCheckBalanceResultActivity instance) {
    // The provider is asked on every call, so whether two activities receive the same factory
    // depends on the binding's scope, not on this class.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(EmoneyTransportCheckBalanceResultActivity instance,
      EmoneyTransportCheckBalanceResultViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
