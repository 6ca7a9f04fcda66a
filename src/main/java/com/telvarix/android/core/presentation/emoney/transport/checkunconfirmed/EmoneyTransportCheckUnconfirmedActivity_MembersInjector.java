/*
 * Field-injects the check-unconfirmed activity with two collaborators: a view-model factory and a
 * shared UI delegate typed as the EmoneyCheckUnconfirmedDelegate interface, so whichever binding
 * supplies that interface fills the field. injectMembers resolves each provider once per call and
 * writes the fields through the static helpers, which need the fields to be visible from this
 * package.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class EmoneyTransportCheckUnconfirmedActivity_MembersInjector implements MembersInjector<EmoneyTransportCheckUnconfirmedActivity> {
  public final Provider<EmoneyTransportCheckUnconfirmedViewModel.Factory> viewModelFactoryProvider;

  public final Provider<EmoneyCheckUnconfirmedDelegate> sharedUiDelegateProvider;

  public EmoneyTransportCheckUnconfirmedActivity_MembersInjector(
      Provider<EmoneyTransportCheckUnconfirmedViewModel.Factory> viewModelFactoryProvider,
      Provider<EmoneyCheckUnconfirmedDelegate> sharedUiDelegateProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.sharedUiDelegateProvider = sharedUiDelegateProvider;
  }

  public static MembersInjector<EmoneyTransportCheckUnconfirmedActivity> create(
      Provider<EmoneyTransportCheckUnconfirmedViewModel.Factory> viewModelFactoryProvider,
      Provider<EmoneyCheckUnconfirmedDelegate> sharedUiDelegateProvider) {
    return new EmoneyTransportCheckUnconfirmedActivity_MembersInjector(viewModelFactoryProvider, sharedUiDelegateProvider);
  }

  @Override
  public void injectMembers(EmoneyTransportCheckUnconfirmedActivity instance) {
    // The factory is written before the delegate, and neither helper reads the other field, so
    // both fields are guaranteed set only after injectMembers returns.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSharedUiDelegate(instance, sharedUiDelegateProvider.get());
  }

  public static void injectViewModelFactory(EmoneyTransportCheckUnconfirmedActivity instance,
      EmoneyTransportCheckUnconfirmedViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Public and static, so a delegate such as a stub can be placed in the field without going
   * through a provider.
   */
  public static void injectSharedUiDelegate(EmoneyTransportCheckUnconfirmedActivity instance,
      EmoneyCheckUnconfirmedDelegate sharedUiDelegate) {
    instance.sharedUiDelegate = sharedUiDelegate;
  }
}
