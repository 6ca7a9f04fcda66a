/*
 * Sets the single injectable field of EmoneyTransportUnconfirmedResultActivity. injectMembers
 * takes one ViewModel factory from the provider and passes it to the static setter, which assigns
 * the field directly.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmedresult;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class EmoneyTransportUnconfirmedResultActivity_MembersInjector implements MembersInjector<EmoneyTransportUnconfirmedResultActivity> {
  public final Provider<EmoneyTransportUnconfirmedResultViewModel.Factory> viewModelFactoryProvider;

  public EmoneyTransportUnconfirmedResultActivity_MembersInjector(
      Provider<EmoneyTransportUnconfirmedResultViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<EmoneyTransportUnconfirmedResultActivity> create(
      Provider<EmoneyTransportUnconfirmedResultViewModel.Factory> viewModelFactoryProvider) {
    return new EmoneyTransportUnconfirmedResultActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EmoneyTransportUnconfirmedResultActivity instance) {
    // The provider is queried at injection time, not when this injector is constructed.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(EmoneyTransportUnconfirmedResultActivity instance,
      EmoneyTransportUnconfirmedResultViewModel.Factory viewModelFactory) {
    // This needs a viewModelFactory field visible from this package. Injecting again overwrites
    // it.
    instance.viewModelFactory = viewModelFactory;
  }
}
