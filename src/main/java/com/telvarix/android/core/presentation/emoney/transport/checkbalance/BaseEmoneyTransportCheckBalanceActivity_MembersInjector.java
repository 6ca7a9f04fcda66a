/*
 * Sets the viewModelFactory field of a BaseEmoneyTransportCheckBalanceActivity that already
 * exists, taking the value from a provider at injection time.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkbalance;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseEmoneyTransportCheckBalanceActivity_MembersInjector implements MembersInjector<BaseEmoneyTransportCheckBalanceActivity> {
  public final Provider<EmoneyTransportCheckBalanceViewModel.Factory> viewModelFactoryProvider;

  public BaseEmoneyTransportCheckBalanceActivity_MembersInjector(
      Provider<EmoneyTransportCheckBalanceViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<BaseEmoneyTransportCheckBalanceActivity> create(
      Provider<EmoneyTransportCheckBalanceViewModel.Factory> viewModelFactoryProvider) {
    return new BaseEmoneyTransportCheckBalanceActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BaseEmoneyTransportCheckBalanceActivity instance) {
    // Reads the provider on every injectMembers call, so injecting the same activity twice assigns
    // the field twice, possibly with different objects if the provider returns new ones.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(BaseEmoneyTransportCheckBalanceActivity instance,
      EmoneyTransportCheckBalanceViewModel.Factory viewModelFactory) {
    // This is a direct field write, so the activity's viewModelFactory must stay visible to this
    // package and must not be final.
    instance.viewModelFactory = viewModelFactory;
  }
}
